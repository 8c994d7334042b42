/*
 * Runs a purchase screen for paid perks. It lists products bought either with cash through WeChat
 * Pay or with coins, applies either a cash-balance deduction or a discount ticket, and then starts
 * a payment or a coin exchange. loadData starts three chains. The first loads the cash account; on
 * success or failure it loads the products, and those then load the tickets, so cashAmount is set
 * before any discount is worked out. The second loads the user's coins, and the third loads the
 * zipped header stats. selectedIndex, selectedTicket, the discount switch and cashAmount are
 * shared state that refreshBuyButton and refreshDiscountUi turn into the buy button text and
 * payPrice. Payment results arrive as EventBus events, received only between onStart and onStop,
 * which sync or cancel the last order.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.callback.OnItemClickListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.CommonObjRes;
import com.ralredor.tvlive.entity.PayShopRefreshEvent;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.RefreshCoinEvent;
import com.ralredor.tvlive.entity.RefreshUserAdequity;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.entity.ads.WxPayOrder;
import com.ralredor.tvlive.entity.album.FamilyAlbumInfoResponse;
import com.ralredor.tvlive.entity.cash.CashAccountInfoResponse;
import com.ralredor.tvlive.entity.cash.PayShopTicktChooseEvent;
import com.ralredor.tvlive.entity.cash.PayTicket;
import com.ralredor.tvlive.entity.cash.PayTicketData;
import com.ralredor.tvlive.entity.cash.VipShopEntity;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.event.PayOrderEvent;
import com.ralredor.tvlive.entity.event.ProductExchangeEvent;
import com.ralredor.tvlive.entity.event.TelephoneChargeExchangeEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.entity.resp.ProductListResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.manager.WXApiManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.FloorCloseAdAdapter;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.PayshopMsgScheduler;
import com.ralredor.tvlive.utils.UrlJumpUtils;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.cash.CashCache;
import com.ralredor.tvlive.utils.cash.PayTicketUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.manager.PayTicketHolder;
import com.ralredor.tvlive.utils.manager.ProductHolder;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.SwitchButton;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function3;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Extends BaseActivity and overrides its initViews, loadData and inflateLayoutId hooks. The
 * annotated fields are bound by ButterKnife from activity_payshop, and onPageClick receives their
 * clicks.
 */
@SuppressLint("NonConstantResourceId")
public class PayShopActivity extends BaseActivity {

    @BindView(R.id.page_title)
    TextView mTitleTv;

    /**
     * Spacer at the top whose height initViews sets to the status bar height when the bar is made
     * transparent; otherwise it is hidden.
     */
    @BindView(R.id.state_view)
    View mStateView;

    /**
     * Header image whose height initViews derives from the screen width at a 1125:528 ratio.
     */
    @BindView(R.id.top_bg)
    AppCompatImageView mTopBg;

    /**
     * Shown only when the VIP config has no bottom image URL; otherwise mBottomImg is shown
     * instead.
     */
    @BindView(R.id.bottom_bg)
    View mBottomIcon;

    /**
     * Filler whose height initViews copies from mTopBg, so the content below starts under the
     * header image.
     */
    @BindView(R.id.fill_view)
    View mFillView;

    @BindView(R.id.back_btn_rl)
    ImageView mBack;

    @BindView(R.id.uhead_iv)
    ImageView mUserHead;

    @BindView(R.id.uname_tv)
    AppCompatTextView mUserNameTv;

    /**
     * Card behind the user's name and avatar, sized in initViews to a 1020:255 ratio of the screen
     * width less 30dp.
     */
    @BindView(R.id.ushow_bg)
    AppCompatImageView mUserBg;

    /**
     * Shows the cash balance formatted as yuan with two decimals, set from cashAmount in
     * loadCashAccount.
     */
    @BindView(R.id.mine_cointv)
    TextView mCointTv;

    /**
     * Shows the ad-free perk state: not opened, expired, or an expiry date. It is set from the
     * KEY_CLOSE_AD_OVER_TIME preference.
     */
    @BindView(R.id.huser_dates)
    AppCompatTextView mUserDateTv;

    @BindView(R.id.paybottom_img)
    AppCompatImageView mBottomImg;

    @BindView(R.id.loading_view)
    DSJGifLoadingView mLoading;

    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Shows the chosen ticket's discount in red, or "无可用"/"未选择" in grey when no ticket applies.
     */
    @BindView(R.id.ticket_dis)
    AppCompatTextView mRecommendTicketDis;
    /**
     * Hint beside the ticket row. Clicking it toggles the balance-deduction switch in onPageClick.
     */
    @BindView(R.id.ticket_no_use)
    AppCompatTextView mRecommendTicketTv;
    @BindView(R.id.subtitle)
    AppCompatTextView mSubTitleTv;

    /**
     * Row holding the balance-deduction switch. refreshBuyButton shows it only for cash products
     * (cateType 10).
     */
    @BindView(R.id.dis_layer)
    View mDisLayer;

    /**
     * Balance-deduction switch. While it is on, the ticket is dropped, so the two discounts never
     * apply together. Its change listener runs refreshDiscountUi.
     */
    @BindView(R.id.dis_switch)
    SwitchButton mDisCheck;

    @BindView(R.id.dis_tv)
    AppCompatTextView mDisTv;

    /**
     * Its text carries the final price. For package type 4 that text is forwarded to the bind
     * page.
     */
    @BindView(R.id.bt_buy)
    TextView mBuyBtn;

    @BindView(R.id.ticket_count)
    AppCompatTextView mTicketCountTv;
    @BindView(R.id.song_times)
    AppCompatTextView mSongCountTv;

    /**
     * Operation banner for site index 11, sized and loaded in initViews.
     */
    @BindView(R.id.zoom_tip)
    DsjOperateBannerView mOperateRv;

    @BindView(R.id.album_count)
    AppCompatTextView mAlbumCountTv;


    /**
     * Adapter for the horizontal product strip; it is built in initViews from the products list
     * and its item clicks change selectedIndex.
     */
    private FloorCloseAdAdapter adapter;

    /**
     * Position of the selected product in products. Reads check it against products.size() first
     * because the list can be empty.
     */
    private int selectedIndex = 0;

    /**
     * Tickets returned by the last loadTickets call. The list is refilled in place and handed to
     * the ticket picker dialog.
     */
    private List<PayTicket> tickets = new ArrayList<>();
    /**
     * Ticket applied to the purchase, or null. It is set by loadTickets, by the ticket picker
     * event, and cleared whenever the balance deduction wins.
     */
    private PayTicket selectedTicket = null;

    /**
     * Product of the last WeChat order. After a synced payment it decides whether the task dialog
     * (package type 3) or the shipping address page (package type 2) follows; a cancelled payment
     * clears it.
     */
    private ProductData pendingProduct;

    /**
     * Coin account data. The coin purchase path needs it and reports balance too low (4004) while
     * it is still null.
     */
    private MineCoinResponse.DataBean userCoinData;

    /**
     * Product list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, then the adapter is notified.
     */
    private List<ProductData> products = new ArrayList<>();

    /**
     * Last order passed to startWxPay. Its data ticket is what the pay-result handler syncs or
     * cancels.
     */
    private WxPayOrder wxPayOrder = null;

    /**
     * Exit-dialog and bottom-image config parsed from preferences. It can be null when nothing is
     * stored, so readers check it.
     */
    private VipShopEntity vipShopConfig;

    /**
     * Cached exit confirmation dialog. Its dismiss listener resets it to null, so the next back
     * press builds a fresh one.
     */
    private NormalDialog exitDialog;

    /**
     * Cash balance in cents from the cash account, or 0 after a failed load. Products use it to
     * work out the balance deduction and to pick a ticket.
     */
    private int cashAmount = 0;

    /**
     * Amount in cents the user will pay after the larger discount. It is 0 for coin products and
     * is reported and handed to PayTicketHolder on purchase.
     */
    private int payPrice = 0;

    /**
     * Started in initViews, its task is cancelled when buy is clicked and fired in onDestroy.
     */
    private PayshopMsgScheduler reporter;


    /**
     * Loads the cash account with a cached fallback, shows the balance and perk expiry, and then
     * always calls loadProducts, whether the load succeeded or failed. Products wait for this
     * because their discounts depend on cashAmount.
     */
    private void loadCashAccount() {
        Observable<CashAccountInfoResponse.CashAccountInfo> data = Observable.create(new ObservableOnSubscribe<CashAccountInfoResponse.CashAccountInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CashAccountInfoResponse.CashAccountInfo> emitter) throws Exception {
                // The request is wrapped in Observable.create, so nothing is sent until the
                // subscribe call below.
                Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/v2/cash/info")).get().build();
                HttpClientHelper.enqueueWithTimeout(request, new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // On a network failure, the last body saved with errCode 0 is replayed.
                        // With no saved body, the chain errors and onError shows a zero balance.
                        String cashData = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                        if (!TextUtils.isEmpty(cashData)) {
                            CashAccountInfoResponse baseRes = GsonUtil.getInstance().fromJson(cashData, CashAccountInfoResponse.class);
                            if (baseRes.errCode == 0 && baseRes.getData() != null) {
                                emitter.onNext(baseRes.getData());
                                emitter.onComplete();
                                return;
                            }
                        }
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) {
                        String body;
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                body = response.body().string();
                                if (TextUtils.isEmpty(body)) {
                                    // An empty body counts as a failure and falls back to the
                                    // saved copy, which is parsed below like a fresh body.
                                    body = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                                } else {
                                    // Any non-empty body goes to CashCache, but only a body whose
                                    // errCode is 0 replaces the saved fallback, so an error reply
                                    // never overwrites the last good data.
                                    CashCache.getInstance().setCache(body);
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        int errCode = jsonObject.getInt("errCode");
                                        if (errCode == 0) {
                                            PreferenceStore.getInstance().putString("KEY_SIGN_CASH_DATA", body);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.logException(e);
                                    }
                                }
                            } else {
                                // Covers non-2xx replies and bodies missing, and the catch below
                                // covers read errors; all of them reuse the saved copy.
                                body = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                            }
                        } catch (Exception e) {
                            body = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                        }

                        // Whatever body was chosen must still parse with errCode 0 and data
                        // present, or the stream errors.
                        if (!TextUtils.isEmpty(body)) {
                            CashAccountInfoResponse baseRes = GsonUtil.getInstance().fromJson(body, CashAccountInfoResponse.class);
                            if (baseRes.errCode == 0 && baseRes.getData() != null) {
                                emitter.onNext(baseRes.getData());
                                emitter.onComplete();
                                return;
                            }
                        }
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    }
                }, 5000);
            }
        });


        DisposableObserver<CashAccountInfoResponse.CashAccountInfo> task = new DisposableObserver<CashAccountInfoResponse.CashAccountInfo>() {

            @Override
            public void onNext(CashAccountInfoResponse.CashAccountInfo data) {
                if (data == null) {
                    return;
                }

                // Kept in a field because refreshBuyButton, refreshDiscountUi and loadTickets read
                // it later.
                PayShopActivity.this.cashAmount = data.getAmount();
                data.getWithdrawalQuota();

                PayShopActivity.this.mCointTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                try {
                    // amount is in cents, shown as yuan with two decimals
                    int left = cashAmount / 100;
                    // Splits cents into yuan, tenths and hundredths, so 1234 becomes 12, 3 and 4,
                    // shown as "12.34". A value of 5 becomes "0.05", keeping the leading zero.
                    int middle = cashAmount % 100 / 10;
                    int right = cashAmount % 100 % 10;


                    PayShopActivity.this.mCointTv.setText(String.format(Locale.CHINA, "%1$d.%2$d%3$d", left, middle, right));
                } catch (Exception e) {
                    LogUtil.logException(e);
                }

                mUserDateTv.setVisibility(View.VISIBLE);
                // A stored 0 means the perk was never opened. Otherwise the stored time is
                // compared with server time rather than device time.
                long adCloseOverTime = PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", 0);
                long currTime = DateUtil.getCurrentServerTime();
                if (adCloseOverTime == 0) {

                    mUserDateTv.setText("暂未开通此权限");
                } else {

                    if (currTime > adCloseOverTime) {
                        mUserDateTv.setText("权益已过期");
                    } else {
                        SimpleDateFormat simpleDateFormat = DateUtil.getDashDateTimeFormat();
                        String format = simpleDateFormat.format(new Date(adCloseOverTime));
                        mUserDateTv.setText(String.format("%s到期", format));
                    }
                }
                // Products load only after the balance is known.
                loadProducts();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed load shows "0.00" and the same expiry label, then still loads products
                // with no balance deduction.
                PayShopActivity.this.cashAmount = 0;

                PayShopActivity.this.mCointTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                try {
                    int left = cashAmount / 100;
                    int middle = cashAmount % 100 / 10;
                    int right = cashAmount % 100 % 10;

                    PayShopActivity.this.mCointTv.setText(String.format(Locale.CHINA, "%1$d.%2$d%3$d", left, middle, right));
                } catch (Exception ex) {
                    LogUtil.logException(ex);
                }

                mUserDateTv.setVisibility(View.VISIBLE);
                long adCloseOverTime = PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", 0);
                long currTime = DateUtil.getCurrentServerTime();
                if (adCloseOverTime == 0) {

                    mUserDateTv.setText("暂未开通此权限");
                } else {

                    if (currTime > adCloseOverTime) {
                        mUserDateTv.setText("权益已过期");
                    } else {
                        SimpleDateFormat simpleDateFormat = DateUtil.getDashDateTimeFormat();
                        String format = simpleDateFormat.format(new Date(adCloseOverTime));
                        mUserDateTv.setText(String.format("%s到期", format));
                    }
                }
                loadProducts();
            }

            @Override
            public void onComplete() {

            }
        };
        // getDispos collects the observer, presumably so BaseActivity can dispose it with the
        // screen, like every other task here.
        data.compose(RxSchedulers.ioToMain()).subscribe(task);
        getDispos().add(task);
    }

    /**
     * Fetches the coin balance into userCoinData. Only errCode 0 replaces it, and errors leave the
     * previous value.
     */
    private void loadUserCoin() {
        DisposableObserver<MineCoinResponse> task = new DisposableObserver<MineCoinResponse>() {
            @Override
            public void onNext(@NonNull MineCoinResponse baseRes) {
                if (baseRes.errCode == 0) {
                    userCoinData = baseRes.getData();

                    LogUtil.log(TAG, "mUserCoinData coin-nums:" + userCoinData.getCoin());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        UserCoinDataModel.getInstance().getUserCoinData().subscribe(task);
        getDispos().add(task);
    }

    /**
     * Asks the server for a WeChat prepay order. Success hands the order to startWxPay and failure
     * shows a toast; the payment result arrives later as a PayOrderEvent.
     */
    private void createWxOrder(String productCode, String payType, String userId) {
        DisposableObserver<WxPayOrder> task = new DisposableObserver<WxPayOrder>() {
            @Override
            public void onNext(@NonNull WxPayOrder baseRes) {
                int errCode = baseRes.errCode;
                if (errCode == 0) {
                    startWxPay(baseRes);
                } else {
                    ToastUtil.show("获取订单失败:" + baseRes.msg);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show("获取订单异常，请稍后再试.");
            }

            @Override
            public void onComplete() {

            }
        };

        // productCode, payType and the ticket id are passed through as given; the final false
        // argument is fixed.
        UserCoinDataModel.getInstance().createPreOrder(productCode, payType, userId, false).subscribe(task);
        getDispos().add(task);
    }

    /**
     * Opens the shipping address page after a payment when the paid product has package type 2; it
     * does nothing without a pending product.
     */
    private void handleShippingAddress() {
        if (pendingProduct == null) {
            return;
        }

        if (pendingProduct.getPackageType() == 2) {

            IntentHelper.goShippingAddress(this);
        }
    }


    /**
     * Fills the two header cards from the zipped stats list [songs, youzan count, usable space,
     * total space]. Only index 0 and index 2 are read, and null or short lists fall back to "0"
     * and "0G".
     */
    private void showHeaderStats(List<String> data) {
        String songCount = data != null && !data.isEmpty() ? data.get(0) : "0";
        // Example: "5" becomes "5次", and the block starts "5次点歌".
        songCount = String.format("%s次", songCount);
        String songBlock = String.format("%s点歌\n免费点歌送给TA", songCount);


        SpannableString songInfo = new SpannableString(songBlock);
        // Spans are measured from songCount.length(). For "5次" (length 2), chars 0–2 get the gold
        // colour and 18dp size, and chars 2–4, which cover "点歌", get dark grey.
        songInfo.setSpan(new ForegroundColorSpan(0xFFD1A055), 0, songCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        songInfo.setSpan(new ForegroundColorSpan(0xFF333333), songCount.length(), songCount.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        songInfo.setSpan(new AbsoluteSizeSpan(18, true), 0, songCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSongCountTv.setText(songInfo);

        String albumCount = "0G";
        // The usable space is the third element, so fewer than three entries keeps "0G".
        if (data != null && data.size() >= 3) {
            albumCount = data.get(2);
        }
        String albumBlock = String.format("%s空间\n免费相册空间", albumCount);

        SpannableString albumInfo = new SpannableString(albumBlock);

        // The same layout as the song card: gold and large for the amount, dark grey for the two
        // characters "空间" after it.
        albumInfo.setSpan(new ForegroundColorSpan(0xFFD1A055), 0, albumCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        albumInfo.setSpan(new ForegroundColorSpan(0xFF333333), albumCount.length(), albumCount.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        albumInfo.setSpan(new AbsoluteSizeSpan(18, true), 0, albumCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        mAlbumCountTv.setText(albumInfo);
    }

    /**
     * Parses the exit and bottom-image config from the key_rule_exchangevip preference. Gson
     * returns null for the empty default, leaving vipShopConfig null, while bad JSON throws and
     * yields an empty VipShopEntity instead.
     */
    private synchronized void loadVipConfig() {
        try {
            PreferenceStore pref = PreferenceStore.getInstance();
            String exchangevip = pref.getStringOr("key_rule_exchangevip", "");
            Gson gson = new Gson();
            vipShopConfig = gson.fromJson(exchangevip, VipShopEntity.class);
        } catch (Exception e) {
            vipShopConfig = new VipShopEntity();
        }
    }


    /**
     * Sets up layout, user info, the banner, the discount switch and the VIP bottom image; data
     * loading itself happens in loadData.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // Drops any pending sticky RefreshCoinEvent before onStart registers this screen, so
        // opening it does not replay an old refresh and reload twice.
        RefreshCoinEvent refreshCoinEvent = EventBus.getDefault().getStickyEvent(RefreshCoinEvent.class);
        if (refreshCoinEvent != null) {
            EventBus.getDefault().removeStickyEvent(refreshCoinEvent);
        }
        // The status bar is made transparent only when dark status text is supported; mStateView
        // then takes the bar height so content is not drawn under it.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this).transparentStatusBar().navigationBarEnable(false).init();
            ConstraintLayout.LayoutParams stateLp = (ConstraintLayout.LayoutParams) mStateView.getLayoutParams();
            stateLp.height = DisplayUtil.getStatusBarHeight(this);
            mStateView.setLayoutParams(stateLp);
        } else {
            mStateView.setVisibility(View.GONE);
        }

        // The screen needs a logged-in user and closes at once otherwise.
        boolean mIsBindMobile = LoginUserManager.getInstance().isLoggedIn();
        if (!mIsBindMobile) {
            ToastUtil.show("请登录后重新打开页面");
            finish();
            return;
        }

        mTitleTv.setText(getResources().getString(R.string.text_vip_shop));

        int screenWidth = DisplayUtil.getScreenWidth(this);

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) mTopBg.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mFillView.getLayoutParams();
        // Keeps the header at a 1125:528 ratio; a 1080px screen gives 1080 * 528 / 1125 = 506px
        // after integer division.
        lp1.height = screenWidth * 528 / 1125;
        mTopBg.setLayoutParams(lp1);
        lp2.height = lp1.height;
        mFillView.setLayoutParams(lp2);

        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) mUserBg.getLayoutParams();
        // The width leaves 15dp on each side. At density 3 on a 1080px screen that gives 990px
        // wide and 990 * 255 / 1020 = 247px high.
        lp3.width = screenWidth - DisplayUtil.dpToPx(this, 15 * 2);
        lp3.height = lp3.width * 255 / 1020;
        mUserBg.setLayoutParams(lp3);
        try {
            if (!LoginUserManager.getInstance().isLoggedIn()) {
                Toast.makeText(this, "检查登陆信息失败,请重新登陆!", Toast.LENGTH_SHORT).show();
                finish();
            }
            String usercode = LoginUserManager.getInstance().getHeadImgUrl();
            String username = LoginUserManager.getInstance().getNickname();

            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder headOptions = new ImageOptions.ImageOptionsBuilder();
            headOptions.asCircle();
            headOptions.setUrl(usercode);
            headOptions.setCrossFade(true);
            headOptions.setErrorResId(R.drawable.logo);
            imageLoader.display(mUserHead, headOptions.build());
            mUserNameTv.setText(username);

            // Products load later through loadCashAccount; this only wires the empty list to the
            // RecyclerView.
            initProductList();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        mOperateRv.setSiteIndex(11);
        int operationBannerWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 30);
        mOperateRv.setWidth(operationBannerWidth);
        mOperateRv.scheduleLoad();


        // Any change to the switch, from the user or from code, recomputes the ticket row and
        // price.
        mDisCheck.setOnCheckedChangeListener((buttonView, isChecked) -> PayShopActivity.this.refreshDiscountUi());

        loadVipConfig();

        if (vipShopConfig != null && !TextUtils.isEmpty(vipShopConfig.getUrl_pay_bottom())) {
            String url_pay_bottom = vipShopConfig.getUrl_pay_bottom();
            mBottomImg.setVisibility(View.VISIBLE);
            // getSize is read as [width, height] of the image. A [750, 300] size on a 1080px
            // screen gives 300 * 1080 / 750 = 432px of height.
            int[] arr = vipShopConfig.getSize();
            int payWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
            int payHeight = arr[1] * payWidth / arr[0];

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBottomImg.getLayoutParams();
            params.height = payHeight;

            mBottomImg.setLayoutParams(params);
            DeviceInfoUtil.loadImage(mBottomImg, new ImageSource(url_pay_bottom), 0, payWidth, payHeight, 0, 0);
        } else {
            mBottomIcon.setVisibility(View.VISIBLE);
        }


        // Started once per screen; buy clicks cancel its task and onDestroy fires it.
        reporter = new PayshopMsgScheduler();
        reporter.start();
        // Shows the zero defaults until loadHeaderStats delivers, and keeps them if that call
        // never runs or fails.
        showHeaderStats(null);


    }

    @Override
    protected void loadData() {
        // The three loads run independently; only products and tickets are chained after the cash
        // account.
        super.loadData();
        loadCashAccount();
        loadUserCoin();
        loadHeaderStats();
    }

    /**
     * When the config enables an exit prompt, back toggles a confirmation dialog instead of
     * leaving. Without a config or with the switch off, it behaves as normal back.
     */
    @Override
    public void onBackPressed() {
        // Retries the parse in case initViews found nothing stored.
        if (vipShopConfig == null) {
            loadVipConfig();
        }

        if (vipShopConfig == null || !vipShopConfig.isExit_switch()) {
            super.onBackPressed();
            return;
        }

        if (exitDialog == null) {

            NormalDialog.Builder builder = new NormalDialog.Builder(this);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(View view, NormalDialog dialog) {
                    // Cancel, the close button and the backdrop only dismiss the dialog; the sure
                    // button also finishes the screen.
                    View.OnClickListener clickListener = v -> {
                        switch (v.getId()) {
                            case R.id.tv_normal_dialog_cancel:
                            case R.id.btn_exit_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.btn_exit_sure:
                                dialog.dismiss();
                                PayShopActivity.this.finish();
                                break;
                            default:
                                break;
                        }

                    };

                    AppCompatImageView imageView = view.findViewById(R.id.iv_normal_dialog_top);

                    // Uses the configured icon URL, or the bundled exit icon when none is set.
                    if (!TextUtils.isEmpty(vipShopConfig.getExit_icon())) {
                        DeviceInfoUtil.loadImage(imageView, new ImageSource(vipShopConfig.getExit_icon()), 0, 0, 0, 0, 0);
                    } else {
                        DeviceInfoUtil.loadImage(imageView, new ImageSource(R.drawable.tv_cash_exit_top_icon), 0, 0, 0, 0, 0);
                    }

                    AppCompatTextView sureView = view.findViewById(R.id.btn_exit_sure);
                    sureView.setText(vipShopConfig.getExit_sure());
                    sureView.setOnClickListener(clickListener);

                    AppCompatTextView closeView = view.findViewById(R.id.btn_exit_cancel);
                    closeView.setOnClickListener(clickListener);
                    closeView.setText(vipShopConfig.getExit_cancle());


                    view.findViewById(R.id.tv_normal_dialog_cancel).setOnClickListener(clickListener);

                    view.findViewById(R.id.exit_dialog_bg).setOnClickListener(clickListener);

                    AppCompatTextView titleTv = view.findViewById(R.id.tv_exit_title);
                    titleTv.setText(vipShopConfig.getExit_title());

                    AppCompatTextView msgTv = view.findViewById(R.id.tv_exit_content);
                    msgTv.setText(vipShopConfig.getExit_content());
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }
            });
            NormalDialog normalDialog = builder.create(R.layout.layout_pay_exit_dialog, true, true);

            // Resetting the field here lets the next back press rebuild the dialog.
            normalDialog.setDismissListener(dialog -> exitDialog = null);
            exitDialog = normalDialog;
        }
        // A second back press while the dialog is open closes it rather than stacking another one.
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            exitDialog.show();
        }
    }


    /**
     * Sets up a horizontal, non-nested product strip and its adapter. Item clicks move the
     * selection and refresh the price.
     */
    private void initProductList() {

        mRv.setHasFixedSize(true);

        mRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRv.setLayoutManager(layoutManager);

        // Adds the spacing decoration only once, so calling this again does not double the gaps.
        if (mRv.getItemDecorationCount() == 0) {
            mRv.addItemDecoration(new PayShopActivity.ItemSpacingDecoration());
        }
        adapter = new FloorCloseAdAdapter(this, products);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicking the selected item again is ignored, which avoids a redundant refresh.
                if (position == selectedIndex) {
                    return;
                }
                subSelection = 0;

                // Only one product has its select flag set at a time, matching selectedIndex.
                selectedIndex = position;
                for (int i = 0; i < products.size(); i++) {
                    products.get(i).setSelect(position == i);
                }
                adapter.notifyDataSetChanged();
                refreshBuyButton();
            }
        });
        mRv.setAdapter(adapter);
    }

    /**
     * Coin purchases need both the product and the coin data. Without them the buy click shows the
     * balance-too-low dialog.
     */
    private boolean hasUserCoinData(ProductData data) {
        return (userCoinData != null && data != null);
    }

    /**
     * Fetches products of categories 2 and 10, sorted by sortOrder. It selects the first, reports
     * the page entry, publishes the list to ProductHolder and then loads tickets.
     */
    private void loadProducts() {
        DisposableObserver<List<ProductData>> recommendTask = new DisposableObserver<List<ProductData>>() {

            @Override
            public void onNext(@NonNull List<ProductData> products) {
                mLoading.setVisibility(View.GONE);
                PayShopActivity.this.products.clear();
                if (products != null && !products.isEmpty()) {
                    PayShopActivity.this.products.addAll(products);
                    // Each new list starts with its first product selected.
                    selectedIndex = 0;
                    PayShopActivity.this.products.get(selectedIndex).setSelect(true);
                    refreshBuyButton();
                    // The "from" extra names the entry point, and the long placeholder string is
                    // reported when it is missing or empty.
                    if (getIntent() != null) {
                        String uiMode = null;
                        if (getIntent().hasExtra("from")) {
                            uiMode = getIntent().getStringExtra("from");
                        }
                        TeaUtil.reportToPurchase(TextUtils.isEmpty(uiMode) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : uiMode);
                    }
                }
                adapter.notifyDataSetChanged();

                if (products != null && !products.isEmpty()) {
                    mSubTitleTv.setVisibility(View.VISIBLE);
                } else {
                    // An empty list is shown with the same error view as a failed load.
                    showLoadError();
                    mSubTitleTv.setVisibility(View.GONE);
                }

                // ProductHolder is updated and tickets are loaded even when the list is empty.
                ProductHolder.getInstance().replaceProducts(PayShopActivity.this.products);
                loadTickets();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure the old products are cleared so no stale item can be bought, and no
                // tickets are loaded.
                mLoading.setVisibility(View.GONE);
                PayShopActivity.this.products.clear();
                adapter.notifyDataSetChanged();
                showLoadError();
            }

            @Override
            public void onComplete() {

            }
        };

        Observable.create(new ObservableOnSubscribe<List<ProductData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductData>> emitter) throws Exception {
                Request request = new Request.Builder().url(HttpUrl.parse(ApiUrls.buildUrl("/api/v5/product/list")).newBuilder()
                        .addQueryParameter("cateTypes", "2,10")
                        .addQueryParameter("deductType", "0")
                        .build()).build();

                HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        emitter.onError(e);
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) {

                        try {
                            String json = response.body().string();
                            ProductListResponse productRes = GsonUtil.getInstance().fromJson(json, ProductListResponse.class);
                            List<ProductData> products = productRes.getData();
                            // Sorted ascending, so the item with the lowest sortOrder ends up
                            // first and is selected by default.
                            Collections.sort(products, (o1, o2) -> o1.getSortOrder() - o2.getSortOrder());
                            emitter.onNext(products);
                        } catch (Exception e) {

                            emitter.onError(e);
                        }
                        emitter.onComplete();
                    }
                });

            }
        }).compose(RxSchedulers.ioToMain()).subscribe(recommendTask);
        getDispos().add(recommendTask);

    }

    /**
     * Loads the song count, youzan count and album space in parallel and merges them into the
     * header cards. This only runs once ads are closed.
     */
    private void loadHeaderStats() {

        boolean isClosedAd = AdUtil.isAdClosed();
        if (!isClosedAd) {

            return;
        }


        Observable<String> songAction = Observable.create(emitter -> {
            // executeSync blocks, so this relies on the chain being subscribed off the main thread
            // by ioToMain below. Any errCode other than 0 or any parse failure yields "0".
            String songJson = HttpClientHelper.executeSync(new Request.Builder().get().url(ApiUrls.buildUrl("/api/song/getProduct")).build()).body().string();
            try {
                JSONObject jsonObject = new JSONObject(songJson);
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String count = data.getString("lastCountTotal");
                    emitter.onNext(count);
                } else {
                    emitter.onNext("0");
                }
            } catch (Exception e) {
                emitter.onNext("0");
            }
            emitter.onComplete();
        });

        Observable<String> youzanAction = Observable.create(emitter -> {

            String youzanJson = HttpClientHelper.executeSync(new Request.Builder().get().url(ApiUrls.buildUrl("/api/youzan/get")).build()).body().string();
            try {
                CommonObjRes objRes = GsonUtil.getInstance().fromJson(youzanJson, CommonObjRes.class);
                // Only the size of the data list is shown; any parse failure yields "0".
                int size = objRes.getData().size();
                emitter.onNext(String.valueOf(size));
            } catch (Exception e) {
                emitter.onNext("0");
            }
            emitter.onComplete();
        });

        Observable<List<String>> spaceAction = Observable.create(emitter -> {
            Request request = new Request.Builder().url(HttpUrl.parse(ApiUrls.buildUrl("/api/pan/v2/space/info")).newBuilder()
                    .addQueryParameter("fid", "")
                    .build()).build();

            Response spaceResponse = HttpClientHelper.executeSync(request);

            List<String> value = new ArrayList<>();

            try {
                String json = spaceResponse.body().string();
                FamilyAlbumInfoResponse spaceInfo = GsonUtil.getInstance().fromJson(json, FamilyAlbumInfoResponse.class);
                FamilyAlbumInfoResponse.FamilyAlbumInfo info = spaceInfo.getData();

                // Converts bytes to GiB (1024³). A total of 10737418240 with 2147483648 in use
                // gives 8589934592 / 1073741824 = 8.0 usable and 10.0 total, each formatted by
                // formatDouble with "G" appended.
                double tb = Math.pow(1024.00, 3);
                String usable = DeviceInfoUtil.formatDouble((Long.parseLong(info.getTotalStorage()) - Long.parseLong(info.getInUseStorage())) * 1.00f / tb) + "G";
                String total = DeviceInfoUtil.formatDouble(Long.parseLong(info.getTotalStorage()) * 1.00f / tb) + "G";

                value.add(usable);
                value.add(total);
            } catch (Exception e) {
                // A parse failure shows 10G for both values instead of an error.
                value.clear();
                value.add("10G");
                value.add("10G");
            }
            emitter.onNext(value);
            emitter.onComplete();
        });

        DisposableObserver<List<String>> task = new DisposableObserver<List<String>>() {
            @Override
            public void onNext(@NonNull List<String> o) {
                // o arrives as [song, youzan, usable, total]; showHeaderStats reads index 0 and
                // index 2.
                showHeaderStats(o);
            }

            // An error here, such as a thrown network call, leaves the zero defaults from
            // initViews.
            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        Function3<String, String, List<String>, List<String>> action2 = new Function3<String, String, List<String>, List<String>>() {
            @NonNull
            @Override
            public List<String> apply(@NonNull String s, @NonNull String s2, @NonNull List<String> strings) throws Exception {
                // Order matters: the song count, then the youzan count, then the two space values,
                // which sets the indices showHeaderStats reads.
                List<String> results = new ArrayList<String>() {
                    {
                        add(s);
                        add(s2);
                        addAll(strings);
                    }
                };
                return results;
            }
        };


        // zip emits once, after all three sources have emitted.
        Observable.zip(songAction, youzanAction, spaceAction, action2).compose(RxSchedulers.ioToMain()).subscribe(task);
        getDispos().add(task);
    }

    /**
     * Spends coins on a product. On errCode 0 it refreshes the user and posts sticky refresh
     * events; it always reports the result and shows the outcome dialog.
     */
    private void exchangeProduct2(String productCode, int cateType) {

        DisposableObserver<BaseRes> task = new DisposableObserver<BaseRes>() {


            @Override
            public void onNext(@NonNull BaseRes baseRes) {
                if (baseRes.errCode == 0) {
                    LoginUserManager.getInstance().refreshUserInfo();
                    EventBus.getDefault().postSticky(new ProductExchangeEvent());
                    EventBus.getDefault().postSticky(new RefreshUserAdequity());

                }
                boolean useTicket = mDisCheck != null && mDisCheck.isChecked();
                String ticketId = selectedTicket == null ? null : selectedTicket.getId();
                // The ticket state is reported as it stands when the reply arrives.
                TeaUtil.reportPurchaseResult(baseRes.errCode == 0, useTicket, ticketId);
                showExchangeResult(baseRes.errCode, baseRes.msg);

            }

            @Override
            public void onError(@NonNull Throwable e) {
                boolean useTicket = mDisCheck != null && mDisCheck.isChecked();
                String ticketId = selectedTicket == null ? null : selectedTicket.getId();
                TeaUtil.reportPurchaseResult(false, useTicket, ticketId);
                // -1 falls into the default case of showExchangeResult, the generic failure text.
                showExchangeResult(-1, "");
            }

            @Override
            public void onComplete() {

            }
        };
        UserCoinDataModel.getInstance().exchangeProduct(productCode).subscribe(task);

        getDispos().add(task);
    }

    /**
     * Recomputes the selected product's price after a product change or a ticket load, picking the
     * larger of the balance deduction and the ticket discount and setting the switch to match.
     */
    private void refreshBuyButton() {
        if (products.size() > selectedIndex) {
            ProductData productData = products.get(selectedIndex);
            mDisLayer.setVisibility(productData.getCateType() == 10 ? View.VISIBLE : View.GONE);

            // The balance deduction counts only while the switch is on; disCost is the ticket's
            // discount for this product, 0 with no ticket.
            int youDisCost = mDisCheck.isChecked() ? productData.getCashDiscount(cashAmount) : 0;
            int payMoney;
            int disCost = this.selectedTicket == null ? 0 : selectedTicket.getmDisCount(productData);


            mDisTv.setText(productData.getCashDiscountStr(cashAmount));
            // A tie goes to the ticket. With a balance deduction of 300 and a ticket worth 300,
            // the ticket is shown in red and the switch turns off.
            if (selectedTicket != null && youDisCost <= disCost) {
                mRecommendTicketDis.setTextColor(0xFFE72A5D);
                mRecommendTicketDis.setText(selectedTicket.getDiscountStr(productData));
            } else {
                mRecommendTicketDis.setTextColor(0xFF666666);
                mRecommendTicketDis.setText(selectedTicket == null ? "无可用" : "未选择");
            }

            // When the balance deduction is larger, the ticket is dropped and the switch forced
            // on, so only one discount ever applies.
            if (youDisCost > disCost) {
                selectedTicket = null;
                mDisCheck.setChecked(true);
                mRecommendTicketTv.setVisibility(View.INVISIBLE);

            } else {
                mDisCheck.setChecked(false);
                mRecommendTicketTv.setVisibility(selectedTicket == null ? View.GONE : View.VISIBLE);

            }

            String str;
            // Coin products (cateType 2) show the coin price and leave payPrice at 0. Every other
            // category is priced in cents here.
            if (productData.getCateType() == 2) {
                str = String.format("立即支付%s金币", productData.getPrice());
                payPrice = 0;
            } else {

                // Example: a price of 1990, a balance deduction of 300 and a ticket of 500 give
                // 1990 - 500 = 1490, shown by "#.##" as "14.9".
                payMoney = productData.getPrice() - Math.max(youDisCost, disCost);
                DecimalFormat decimalFormat = new DecimalFormat("#.##");

                str = String.format("立即支付%s元", decimalFormat.format(payMoney * 1.0f / 100.00f));
                payPrice = payMoney;
            }


            mBuyBtn.setText(str);

            // An empty subtitle hides the row, and the product's own subtitle is shown otherwise.
            if (TextUtils.isEmpty(productData.getSubTitle())) {
                mSubTitleTv.setVisibility(View.GONE);
            } else {
                mSubTitleTv.setVisibility(View.VISIBLE);
                mSubTitleTv.setText(productData.getSubTitle());
            }

        }

    }

    /**
     * Recomputes the ticket row and price after the switch changes or a ticket is chosen. The
     * switch being on wins, and it clears the ticket.
     */
    private void refreshDiscountUi() {

        if (products.size() > selectedIndex && selectedIndex >= 0) {
            ProductData productData = products.get(selectedIndex);

            int youDisCost = mDisCheck.isChecked() ? productData.getCashDiscount(cashAmount) : 0;
            int payMoney;
            // With the switch on, the ticket is ignored, so only one of the two discounts enters
            // the price.
            int disCost = (selectedTicket == null || mDisCheck.isChecked()) ? 0 : selectedTicket.getmDisCount(productData);


            if (!mDisCheck.isChecked() && selectedTicket != null) {
                mRecommendTicketTv.setVisibility(View.INVISIBLE);
                mRecommendTicketDis.setTextColor(0xFFE72A5D);
                mRecommendTicketDis.setText(selectedTicket.getDiscountStr(productData));
            } else {
                // The switch is on or no ticket is chosen: the ticket is cleared, and the row says
                // "无可用" when no tickets exist or "未选择" when some exist.
                selectedTicket = null;
                mRecommendTicketTv.setVisibility(View.INVISIBLE);
                mRecommendTicketDis.setTextColor(0xFF666666);
                if (tickets.isEmpty()) {
                    mRecommendTicketDis.setText("无可用");
                } else {
                    mRecommendTicketDis.setText("未选择");
                }

            }

            String str;
            if (productData.getCateType() == 2) {
                str = String.format("立即支付%s金币", productData.getPrice());
                payPrice = 0;
            } else {

                // The same price rule as refreshBuyButton: the price in cents less the larger
                // discount, shown in yuan.
                payMoney = productData.getPrice() - Math.max(youDisCost, disCost);
                DecimalFormat decimalFormat = new DecimalFormat("#.##");

                str = String.format("立即支付%s元", decimalFormat.format(payMoney * 1.0f / 100.00f));
                payPrice = payMoney;
            }


            mBuyBtn.setText(str);
        }
    }

    /**
     * Remembers the order so the later PayOrderEvent can sync or cancel its ticket, then hands the
     * order data to WXApiManager.
     */
    public void startWxPay(WxPayOrder wxPay) {
        wxPayOrder = wxPay;
        WXApiManager.getInstance().callWeixinCallApp(wxPay.data);
    }

    /**
     * Reset to 0 on every product change.
     */
    private int subSelection = 0;

    @OnClick
    void onPageClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                this.onBackPressed();
                break;
            }
            // Buying branches on cateType. Category 10 pays cash through WeChat, and any other
            // category is bought with coins after a confirmation dialog.
            case R.id.buy_btn: {
                if (adapter.getProducts().isEmpty()) {
                    return;
                }

                if (reporter != null) {
                    reporter.cancelTask();
                }

                // The product comes from the adapter's list at selectedIndex, so both must stay in
                // step with products.
                ProductData p = adapter.getProducts().get(selectedIndex);
                if (p.getCateType() == 10) {
                    AnalyticsUtils.onEventWithParam("rate_payshop", "rate_payshop", "点击购买");

                    if (!ShareManager.getInstance().isWxInstalled()) {
                        ToastUtil.show("没有安装微信,请先安装");
                        return;
                    }

                    // Holds the selected ticket's id, reported and stored in PayTicketHolder even
                    // when the switch overrides it.
                    String userid = selectedTicket == null ? null : selectedTicket.getId();
                    boolean discount = mDisCheck != null && mDisCheck.isChecked();
                    String payType;
                    String ticketId = "";
                    // payType is "2" with the balance deduction, "3" with a ticket, and "0" with
                    // neither. The ticket id is sent only in the ticket case.
                    if (mDisCheck.isChecked()) {
                        payType = String.valueOf(2);
                    } else {
                        if (selectedTicket == null) {
                            payType = String.valueOf(0);
                        } else {
                            payType = String.valueOf(3);
                        }

                        if (selectedTicket != null) {
                            ticketId = selectedTicket.getId();
                        }
                    }

                    // Package type 4 opens a bind page with the price and discount state stored in
                    // PayTicketHolder. Every other cash product creates the order here and
                    // remembers it as pendingProduct.
                    if (p.getPackageType() == 4) {
                        PayTicketHolder ticketHolder = PayTicketHolder.getInstance();
                        ticketHolder.setTicketCount(payPrice);
                        ticketHolder.setLoaded(discount);
                        ticketHolder.setUserId(userid);
                        IntentHelper.goPayShopBind(this, p, payType, ticketId, mBuyBtn.getText().toString());
                    } else {
                        pendingProduct = p;
                        createWxOrder(p.getCode(), payType, ticketId);


                        TeaUtil.reportPurchase(p, payPrice, discount, userid);
                    }
                } else {
                    // Without coin data the balance cannot be checked, so it shows the 4004
                    // balance-too-low dialog.
                    if (!hasUserCoinData(p)) {
                        showExchangeResult(4004, "");
                        return;
                    }
                    showCoinExchangeDialog(p, new MineCoinWelfareActivity.ActionCallback() {
                        @Override
                        public void onAction() {

                            boolean disCheck = mDisCheck != null && mDisCheck.isChecked();
                            TeaUtil.reportPurchase(p, payPrice, disCheck, null);

                            exchangeProduct2(p.getCode(), p.getCateType());
                        }
                    }, p.getPrice() > userCoinData.getCoin() ? false : true);
                }
                break;
            }
            case R.id.zoom_exchange_gift1:
            case R.id.zoom_exchange_gift2: {
                // Both gift entries need a logged-in user and otherwise close the screen.
                boolean mIsBindPhone = LoginUserManager.getInstance().isLoggedIn();
                if (!mIsBindPhone) {
                    ToastUtil.show("请登录后重新打开页面");
                    finish();
                    return;
                }

                IntentHelper.goExchangeVip(this);
                break;
            }
            case R.id.btn_vip_desc:

            case R.id.btn_coin_details: {
                boolean mIsBindPhone = LoginUserManager.getInstance().isLoggedIn();
                if (!mIsBindPhone) {
                    ToastUtil.show("请登录后重新打开页面");
                    finish();
                    return;
                }
                IntentHelper.gpPayshopList(this);
                break;
            }

            case R.id.ticket_use_tv: {
                // Guards against an empty product list before opening the ticket picker, whose
                // choice returns as a PayShopTicktChooseEvent.
                if (selectedIndex < products.size()) {
                    ProductData productData = products.get(selectedIndex);
                    PayTicketUtil.showTicketsDialog(this, tickets, productData, selectedTicket);
                }
                break;
            }
            case R.id.ticket_no_use: {

                // Toggling the switch runs refreshDiscountUi through the listener set in
                // initViews.
                mRecommendTicketTv.setVisibility(View.INVISIBLE);
                mDisCheck.setChecked(!mDisCheck.isChecked());
                break;
            }
            case R.id.tv_buy_song: {
                WxMiniUtil.goMini("song");
                break;
            }
            case R.id.tv_buy_youzan: {
                WxMiniUtil.goMini("coupon");
                break;
            }
            case R.id.album_tv: {

                IntentHelper.goTvAlbumHomePage();
                break;
            }
            default:
                break;
        }

    }


    /**
     * Shows the coin exchange confirmation and runs actionCallback only on the positive button.
     * exchage picks the text: a plain confirmation, or the current coins with the shortfall to top
     * up from the balance.
     */
    private OxDialog showCoinExchangeDialog(ProductData productData, MineCoinWelfareActivity.ActionCallback actionCallback, boolean exchage) {
        OxDialog.Builder oxBuilder = new OxDialog.Builder(this);
        oxBuilder.setWidthRatio(0.75f);
        oxBuilder.setCancelable(true);
        oxBuilder.setCanceledOnTouchOutside(true);

        oxBuilder.setLayoutId(R.layout.layout_normal_dialog);
        oxBuilder.setClickIds(R.id.btn_normal_positive, R.id.btn_normal_negative);
        oxBuilder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder viewHolder) {

                TextView titleTv = (TextView) viewHolder.getView(R.id.normal_content_text);
                titleTv.setText("确认兑换");

                TextView contentTv = (TextView) viewHolder.getView(R.id.normal_msg_text);
                String text = "";
                if (exchage) {
                    text = String.format("您是否确认使用%s金币兑换%s",
                            productData.getPrice(),
                            productData.getName());
                } else {
                    // Example: 300 coins and a price of 500 show "当前有300金币" and a prompt to
                    // exchange the missing 200.
                    text = String.format("当前有%s金币\n\n%s", userCoinData.getCoin(), String.format("是否消耗余额兑换%s金币购买%s", productData.getPrice() - userCoinData.getCoin(), productData.getName()));
                }
                contentTv.setText(text);
            }
        });

        oxBuilder.setClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                switch (v.getId()) {
                    case R.id.btn_normal_positive:
                        if (actionCallback != null) {
                            actionCallback.onAction();
                        }
                        dialog.dismiss();
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        OxDialog dialog = oxBuilder.build();
        dialog.show();

        return dialog;
    }
    /**
     * Adds spacing after each product card in the horizontal strip.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 0;

        {
            // Resolved once per decoration: 7.5dp, or 15px at density 2.
            spacing = DisplayUtil.dpToPx(PayShopActivity.this, 7.5f);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {


            outRect.left = 0;
            // Only a right gap is added, so the last card also gets a trailing gap.
            outRect.right = spacing;


        }


    }

    /**
     * Shows the empty/error image and text, choosing the network icon and message when no network
     * is available and the no-product icon and message otherwise.
     */
    private void showLoadError() {
        ImageView loadingImageView1 = findViewById(R.id.loading_imageview1);
        loadingImageView1.setVisibility(View.VISIBLE);
        TextView loadingTextView2 = findViewById(R.id.loading_textview2);
        loadingTextView2.setVisibility(View.VISIBLE);

        int iconId = R.drawable.load_ico_noproduct;
        if (!NetworkUtils.isNetworkAvailable(GlobalApplication.appContext)) {
            iconId = R.drawable.load_ico_network;

            loadingTextView2.setText("网络错误,请稍后再试!");
        } else {
            loadingTextView2.setText("加载失败,请稍后再试!");
        }

        ImageLoader2 imageLoader = ImageLoader2.getInstance();

        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
        optionsBuilder.setResId(iconId);
        optionsBuilder.setSize(DisplayUtil.dpToPx(this, 224), DisplayUtil.dpToPx(this, 156));

        imageLoader.display(loadingImageView1, optionsBuilder.build());
    }

    /**
     * Shows the outcome of a coin exchange. errCode 0 is success, and 303, 305, 306, 4024 and
     * 11004 show the server message as given. 4004 shows the balance-too-low text, and any other
     * code shows the generic failure text.
     */
    private OxDialog showExchangeResult(int errCode, String errMsg) {
        OxDialog.Builder oxBuilder = new OxDialog.Builder(this);
        oxBuilder.setWidthRatio(0.75f);
        oxBuilder.setCancelable(true);
        oxBuilder.setCanceledOnTouchOutside(true);

        oxBuilder.setLayoutId(R.layout.layout_exchange_dialog);

        oxBuilder.setClickIds(
                R.id.btn_exchange_known
        );
        oxBuilder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder viewHolder) {

                TextView titleTv = (TextView) viewHolder.getView(R.id.tv_exchange_tip);
                TextView textTv = (TextView) viewHolder.getView(R.id.tv_exchange_more_coin);


                switch (errCode) {
                    case 0:

                        titleTv.setText("兑换成功");
                        textTv.setText("您已成功兑换该权益,赶紧去试试吧!");

                        break;
                    case 306:
                    case 305:
                    case 303:
                    case 4024:
                    case 11004:
                        titleTv.setText("兑换失败");
                        textTv.setText(errMsg);
                        break;
                    case 4004:

                        titleTv.setText("余额不足");
                        textTv.setText("您的金币余额不足,不能参加此活动!去完成任务领取更多金币吧!");
                        break;
                    default: {
                        titleTv.setText("兑换失败");
                        textTv.setText("发生了一点小意外,兑换失败,请稍后再试!");
                    }

                }
            }
        });

        oxBuilder.setClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismiss();
            }
        });
        OxDialog dialog = oxBuilder.build();
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Receives the ticket picked in the dialog. When the switch is on, unchecking it refreshes
     * through the listener; otherwise refreshDiscountUi is called directly, so the UI is refreshed
     * in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayShopTicktChooseEvent ticketChoose) {
        if (ticketChoose == null) {
            return;
        }
        if (products.size() > selectedIndex && selectedIndex >= 0) {
            selectedTicket = ticketChoose.getTicket();
            if (mDisCheck.isChecked()) {
                mDisCheck.setChecked(false);
            } else {
                refreshDiscountUi();
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_payshop;
    }

    /**
     * Clears the shared product holder and fires the reporter once. Nulling it stops a second
     * fire.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ProductHolder.getInstance().clearInstance();
        if (reporter != null) {
            reporter.fire();
            reporter = null;
        }
    }

    /**
     * Reloads tickets and asks the selected product to pick one for the current cash balance. The
     * buy button is refreshed only when a ticket is picked, so a null result leaves the current
     * UI.
     */
    private void loadTickets() {
        DisposableObserver<PayTicketData> task = new DisposableObserver<PayTicketData>() {

            @Override
            public void onNext(PayTicketData data) {

                // The list is cleared first, so a reply without data leaves no old tickets.
                tickets.clear();
                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                    tickets.addAll(data.getData());
                }
                if (products.size() > selectedIndex) {
                    ProductData productData = products.get(selectedIndex);
                    PayShopActivity.this.selectedTicket = productData.getTicket(cashAmount, tickets);
                    if (selectedTicket != null) {
                        refreshBuyButton();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        };
        PayTicketUtil.queryTicket(task);
        getDispos().add(task);
    }
    /**
     * Registration happens before super.onStart. Sticky events posted while the screen was stopped
     * are then delivered on return.
     */
    @Override
    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    /**
     * Events are only received while the screen is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads the cash balance and coins, which reloads products and tickets, and then posts a
     * sticky TelephoneChargeExchangeEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCoinEvent event) {

        // Removing the sticky event stops it from being delivered again on the next onStart.
        RefreshCoinEvent refreshCoinEvent = EventBus.getDefault().getStickyEvent(RefreshCoinEvent.class);
        if (refreshCoinEvent != null) {
            EventBus.getDefault().removeStickyEvent(refreshCoinEvent);
        }
        if (event != null) {
            loadCashAccount();
            loadUserCoin();
            EventBus.getDefault().postSticky(new TelephoneChargeExchangeEvent());
        }
    }

    /**
     * Receives an order created elsewhere and starts payment for it as if it came from
     * createWxOrder. Removing the sticky copy first keeps it from starting again on
     * re-registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayOrder wxPayOrder) {
        if (wxPayOrder == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(wxPayOrder);
        int errCode = wxPayOrder.errCode;
        if (errCode == 0) {

            startWxPay(wxPayOrder);
        } else {
            ToastUtil.show("获取订单失败:" + wxPayOrder.msg);
        }
    }

    /**
     * Refreshes only the perk expiry label, using the same rules as loadCashAccount, and consumes
     * the sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayShopRefreshEvent event) {
        PayShopRefreshEvent refreshCoinEvent = EventBus.getDefault().getStickyEvent(PayShopRefreshEvent.class);
        if (refreshCoinEvent != null) {
            EventBus.getDefault().removeStickyEvent(refreshCoinEvent);
        }

        long adCloseOverTime = PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", 0);
        long currTime = DateUtil.getCurrentServerTime();
        if (adCloseOverTime == 0) {

            mUserDateTv.setText("暂未开通此权限");
        } else {

            if (currTime > adCloseOverTime) {
                mUserDateTv.setText("权益已过期");
            } else {
                SimpleDateFormat simpleDateFormat = DateUtil.getDashDateTimeFormat();
                String format = simpleDateFormat.format(new Date(adCloseOverTime));
                mUserDateTv.setText(String.format("%s到期", format));

            }
        }


    }

    /**
     * Handles the WeChat payment result. Any payment that was not cancelled first refreshes the
     * user and tickets. If an order is known, a cancel rolls it back on the server, and any other
     * result syncs its state and then shows the follow-up dialogs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayOrderEvent event) {
        if (event == null) {
            return;
        }

        onPayResult(event.isCancelPay);

        if (wxPayOrder != null && wxPayOrder.data != null) {
            if (event.isCancelPay) {

                // A cancelled payment forgets the product, so no task dialog or address page
                // follows.
                pendingProduct = null;

                DisposableObserver<BaseRes> task = new DisposableObserver<BaseRes>() {
                    @Override
                    public void onNext(@NonNull BaseRes baseRes) {
                        if (baseRes.errCode == 0) {
                            LogUtil.log(TAG, "取消成功！");
                        } else {
                            LogUtil.log(TAG, "服务器取消，回滚失败!");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };


                UserCoinDataModel.getInstance().cancelPay(wxPayOrder.data.getTicket()).subscribe(task);
                getDispos().add(task);


                return;
            }
            DisposableObserver<BaseRes> task = new DisposableObserver<BaseRes>() {
                @Override
                public void onNext(@NonNull BaseRes baseRes) {
                    if (baseRes.errCode == 0) {
                        // The sticky result is removed only after a successful sync.
                        PayOrderEvent stickyEvent = EventBus.getDefault().getStickyEvent(PayOrderEvent.class);
                        EventBus.getDefault().removeStickyEvent(stickyEvent);
                        boolean checked = mDisCheck != null && mDisCheck.isChecked();
                        TeaUtil.reportPurchaseResult(true, checked, selectedTicket != null ? selectedTicket.getId() : null);
                        // showTaskDialog needs pendingProduct, so it runs before
                        // handleShippingAddress; both read the same product.
                        showTaskDialog();
                    } else {
                        boolean checked = mDisCheck != null && mDisCheck.isChecked();
                        TeaUtil.reportPurchaseResult(false, checked, selectedTicket != null ? selectedTicket.getId() : null);
                    }
                    // Runs on both success and failure of the sync, as long as the pending product
                    // has package type 2.
                    handleShippingAddress();
                }

                @Override
                public void onError(Throwable e) {
                    boolean checked = mDisCheck != null && mDisCheck.isChecked();
                    TeaUtil.reportPurchaseResult(false, checked, selectedTicket != null ? selectedTicket.getId() : null);
                    handleShippingAddress();
                }

                @Override
                public void onComplete() {

                }
            };

            UserCoinDataModel.getInstance().paySyncState(wxPayOrder.data.getTicket()).compose(RxSchedulers.ioToMain()).subscribe(task);
            getDispos().add(task);
        }


    }

    /**
     * Refreshes user info, posts sticky ProductExchangeEvent and RefreshUserAdequity, and reloads
     * tickets, because a used ticket must leave the list. A cancel does nothing.
     */
    private void onPayResult(boolean isCancel) {

        if (isCancel) {
            return;
        }
        LoginUserManager.getInstance().refreshUserInfo();
        EventBus.getDefault().postSticky(new ProductExchangeEvent());
        EventBus.getDefault().postSticky(new RefreshUserAdequity());

        loadTickets();
    }

    /**
     * Offers a task page after paying for a package type 3 product. The URL comes from
     * CopyWritingManager under zero_shop/url_payshop, and nothing is shown without it.
     */
    private void showTaskDialog() {
        if (pendingProduct == null) {
            return;
        }

        if (pendingProduct.getPackageType() != 3) {
            return;
        }

        String tmpUrl = null;
        try {
            tmpUrl = CopyWritingManager.getInstance().getActionObject("zero_shop", false).getString("url_payshop");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(tmpUrl)) {
            return;
        }
        final String finalUrl = tmpUrl;

        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View view, NormalDialog dialog) {
                View.OnClickListener listener = v -> {
                    switch (v.getId()) {
                        case R.id.cancel_btn:

                        case R.id.top_close_btn: {
                            dialog.dismiss();
                            break;
                        }
                        case R.id.sure_btn: {
                            dialog.dismiss();
                            // handleJumpUrl may return empty, in which case no page opens.
                            // Otherwise the page opens in X5WebActivity with the user id appended
                            // as uid.
                            String jumpUrl = UrlJumpUtils.handleJumpUrl(PayShopActivity.this, finalUrl);
                            if (!TextUtils.isEmpty(jumpUrl)) {
                                final String userId = LoginUserManager.getInstance().getUserId();
                                Intent intent = new Intent(PayShopActivity.this, X5WebActivity.class);
                                intent.putExtra("URL", DeviceInfoUtil.appendParam(jumpUrl, "uid=" + userId));
                                intent.putExtra("title", "查看任务");
                                intent.putExtra("refresh", true);
                                IntentHelper.goPageClearTop(PayShopActivity.this, intent);
                            }
                            break;
                        }

                        default:
                            break;
                    }
                };
                view.findViewById(R.id.top_close_btn).setOnClickListener(listener);
                view.findViewById(R.id.top_sure_btn).setOnClickListener(listener);
                view.findViewById(R.id.cancel_btn).setOnClickListener(listener);
                view.findViewById(R.id.sure_btn).setOnClickListener(listener);
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.create(R.layout.layout_pay_shop_dialog, true, true).show();
    }
}
