/*
 * Runs the coin and task page: a RecyclerView of five row types (the header with coin count and
 * collectable bubbles, section titles, a limited-time/operate banner row, task rows, and an image
 * row), filled from several server calls. loadData fans out to loadCoinPage, loadCashInfo and
 * loadHotChannels. A first or post-login load replaces the whole list; later loads diff it and
 * refresh the header through payloads. convert(helper, item, payloads) decides from the payload
 * and the tempCoinRefreshing flag whether to rebuild the bubbles. Sticky EventBus events,
 * delivered between onStart and onStop, trigger partial or full reloads; most observers sit in
 * compositeDisposable and are cleared in onDestroy.
 */
package com.ralredor.tvlive.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.banner.widget.RvBanner;
import com.ralredor.tvlive.base.BaseRvActivity;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.callback.ResultCallback2;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.dsjwidget.banner.Banner;
import com.ralredor.tvlive.dsjwidget.banner.Transformer;
import com.ralredor.tvlive.dsjwidget.banner.loader.ImageLoader;
import com.ralredor.tvlive.entity.EventOperateRefresh;
import com.ralredor.tvlive.entity.HomeIndexEntity;
import com.ralredor.tvlive.entity.RefreshCoinEvent;
import com.ralredor.tvlive.entity.RefreshSignData;
import com.ralredor.tvlive.entity.RefreshUserAdequity;
import com.ralredor.tvlive.entity.RefreshUserInfo;
import com.ralredor.tvlive.entity.ShowVideoRewardDialog;
import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.StepEventEntity;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.UserCoinLimitedRefreshEvent;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.entity.album.FamilyUserStateResponse;
import com.ralredor.tvlive.entity.cash.CashAccountInfoResponse;
import com.ralredor.tvlive.entity.cash.CashRefreshEvent;
import com.ralredor.tvlive.entity.coin.CoinRefresh;
import com.ralredor.tvlive.entity.coin.CoinStateRefreshEvent;
import com.ralredor.tvlive.entity.coin.CompleteTaskEvent;
import com.ralredor.tvlive.entity.coin.LimitedTimeDataModel;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.CoinPageStatusColorChangeEvent;
import com.ralredor.tvlive.entity.event.LoginSuccessEvent;
import com.ralredor.tvlive.entity.event.ProductExchangeEvent;
import com.ralredor.tvlive.entity.event.ShareAgainEvent;
import com.ralredor.tvlive.entity.event.SignTomorrowChoiceSuc;
import com.ralredor.tvlive.entity.event.TaskCompleteRefreshCoinEvent;
import com.ralredor.tvlive.entity.event.TelephoneChargeExchangeEvent;
import com.ralredor.tvlive.entity.event.WxSubscribeResultEvent;
import com.ralredor.tvlive.entity.event.YdVideoTaskEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.LimitedTimeResponse;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.entity.resp.WxSubscribeResponse;
import com.ralredor.tvlive.entity.user.LogoutEvent;
import com.ralredor.tvlive.entity.user.UserCoinPageData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.common.callback.BannerCallback;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.CoinSignPresenter;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.FeedCommonUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.OperateActionHandler;
import com.ralredor.tvlive.utils.SignDialogUtil;
import com.ralredor.tvlive.utils.SignTaskJumper;
import com.ralredor.tvlive.utils.TaskActionHandler;
import com.ralredor.tvlive.utils.TaskCodeMapper;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adtimer.AdTimer;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.adutil.ShortVideoAdUtil;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;
import com.ralredor.tvlive.utils.cash.CashCache;
import com.ralredor.tvlive.utils.manager.AppStateManager;
import com.ralredor.tvlive.utils.manager.SignManager;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.DsjImageView;
import com.ralredor.tvlive.widget.LimitedTimeTaskLayout;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.progressbar.TaskProgressBarView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.waterview.CoinWaterViewExt;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.ModelParams;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The CoinCollectListener contract is how the header's bubble view reports a tap. Binding passes
 * this activity to setCoinGetCallback, so onCollected receives each collected bubble and turns it
 * into an exchange request.
 */
public class UserCoinActivity extends BaseRvActivity<SignTaskPageUseData> implements CoinWaterViewExt.CoinCollectListener {
    private static final String TAG = UserCoinActivity.class.getSimpleName();
    /**
     * Holds the observers of most requests so that onDestroy disposes them. The operate-card click
     * also clears it, which disposes every request still pending at that moment, including page,
     * cash and coin loads.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Counts failures of loadCoinPage within one loadData cycle. loadData resets it to 0, and the
     * onError handler retries once. The first failure makes it 1, which is at most 1, so the page
     * is requested again; a second failure makes it 2, and the empty view is shown.
     */
    private final AtomicInteger retryCount = new AtomicInteger();
    /**
     * When true, loadCoinPage shows the loading view and replaces the whole list with setData
     * instead of diffing it. It starts true in initViews, is set again on login, logout and login
     * success, and is cleared after the next successful page load.
     */
    private boolean needReloadData = false;
    /**
     * Filled by loadCashInfo, and reset to 0 when that request fails; in the shown code it is read
     * only by the debug log in the payload convert.
     */
    private int cashAmount;
    /**
     * Latest coin state, shared by the page load, loadUserCoin and both convert methods.
     * onCollected adds a collected amount to it locally before the server confirms.
     */
    private MineCoinResponse.DataBean coinData;
    /**
     * Presenter for the header row. Each bind of a type-0 row releases and replaces it. It is also
     * released and nulled on RefreshSignData and in onDestroy, which is why every caller checks it
     * for null first.
     */
    private CoinSignPresenter coinHeaderHelper = null;
    private boolean needRefresh;
    /**
     * Points at the extra-task mark bound most recently by a type-1 row. The flicker animator
     * swaps this view's image, so only the last bound title row flickers.
     */
    private ImageView extraTaskIcon;
    private ValueAnimator flickerAnimator;
    private Random random = new Random();
    private List<ChannelEntity> channels = new ArrayList<>();
    private String shareLabel;
    private boolean tempCoinShown;
    /**
     * Gates the bubble rebuild in the payload convert. Resume and several events set it to true,
     * and the next non-"cash0" header payload rebuilds the water view once and then clears it.
     * Payloads that arrive while it is false only update the coin count.
     */
    private boolean tempCoinRefreshing = false;
    /**
     * Keeps loadLimitedTimeBanner from starting a second request while one is in flight. Rebinding
     * the type-2 row during that time returns early; the flag is cleared only in the request's
     * onResult.
     */
    private boolean limitedTimeLoading = false;
    /**
     * Reports the visit-song task as done and sets needRefresh when the report succeeds. The click
     * handler schedules it 5000 ms of server time after opening the mini page. onResume passes it
     * to AdTimer's cancel, so it runs only if the user stays away until that time.
     */
    private AdTimer.ScheduledTask visitSongCallback = new AdTimer.ScheduledTask() {
        @Override
        public void call() {
            UserCoinDataModel.getInstance().completeTaskV5("task_mobile_visit_song").subscribe(new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult taskResult) {
                    needRefresh = true;
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    };
    /**
     * Set by CompleteTaskEvent and consumed by the next onResume, which runs checkFamilyStatus
     * once. The status check is therefore deferred until the user is back on this page.
     */
    private boolean pendingFamilyCheck = false;
    /**
     * The single countdown that drives the Mobilewatchvideo button text. convert starts a new one
     * only when this is null or disposed, so a rebind while a countdown runs leaves the running
     * one in place.
     */
    private Disposable countdownDisposable;

    /**
     * 领取一次性金币任务
     */
    private void claimOnceTaskCoin(String code) {
        // Claims a one-time task's reward. On errCode 0 it toasts and reloads the whole page
        // through loadData, which also refreshes the cash and channel data. Failures are only
        // logged, and a non-zero errCode shows nothing.
        DisposableObserver disposableObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(BaseRes entity) {
                if (entity.errCode == 0) {
                    ToastUtil.show("领取成功");
                    loadData();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, Log.getStackTraceString(e));
            }

            @Override
            public void onComplete() {

            }
        };
        UserCoinDataModel.getInstance().getOnceTaskCoin(code).subscribe(disposableObserver);
        compositeDisposable.add(disposableObserver);
    }

    /**
     * Fetches the cash balance and then refreshes only the header row with the "cash0" payload,
     * which makes the payload convert reset the bubble data from coinData. On success cashAmount
     * takes the balance; on error it is reset to 0.
     */
    private void loadCashInfo() {
        DisposableObserver cashObserver = new DisposableObserver<CashAccountInfoResponse.CashAccountInfo>() {
            @Override
            public void onNext(CashAccountInfoResponse.CashAccountInfo cashAccInfo) {
                cashAmount = cashAccInfo.getAmount();
                // RecyclerView throws if it is notified while it is computing a layout, and
                // position 0 does not exist while the list is empty. In either case the refresh is
                // deferred to an adapter observer that fires when items are first inserted.
                if (getDataCount() > 0 && !mBaseRvList.isComputingLayout())
                    refreshSpecificPos(0, "cash0");
                else
                    injectAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            super.onItemRangeInserted(positionStart, itemCount);
                            refreshSpecificPos(0, "cash0");
                        }
                    });
            }

            @Override
            public void onError(Throwable e) {
                cashAmount = 0;
                if (getDataCount() > 0 && !mBaseRvList.isComputingLayout())
                    refreshSpecificPos(0, "cash0");
                else
                    injectAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            super.onItemRangeInserted(positionStart, itemCount);
                            refreshSpecificPos(0, "cash0");
                        }
                    });
            }

            @Override
            public void onComplete() {

            }

        };
        // Wraps the asynchronous OkHttp call in an Observable, so the result reaches cashObserver
        // through ioToMain and the adapter is touched after that scheduler switch. Every path ends
        // in exactly one onNext plus onComplete, or one onError.
        Observable.create(new ObservableOnSubscribe<CashAccountInfoResponse.CashAccountInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CashAccountInfoResponse.CashAccountInfo> emitter) throws Exception {
                // The request is given a 5000 ms timeout. Each failure path, whether a network
                // error, a non-2xx code, an empty body or an exception while reading, falls back
                // to the last body saved under KEY_SIGN_CASH_DATA.
                HttpClientHelper.enqueueWithTimeout(new Request.Builder()
                        .url(ApiUrls.buildUrl("/api/v2/cash/info"))
                        .get()
                        .build(), new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // With no network answer, a cached body that parses with errCode 0 and
                        // data still produces a normal emission. Only when no usable cache exists
                        // does the observer see an error.
                        String rspBody = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                        if (!TextUtils.isEmpty(rspBody)) {
                            CashAccountInfoResponse resp = GsonUtil.getInstance().fromJson(rspBody, CashAccountInfoResponse.class);
                            if (resp.errCode == 0 && resp.getData() != null) {
                                emitter.onNext(resp.getData());
                                emitter.onComplete();
                                return;
                            }
                        }
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) {
                        String rspBody;
                        try {
                            // A successful response with an empty body is treated like a failure
                            // and replaced by the cached body. A non-empty body is parsed below
                            // even when its errCode is non-zero, and such a body then ends in
                            // onError.
                            if (response.isSuccessful() && response.body() != null) {
                                rspBody = response.body().string();
                                if (TextUtils.isEmpty(rspBody)) {
                                    rspBody = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                                } else {
                                    // CashCache receives every non-empty body. The preference
                                    // fallback is written here only when the body's errCode is 0,
                                    // so this code never stores an error response for later
                                    // fallbacks. A body that is not JSON is logged and not stored.
                                    CashCache.getInstance().setCache(rspBody);
                                    try {
                                        JSONObject jsonObject = new JSONObject(rspBody);
                                        int errCode = jsonObject.getInt("errCode");
                                        if (errCode == 0) {
                                            PreferenceStore.getInstance().putString("KEY_SIGN_CASH_DATA", rspBody);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.logException(e);
                                    }
                                }
                            } else
                                rspBody = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                        } catch (Exception e) {
                            // Any exception while reading the body, for example an IOException
                            // from string(), is handled by falling back to the cached body.
                            rspBody = PreferenceStore.getInstance().getStringOr("KEY_SIGN_CASH_DATA", "");
                        }
                        // Shared tail for the fresh or cached body. Example: a body with errCode 0
                        // and a data object emits that data, while errCode 3 or a missing data
                        // object ends in onError with the IllegalStateException.
                        if (!TextUtils.isEmpty(rspBody)) {
                            CashAccountInfoResponse resp = GsonUtil.getInstance().fromJson(rspBody, CashAccountInfoResponse.class);
                            if (resp.errCode == 0 && resp.getData() != null) {
                                emitter.onNext(resp.getData());
                                emitter.onComplete();
                                return;
                            }
                        }
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    }
                }, 5000);
            }
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(cashObserver);
        compositeDisposable.add(cashObserver);
    }

    private void loadCoinPage() {
        // The loading view is shown only for a full reload; a diff refresh updates the visible
        // list silently.
        if (needReloadData)
            showLoading();
        // The model's bubble state is cleared before the request, so hasBubbles() in convert
        // reflects only what this load brings back.
        UserCoinDataModel.getInstance().clearBubbles();
        DisposableObserver pageDisposableObserver = new DisposableObserver<UserCoinPageData>() {
            @Override
            public void onNext(UserCoinPageData pageData) {
                // coinData is taken from the page response only when present, so a page without
                // coin data keeps the value set earlier by loadUserCoin.
                List<SignTaskPageUseData> pageUseDataList = pageData.getSignTaskPageUseData();
                if (pageData.getCoinData() != null)
                    coinData = pageData.getCoinData();
                // An empty or missing list shows the empty view, sends an api_error analytics
                // event and returns. hideLoading and the needReloadData reset are skipped, so the
                // next load is again a full reload.
                if (pageUseDataList == null || pageUseDataList.isEmpty()) {
                    showEmptyView();
                    AnalyticsUtils.onEventWithParam("api_error", "mine_coin_page_error", "我的金币页面接口数据为空");
                    return;
                }
                hideLoading();
                // The first load after start or login replaces the list outright; after that, rows
                // are diffed so that scroll position and bound views survive a refresh.
                if (needReloadData) {
                    setData(pageUseDataList);
                    needReloadData = false;
                } else {
                    // Before diffing, the header's running coin animation is cancelled and the
                    // presenter re-queries its own state. The header row then gets the "coinAnim0"
                    // payload, which the payload convert handles like any non-"cash0" payload.
                    if (coinHeaderHelper != null) {
                        coinHeaderHelper.cancelCoinAnimation();
                        coinHeaderHelper.query();
                    }
                    refreshSpecificPos(0, "coinAnim0");
                    // Rows are matched by item type alone. Contents count as unchanged only for
                    // the header (type 0), whose updates arrive through payloads, so every other
                    // matched row is rebound in full. Example: old types [0,1,3] and new [0,1,3,3]
                    // keep the header view, rebind the title and the first task, and insert one
                    // row.
                    notifyPartData(new BaseQuickDiffCallback<SignTaskPageUseData>(pageUseDataList) {
                        @Override
                        protected boolean areItemsTheSame(@NonNull SignTaskPageUseData oldItem, @NonNull SignTaskPageUseData newItem) {
                            return oldItem.getItemType() == newItem.getItemType();
                        }

                        @Override
                        protected boolean areContentsTheSame(@NonNull SignTaskPageUseData oldItem, @NonNull SignTaskPageUseData newItem) {
                            return newItem.getItemType() == 0;
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, Log.getStackTraceString(e));
                // incrementAndGet makes the first failure 1, which retries at once; the second
                // failure makes 2 and gives up. loadData resets the count, so each refresh cycle
                // gets one retry.
                if (retryCount.incrementAndGet() <= 1) {
                    loadCoinPage();
                } else {
                    showEmptyView();
                    // The finally block sends the analytics event even if building the stack trace
                    // throws; errorMsg is then null and the message ends with "null".
                    String errorMsg = null;
                    try {
                        errorMsg = Log.getStackTraceString(e);
                    } catch (Exception ex) {
                        LogUtil.logException(ex);
                    } finally {
                        AnalyticsUtils.onEventWithParam("api_error", "mine_coin_page_error", "我的金币页面接口出错:" + errorMsg);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };
        UserCoinDataModel.getInstance().getSignTaskPageData().subscribe(pageDisposableObserver);
        compositeDisposable.add(pageDisposableObserver);
    }

    /**
     * Width left for a task title: the screen width minus 142 dp of fixed padding, the invite
     * icon's intrinsic width and the width passed in, which convert measures from the subtitle
     * text. Example: a 1080 px screen at density 3 (426 px for 142 dp), a 48 px icon and a 200 px
     * subtitle leave 1080 - 426 - 48 - 200 = 406 px.
     */
    private int calcTitleMaxWidth(int progressViewWidth) {
        GlobalApplication application = GlobalApplication.getInstance();
        //计算标题主题View的最大宽度
        int screenWidth = DisplayUtil.getScreenWidth(application);
        int paddingAllWidth = DisplayUtil.dpToPx(application, 142.0F);
        Drawable iconInviteDrawable = ContextCompat.getDrawable(GlobalApplication.appContext, R.drawable.task_invite);
        int iconInviteWidth = iconInviteDrawable == null ? 0 : iconInviteDrawable.getIntrinsicWidth();

        return screenWidth - paddingAllWidth - iconInviteWidth - progressViewWidth;
    }

    private void loadUserCoin() {
        DisposableObserver coinDisposableObserver = new DisposableObserver<MineCoinResponse>() {
            @Override
            public void onNext(MineCoinResponse mineCoinResponse) {
                // Only a response with errCode 0 and a data object updates the page; anything else
                // leaves coinData unchanged, and errors are only logged.
                if (mineCoinResponse.errCode == 0) {
                    MineCoinResponse.DataBean dataBean = mineCoinResponse.getData();
                    if (dataBean == null)
                        return;
                    updateCoinData(dataBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logException(e);
            }

            @Override
            public void onComplete() {

            }
        };
        UserCoinDataModel.getInstance().getUserCoinData().subscribe(coinDisposableObserver);
        compositeDisposable.add(coinDisposableObserver);
    }

    private void handleOperateCard(SignTaskPageUseData item) {
        try {
            String jumpCode = item.getJumpCode();
            String jumpUrl = item.getJumpUrl();
            // Status 2 means the card failed, and its message, or a generic one, is toasted
            // whatever the jump code. For an "h5" card, status 1 opens the page and any other
            // status toasts. Jump codes other than "h5" do nothing here.
            int operateCardStatus = item.getOperateCardStatus();
            String errorMsg = item.getJumpErrorMsg();
            //访问异常，提示错误信息
            if (operateCardStatus == 2) {
                ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "亲，服务器出错了！" : errorMsg);
                return;
            }
            if (TextUtils.equals("h5", jumpCode)) {
                if (operateCardStatus == 1) {
                    try {
                        PipManager.getInstance().exitPipPage();
                        // The user id is appended to the card URL as a uid parameter before the
                        // web page opens. Request code 123 is the one onActivityResult checks; on
                        // RESULT_OK it reloads the coin balance.
                        String userId = LoginUserManager.getInstance().getUserId();
                        Intent intent = new Intent(UserCoinActivity.this, X5WebActivity.class);
                        intent.putExtra("URL", DeviceInfoUtil.appendParam(jumpUrl, "uid=" + userId));
                        intent.putExtra("title", "电视家");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 123);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                } else {
                    ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "亲，服务器出错了！" : errorMsg);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * True for codes starting with "H5Page" or equal to the two listed names, and false for null
     * or empty codes. Example: "H5PageGame" and "JumpH5Page" match, while "h5page" does not, since
     * the check is case-sensitive.
     */
    private boolean isH5PageCode(String code) {
        return !TextUtils.isEmpty(code) &&
                (code.startsWith("H5Page")
                        || TextUtils.equals("task_h5_meinv", code)
                        || TextUtils.equals("JumpH5Page", code)
                );
    }

    /**
     * True for codes starting with either prefix. In the click default branch this check runs
     * first, so "task_h5_meinv" with a non-empty jump URL opens the web task; only without a URL
     * does it fall through to isH5PageCode and the belle page.
     */
    private boolean isTaskH5Code(String code) {
        return !TextUtils.isEmpty(code) && (code.startsWith("taskH5_") || code.startsWith("task_h5_"));
    }

    private void playRandomChannel() {
        // With no channels loaded it returns silently; both callers check the list first and show
        // their own toast instead.
        int channelCount = channels == null ? 0 : channels.size();
        if (channelCount <= 0) {
            return;
        }

        ChannelEntity channelEntity;
        // The first pick is random. If that channel is null or finally offline, it makes up to
        // channelCount / 2 more random picks and then scans the list in order for the first online
        // channel. Example: 6 channels give 1 + 3 random picks before the scan; a single channel
        // gets 0 extra picks and goes straight to the scan.
        int randomIndex = random.nextInt(channelCount);

        channelEntity = channels.get(randomIndex);
        // checkChannelOfflineStatusSync is called synchronously on the click thread, once per pick
        // and once per scanned channel.
        if (channelEntity == null || (DsjRiskManager.getInstance().checkChannelOfflineStatusSync(channelEntity).isOfflineFinal())) {
            channelEntity = null;
            for (int i = 0; i < channelCount / 2; i++) {
                randomIndex = random.nextInt(channelCount);
                channelEntity = channels.get(randomIndex);
                if (channelEntity != null && !DsjRiskManager.getInstance().checkChannelOfflineStatusSync(channelEntity).isOfflineFinal()) {
                    break;
                } else {
                    channelEntity = null;
                }
            }

            if (channelEntity == null) {
                for (ChannelEntity channelEntity1 : channels) {
                    if (!DsjRiskManager.getInstance().checkChannelOfflineStatusSync(channelEntity1).isOfflineFinal()) {
                        channelEntity = channelEntity1;
                        break;
                    }
                }
            }
        }

        // Only when every attempt found nothing playable does the user get the watch-TV hint toast
        // instead of the player.
        if (channelEntity != null) {
            IntentHelper.goPlayActivityReal(UserCoinActivity.this, channelEntity, "我的金币-每日任务");
        } else {
            ToastUtil.show("去看电视就可以完成任务哦");
        }
    }

    private void loadHotChannels() {
        DisposableObserver hotChannelsObserver = new DisposableObserver<List<ChannelEntity>>() {

            @Override
            public void onNext(@NonNull List<ChannelEntity> hotChannels) {
                // An empty result keeps the previously loaded channels. The producer below already
                // turns an empty list into an error; it keeps the list it makes.
                if (!hotChannels.isEmpty()) {
                    channels.clear();
                    channels.addAll(hotChannels);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ChannelEntity>> emitter) {
                try {
                    // The blocking fetch runs on the thread ioToMain subscribes on. An empty or
                    // null list becomes an error, and the observer's empty onError keeps the
                    // channels already held.
                    List<ChannelEntity> hotChannels = RecommendPageDataManager.getHotChannelsBlocking();
                    if (hotChannels != null && !hotChannels.isEmpty()) {
                        emitter.onNext(hotChannels);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IllegalStateException("Hot Channels is empty !"));
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    emitter.onError(e);
                }
            }
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(hotChannelsObserver);
        compositeDisposable.add(hotChannelsObserver);

    }

    private void updateCoinData(MineCoinResponse.DataBean dataBean) {
        if (dataBean == null)
            return;
        coinData = dataBean;
        // With rows present, the header is refreshed at once with the "NoRefresh" payload;
        // otherwise the refresh waits for the first insert. The payload path rebuilds the bubbles
        // only if tempCoinRefreshing is set and always updates the coin count.
        if (getDataCount() > 0 && !mBaseRvList.isComputingLayout()) {
            int tempCoinSize = dataBean.getTempCoin() == null ? 0 : dataBean.getTempCoin().size();
            if (tempCoinSize > 0) {
                for (int i = 0; i < tempCoinSize; i++) {
                    MineCoinResponse.TempCoinBean tempCoinBean = dataBean.getTempCoin().get(i);
                    int tCoin = tempCoinBean.getCoin();
                    LogUtil.debug(TAG, "temp coin: " + tCoin);
                }
            }
            // Whatever tempCoin holds, this leaves tempCoinShown true after the first update.
            if (!tempCoinShown || tempCoinSize > 0) {
                tempCoinShown = true;
            }
            refreshSpecificPos(0, "NoRefresh");
        } else
            injectAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                // The deferred path repeats the update once rows are inserted, reading tempCoin
                // from the dataBean captured at call time rather than from the current coinData.
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    int tempCoinSize = dataBean.getTempCoin() == null ? 0 : dataBean.getTempCoin().size();
                    if (!tempCoinShown || tempCoinSize > 0) {
                        tempCoinShown = true;
                    }
                    refreshSpecificPos(0, "NoRefresh");
                }
            });
    }

    private void refreshOperateItem() {
        // Rebinds only the first row of type 2, which makes convert call loadLimitedTimeBanner
        // again. Without adapter data it does nothing.
        if (mRvAdapter == null || mRvAdapter.getData() == null || mRvAdapter.getData().isEmpty()) {
            return;
        }
        List<SignTaskPageUseData> dataList = mRvAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            SignTaskPageUseData item = dataList.get(i);
            if (item.getItemType() == 2) {
                mRvAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void checkFamilyStatus() {
        // Asks for the family account state and completes the create-family task when the status
        // is 1 or 4. A body that fails to parse, or has no data, becomes a default state with
        // showSwitch false, so the chain emits a state instead of an error.
        Observable.create(new ObservableOnSubscribe<FamilyUserStateResponse.FamilyUserState>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FamilyUserStateResponse.FamilyUserState> emitter) {
                ApiRequester.request(new Request.Builder()
                        .url(ApiUrls.buildUrl("/api/user/familyAccount/user/getStatus"))
                        .get()
                        .build(), body -> {
                    FamilyUserStateResponse.FamilyUserState state = null;
                    try {
                        FamilyUserStateResponse stateResponse = new Gson().fromJson(body, FamilyUserStateResponse.class);
                        state = stateResponse.getData();
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                    if (state == null) {
                        state = new FamilyUserStateResponse.FamilyUserState();
                        state.setShowSwitch(false);
                    }
                    emitter.onNext(state);
                    emitter.onComplete();
                }, false);
            }
        }).subscribe(new DisposableObserver<FamilyUserStateResponse.FamilyUserState>() {
            @Override
            public void onNext(FamilyUserStateResponse.FamilyUserState state) {
                if (state == null)
                    return;
                // Only statuses 1 and 4 report the task; any other status, including the
                // parse-failure default, does nothing.
                if (state.getStatus() == 1 || state.getStatus() == 4) {
                    completeFamilyTask();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void submitWxSubscribe(String openId, String templateId, String action, String scene, String reserved) {
        // Two error layers apply. The producer errors unless the outer errCode is 0 with data,
        // which shows the failure toast. The data's own errCode then decides between the success
        // path (toast, hide the header follow view, set the follow-close flag) and toasting the
        // server's message.
        DisposableObserver wxSubObserver = new DisposableObserver<WxSubscribeResponse.WxSubscribeData>() {
            @Override
            public void onNext(WxSubscribeResponse.WxSubscribeData wxSubscribeData) {
                int errCode = wxSubscribeData.getErrCode();
                if (errCode == 0) {
                    ToastUtil.show("订阅成功");
                    if (coinHeaderHelper != null)
                        coinHeaderHelper.hideFollowView();
                    PreferenceStore.getInstance().setBooleanFlag("KEY_WX_FOLLOW_CLOSE_FLAG", true);
                } else {
                    ToastUtil.show(wxSubscribeData.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "exp: " + Log.getStackTraceString(e));
                ToastUtil.show("订阅失败");
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<WxSubscribeResponse.WxSubscribeData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<WxSubscribeResponse.WxSubscribeData> emitter) {
                try {
                    // The five event values are sent as query parameters.
                    // onMessageEvent(WxSubscribeResultEvent) calls this only after checking that
                    // the first four are non-empty and that reserved equals the stored
                    // KEY_WX_RESERVED_STR.
                    HttpUrl.Builder urlBuilder = HttpUrl.parse(ApiUrls.buildUrl("/api/v1/user/wx/onceConfirm")).newBuilder();

                    urlBuilder.addQueryParameter("openid", openId)
                            .addQueryParameter("template_id", templateId)
                            .addQueryParameter("action", action)
                            .addQueryParameter("scene", scene)
                            .addQueryParameter("reserved", reserved)
                    ;
                    // executeSync blocks, so it must stay inside the Observable that ioToMain
                    // subscribes on. A null body throws inside the try and reaches the observer as
                    // an error.
                    Response response = HttpClientHelper.executeSync(new Request.Builder()
                            .url(urlBuilder
                                    .build())
                            .get()
                            .build());
                    String body = response.body().string();
                    WxSubscribeResponse resp = GsonUtil.getInstance().fromJson(body, WxSubscribeResponse.class);
                    if (resp != null && resp.errCode == 0 && resp.getData() != null) {
                        emitter.onNext(resp.getData());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IllegalStateException("Response is null !"));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(wxSubObserver);
        compositeDisposable.add(wxSubObserver);
    }

    private void showCoinCashHintDialog() {
        // Shown at most until the user taps either button, which both set the same preference
        // flag; dismissing it any other way leaves the flag unset, so it shows again on the next
        // initViews.
        boolean showDialog = PreferenceStore.getInstance().getBooleanOr("key_coin_cash_hint_20220627", false);
        if (!showDialog) {
            OxDialog.Builder builder = new OxDialog.Builder(this);
            builder.setLayoutId(R.layout.coin_cash_exchange_hint);
            builder.setGravity(Gravity.CENTER);
            builder.setDimAmount(0.6f);
            builder.setWidthScale(0.75f);
            builder.setDialogTag("CoinHintDialog");
            builder.setViewBinder(new DialogViewBinder() {
                @Override
                public void bindView(DialogViewHolder holder) {
                    // The text comes from the common_config_v3 copy object, with a built-in
                    // default; if that object is missing, the layout's own text stays.
                    JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
                    if (jsonObject != null) {
                        String desc = jsonObject.optString("coin_cash_exchange_hint", "因业务调整，提现功能下线，现已将您的余额转化为等量的金币数，您可以使用金币继续兑换会员。");
                        TextView view = (TextView) holder.getView(R.id.tv_desc);
                        view.setText(desc);
                    }
                }
            });
            builder.setClickIds(R.id.dialog_btn_ok, R.id.dialog_btn_cancel);
            builder.setClickListener(new DialogClickListener() {
                @Override
                public void click(View view, OxDialog dialog) {
                    PreferenceStore.getInstance().setBooleanFlag("key_coin_cash_hint_20220627", true);
                    dialog.dismissAllowingStateLoss();
                }
            });
            OxDialog oxDialog = builder.build();
            oxDialog.show();
        }
    }

    @Override
    public SparseIntArray getMultiItemType() {
        // Keys are the item types that convert switches on, and values are their layouts: 0
        // header, 1 section title, 2 limited-time or banner row, 3 task row, 4 image row. Type 4
        // has no case in convert, so it gets only the base class binding.
        SparseIntArray array = new SparseIntArray();
        array.put(0, R.layout.coin_header_item_layout);//Header
        array.put(1, R.layout.sign_task_item_head_layout);//分类标题
        array.put(2, R.layout.coin_task_download_layout);
        array.put(3, R.layout.sign_task_item_layout);//普通任务
        array.put(4, R.layout.limited_time_task_images_layout);
        return array;
    }

    @SuppressLint("ObsoleteSdkInt")
    private void openInvitationCodePage() {
        // Any picture-in-picture page is closed first. On Lollipop and later the page opens with a
        // scene transition; on older versions it is a plain start.
        if (isFinishing())
            return;
        PipManager.getInstance().exitPipPage();
        Intent intent = new Intent();
        intent.setClass(this, IvttCodeActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions optionsCompat = ActivityOptions.makeSceneTransitionAnimation(this);
            startActivity(intent, optionsCompat.toBundle());
        } else {
            startActivity(new Intent(this, IvttCodeActivity.class));
        }
    }

    /**
     * Callbacks from the header presenter. Hiding the follow view opens the step guide. A change
     * in extra reward state reloads the coin balance and tells other screens to refresh user info.
     * Finishing the follow step sets the flag that keeps the follow view closed.
     */
    final CoinSignPresenter.SignActionCallback coinHeaderListener = new CoinSignPresenter.SignActionCallback() {
        @Override
        public void onFollowHide() {
            showWxFollowDialog();
        }

        @Override
        public void onExtraRewardState(boolean b) {
            loadUserCoin();
            EventBus.getDefault().post(new RefreshUserInfo(b));
        }

        @Override
        public void onSignBtnClick() {

        }

        @Override
        public void onFollowDone() {
            PreferenceStore.getInstance().setBooleanFlag("KEY_WX_FOLLOW_CLOSE_FLAG", true);
        }
    };
    /**
     * Shared between the guide dialog's page listener and its click handler: bannerCount is set
     * when the dialog binds, bannerPosition on each page change, and the click compares the two to
     * decide between moving on and finishing.
     */
    private int bannerPosition = 0;
    private int bannerCount = 0;

    private void showWxFollowDialog() {
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setWidthScale(0.75f);
        builder.setHeightScale(0.65f);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setDimAmount(0.5f);
        builder.setLayoutId(R.layout.wx_follow_dialog_layout);
        builder.setClickIds(R.id.tv_later, R.id.tv_install_wx);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                // Titles and images are parallel: page N shows titles[N] over sub_gif_(N+1). The
                // listener below swaps the title as pages change.
                String[] titles = new String[]{"点击确认接收", "打开微信，点击服务通知", "点击服务通知里面的关注消息", "点击关注公众号，操作完成"};
                List<Integer> picIds = Arrays.asList(
                        R.drawable.sub_gif_1,
                        R.drawable.sub_gif_2,
                        R.drawable.sub_gif_3,
                        R.drawable.sub_gif_4
                );
                bannerCount = picIds.size();

                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                TextView tvInstall = (TextView) holder.getView(R.id.tv_install_wx);
                Banner banner = (Banner) holder.getView(R.id.banner);
                // Swiping is turned off and autoplay is off, so pages move only through the
                // button; the delay time has no effect while autoplay is off.
                banner.setViewPagerIsScroll(false);
                banner.setBannerStyle(1);
                banner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        ImageLoader2 imageLoader = ImageLoader2.getInstance();
                        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                        optionsBuilder.setResId((Integer) path);
                        optionsBuilder.setAnimated(true);
                        imageLoader.load(imageView, optionsBuilder.build());
                    }
                });

                //设置图片集合
                banner.setImages(picIds);
                //设置Banner动画效果
                banner.setBannerAnimation(Transformer.DepthPage);
                //设置自动轮播
                banner.isAutoPlay(false);
                //设置轮播时间
                banner.setDelayTime(1500);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // On the last page (index 3 of 4), the right button changes text and
                        // colour to the action that opens the app; on earlier pages it reads as a
                        // next step.
                        bannerPosition = position;
                        String title = titles[position];
                        tvTitle.setText(title);
                        if (position == (picIds.size() - 1)) {
                            tvInstall.setTextColor(Color.parseColor("#4896CD"));
                            tvInstall.setText("调起微信");
                        } else {
                            tvInstall.setTextColor(Color.parseColor("#000000"));
                            tvInstall.setText("下一步");
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                banner.start();
            }
        });
        builder.setClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog dialog) {
                int id = view.getId();
                if (id == R.id.tv_later) {
                    dialog.dismiss();
                } else if (id == R.id.tv_install_wx) {
                    // Before the last page, the button moves the banner forward; on the last page
                    // it starts the message subscription through LoginUserManager and closes the
                    // dialog. The result comes back as a WxSubscribeResultEvent.
                    if (bannerPosition < bannerCount - 1) {
                        View dialogView = dialog.getContentView();
                        if (dialogView != null) {
                            Banner banner = dialogView.findViewById(R.id.banner);
                            if (banner != null) {
                                banner.setPageIndex(bannerPosition + 2);
                            }
                        }
                    } else {
                        LoginUserManager.getInstance().subscribeWxMessage();
                        dialog.dismiss();
                    }
                }

            }
        });
        OxDialog oxDialog = builder.build();
        oxDialog.show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The status bar gets light icons and the navigation bar is left alone;
        // CoinPageStatusColorChangeEvent later recolours statusBarView and the header.
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        mTitle.setText("领金币");
        mTitle.setTextColor(Color.parseColor("#ffffff"));
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCoinActivity.this.finish();
            }
        });
        // The share state is reset so a share from this page starts clean. needReloadData makes
        // the first loadCoinPage a full setData rather than a diff against an empty list.
        ShareState.reset();
        needReloadData = true;

        setOnChildItemClick(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks come only from the views registered with addOnClickListener in
                // convert; only tv_button is handled here, so taps on the title row icons are
                // ignored.
                if (isDisableClick()) {
                    return;
                }
                SignTaskPageUseData item = getItemData(position);
                int state = item.getState();
                int taskType = item.getTaskType();
                String code = item.getCode();
                if (view.getId() == R.id.tv_button) {
                    // A task is full when today's count reaches the daily maximum, for example 3
                    // of 3. A full task, other than the invite and game tasks that can be
                    // repeated, only lets a one-time task (taskType 2) with state below 2 claim
                    // its coin; every other full task ignores the tap.
                    boolean isFinishFullCount = item.getDayCompCount() >= item.getDayDoCountMax();

                    if (isFinishFullCount
                            && ((!TextUtils.equals("inviteTask", code) && !TextUtils.equals("gameTime", code)) && !TextUtils.equals("gameNum", code))
                    ) {
                        if (taskType == 2) {
                            if (state < 2)
                                claimOnceTaskCoin(code);
                        }
                        return;
                    }
                    // The two shared handlers get the click first, and either can consume it; only
                    // codes they leave unhandled reach the switch below.
                    if (SignTaskJumper.handleSignTaskJump(UserCoinActivity.this, item)) {
                        return;
                    }
                    if (TaskActionHandler.handleTaskClick(UserCoinActivity.this, view, item.getCode(), item.getJumpUrl(), isFinishFullCount)) {
                        return;
                    }
                    switch (code) {
                        case "walk":
                            IntentHelper.goPageSingleTask(GlobalApplication.appContext, StepActivity.class);
                            return;
                        case "sleep":
                            IntentHelper.goPageSingleTask(GlobalApplication.appContext, SleepActvity.class);
                            return;
                        case "carveUp":

                            IntentHelper.goPageSingleTask(GlobalApplication.appContext, CoinCarveActivity.class);
                            return;
                        case "playTask":

                            // playTask and 1M002 both play a random hot channel and differ only in
                            // the toast shown when no channels are loaded.
                            if (channels != null && !channels.isEmpty()) {
                                playRandomChannel();
                            } else {
                                ToastUtil.show("去看电视就可以完成任务哦");
                            }
                            return;
                        case "MobileWake":

                            // After the operate action reports done, the MobileWake task is
                            // completed on the server, and a sticky RefreshCoinEvent makes this
                            // page reload and re-request the coin state.
                            OperateActionHandler.handleOperateAction("", item.getJumpUrl(), view.getContext(), new OperateActionHandler.Callback() {
                                @Override
                                public void onDone() {
                                    DisposableObserver disposableObserver = new DisposableObserver<TaskResult>() {
                                        @Override
                                        public void onNext(@NonNull TaskResult taskResult) {
                                            EventBus.getDefault().postSticky(new RefreshCoinEvent());
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                            LogUtil.logException(e);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    };
                                    UserCoinDataModel.getInstance().completeTaskV5("MobileWake").subscribe(disposableObserver);
                                    compositeDisposable.add(disposableObserver);
                                }
                            });
                            return;
                        case "inviteTask":
                        case "INVITE_FRIEND_CODE":
                            IntentHelper.goInvitePage(UserCoinActivity.this);
                            return;
                        case "FILL_UP_INVITATION_CODE":
                            openInvitationCodePage();
                            return;
                        case "push_click":
                            // Already-claimed push tasks (state 2) do nothing; otherwise a dialog
                            // matching the current notification setting is shown.
                            if (item.getState() == 2)
                                return;
                            checkNotificationPermission();
                            break;
                        case "ShortvideoPlay":
                            // Posts a sticky HomeIndexEntity with tabIndex 1 for whichever screen
                            // handles it, leaving this page open.
                            HomeIndexEntity homeIndexEntity = new HomeIndexEntity();
                            homeIndexEntity.tabIndex = 1;
                            EventBus.getDefault().postSticky(homeIndexEntity);
                            break;
                        case "task_mobile_create_family": {
                            // needRefresh is set only while the daily count is below the maximum.
                            // The mini program opens only when gameParams has at least two
                            // entries, used as its two arguments.
                            needRefresh = item.getDayCompCount() < item.getDayDoCountMax();
                            String[] gameParams = item.getGameParams();
                            if (gameParams != null && gameParams.length > 1) {
                                IntentHelper.goWxMini(gameParams[0], gameParams[1]);
                            }
                            return;
                        }
                        case "task_mobile_visit_song":
                            // The schedule time is based on server time. onResume cancels the
                            // callback, so returning within 5 seconds drops the completion report.
                            WxMiniUtil.goMiniFromPath(item.getJumpUrl());
                            // 5秒后上报访问任务完成
                            AdTimer.getInstance().schedule(DateUtil.getCurrentServerTime() + 5000L, visitSongCallback, false);
                            return;
                        case "task_mobile_visit_album":
                        case "task_mobile_upload_album":
                            // needRefresh is set before the album home opens; the onResume reload
                            // on return updates the list either way.
                            needRefresh = true;
                            IntentHelper.goTvAlbumHomePage();
                            return;
                        case "Mobilewatchvideo":
                            try {
                                // A cooldown of extraCount seconds runs from the manager's boot
                                // time. Example: extraCount 60 with the boot time 30 s ago gives
                                // passDuration 30000 > 60 * 1000? No, so the ad is not shown and
                                // the tap does nothing. With extraCount 0 the ad is always
                                // allowed.
                                AppStateManager manager = getCoinTaskManager();
                                TextView tvOprBtn = (TextView) view;
                                boolean canWatch = true;
                                if (manager.getExtraCount() != 0) {
                                    long passDuration = DateUtil.getCurrentServerTime() - manager.getBootTime();
                                    canWatch = manager.getExtraCount() * 1000L <= passDuration;
                                }
                                if (canWatch) {
                                    // Request code 101 matches the RefreshCoinEvent state 101
                                    // handled below, which rebinds this task row. If the check
                                    // throws, the ad is requested without the cooldown check.
                                    manager.setRequestCode(101);
                                    new RewardVideoAd2(UserCoinActivity.this, "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2", 4);
                                    tvOprBtn.setBackgroundResource(R.drawable.coin_btn_bg);
                                }

                            } catch (Exception e) {
                                LogUtil.logException(e);
                                new RewardVideoAd2(UserCoinActivity.this, "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2", 4);
                            }
                            return;
                        case "taskChoiceTomorrow":

                            // An already-signed day only toasts. Otherwise the sign dialog opens,
                            // but only while a header presenter exists.
                            boolean hasSign = item.isSignTmrState();
                            if (hasSign) {
                                ToastUtil.show("签到奖励已领取");
                                return;
                            }
                            if (coinHeaderHelper != null)
                                SignDialogUtil.showSignDialog(UserCoinActivity.this);
                            return;
                        case "task_xiaoman":
                            // Uses placeIds[2], the same place id that convert reports with true
                            // when binding this row. Nothing happens when the feature is off, the
                            // place has no data or its URL is empty.
                            if (XiaoManUtil.isXiaomanEnabled()) {
                                String placeId = XiaoManUtil.placeIds[2];
                                XiaoManUtil.XiaomanData data = XiaoManUtil.getInstance(null).getData(placeId);
                                if (data == null)
                                    return;
                                String url = data.getXiaomanUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    IntentHelper.goWebActivity(view.getContext(), url, item.getTitleName(), false);
                                    XiaoManUtil.getInstance(null).reportLog(false, placeId);
                                }
                            }
                            return;
                        case "1M002":
                            if (channels != null && !channels.isEmpty()) {
                                playRandomChannel();
                            } else {
                                ToastUtil.show("观看或者浏览电视家10分钟即可完成任务～");
                            }
                            return;
                        case "1M003":
                            EventBus.getDefault().postSticky(new YdVideoTaskEvent());
                            return;
                        case "1M005":
                            // Showing the share page needs the fragment manager of a live
                            // activity. Source 7 matches the ShareAgainEvent handler, which opens
                            // the same page.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            ShareState.selectSource(7);
                            ShareDialogManager.getInstance().showPortraitSharePage(getSupportFragmentManager(), "电视家", shareLabel);
                            return;
                        case "MutilPlatformActive":
                            // The three info codes below share one notice layout and differ only
                            // in description text; both buttons simply dismiss.
                            OxDialog.Builder builder = new OxDialog.Builder(UserCoinActivity.this);
                            builder.setLayoutId(R.layout.coin_notice_dialog_layout);
                            builder.setClickIds(R.id.tv_confirm, R.id.tv_cancel);
                            builder.setClickListener(new DialogClickListener() {
                                @Override
                                public void click(View view, OxDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setViewBinder(new DialogViewBinder() {
                                @Override
                                public void bindView(DialogViewHolder holder) {
                                    TextView tvTitle = (TextView) holder.getView(R.id.tv_notice_title);
                                    TextView tvDesc = (TextView) holder.getView(R.id.tv_coin_desc);
                                    TextView tvConfirm = (TextView) holder.getView(R.id.tv_confirm);

                                    tvTitle.setText("提示");
                                    tvDesc.setText("每日微信登录电视家移动端,电视家电视端后,即可完成双端登录任务");
                                    tvConfirm.setText("确定");
                                }
                            });
                            builder.setCancelable(true);
                            builder.setCanceledOnTouchOutside(true);
                            builder.setDimAmount(0.3f);
                            builder.setWidthScale(0.77f);
                            OxDialog oxDialog = builder.build();
                            oxDialog.show();
                            return;
                        case "FirstDownLoginTv":
                            OxDialog.Builder builderTV = new OxDialog.Builder(UserCoinActivity.this);
                            builderTV.setLayoutId(R.layout.coin_notice_dialog_layout);
                            builderTV.setClickIds(R.id.tv_confirm, R.id.tv_cancel);
                            builderTV.setClickListener(new DialogClickListener() {
                                @Override
                                public void click(View view, OxDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            builderTV.setViewBinder(new DialogViewBinder() {
                                @Override
                                public void bindView(DialogViewHolder holder) {
                                    TextView tvTitle = (TextView) holder.getView(R.id.tv_notice_title);
                                    TextView tvDesc = (TextView) holder.getView(R.id.tv_coin_desc);
                                    TextView tvConfirm = (TextView) holder.getView(R.id.tv_confirm);

                                    tvTitle.setText("提示");
                                    tvDesc.setText("下载电视家电视端并首次登录，即可完成此任务");
                                    tvConfirm.setText("确定");
                                }
                            });
                            builderTV.setCancelable(true);
                            builderTV.setCanceledOnTouchOutside(true);
                            builderTV.setDimAmount(0.3f);
                            builderTV.setWidthScale(0.77f);
                            OxDialog oxDialogTV = builderTV.build();
                            oxDialogTV.show();
                            return;
                        //首次下载并登录 移动端
                        case "FirstDownLoginMobile":
                            OxDialog.Builder builderApp = new OxDialog.Builder(UserCoinActivity.this);
                            builderApp.setLayoutId(R.layout.coin_notice_dialog_layout);
                            builderApp.setClickIds(R.id.tv_confirm, R.id.tv_cancel);
                            builderApp.setClickListener(new DialogClickListener() {
                                @Override
                                public void click(View view, OxDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            builderApp.setViewBinder(new DialogViewBinder() {
                                @Override
                                public void bindView(DialogViewHolder holder) {
                                    TextView tvTitle = (TextView) holder.getView(R.id.tv_notice_title);
                                    TextView tvDesc = (TextView) holder.getView(R.id.tv_coin_desc);
                                    TextView tvConfirm = (TextView) holder.getView(R.id.tv_confirm);

                                    tvTitle.setText("提示");
                                    tvDesc.setText("下载电视家APP并首次登录，即可完成此任务");
                                    tvConfirm.setText("确定");
                                }
                            });
                            builderApp.setCancelable(true);
                            builderApp.setCanceledOnTouchOutside(true);
                            builderApp.setDimAmount(0.3f);
                            builderApp.setWidthScale(0.77f);
                            OxDialog oxDialogApp = builderApp.build();
                            oxDialogApp.show();
                            return;
                        case "task_view_h5_once":
                            // 普通 h5 任务。
                            IntentHelper.goWebActivity(UserCoinActivity.this, item.getJumpUrl(), "", false, true, item);
                            return;
                        default:
                            // Unmatched codes open a web task when the code carries a task H5
                            // prefix and a URL exists, titled with the task name or a fallback.
                            // Otherwise an H5 page code opens the belle page, and anything else
                            // does nothing.
                            if (isTaskH5Code(code) && !TextUtils.isEmpty(item.getJumpUrl())) {
                                String webTitle = item.getTitleName();
                                IntentHelper.goWebActivity(UserCoinActivity.this, item.getJumpUrl(),
                                        TextUtils.isEmpty(webTitle) ? "Web任务" : webTitle, false, true, code);
                            } else if (isH5PageCode(code)) {
                                IntentHelper.goBelleH5Page(UserCoinActivity.this, item);
                            }
                            return;
                    }
                }
            }
        });
        // Row taps matter only for the operate row (type 2). Clearing compositeDisposable first
        // disposes every pending request, including page, cash and coin loads, before the fresh
        // card state is fetched.
        setItemClick(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isDisableClick()) {
                    return;
                }
                SignTaskPageUseData item = getItemData(position);
                if (item == null || 2 != item.getItemType())
                    return;

                compositeDisposable.clear();
                DisposableObserver disposableObserver = new DisposableObserver<SignTaskPageUseData>() {
                    @Override
                    public void onNext(SignTaskPageUseData useData) {
                        handleOperateCard(useData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the state request fails, the card is handled with the state already
                        // bound in the row, which may be stale.
                        handleOperateCard(item);
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                UserCoinDataModel.getInstance().getOperateCardStateData().compose(RxSchedulers.ioToMain()).subscribe(disposableObserver);
                compositeDisposable.add(disposableObserver);
            }
        });
        // Read once per initViews; both share entry points use this label.
        shareLabel = PreferenceStore.getInstance().getStringOr("KEY_SHARE_LABEL", "一起来看电视家，现金赚不停");
        showCoinCashHintDialog();

        // initViews fetches once, and every onResume goes through loadData, which fetches again,
        // so a fresh start fetches twice.
        this.fetchData();
    }

    public AppStateManager getCoinTaskManager() {
        return GlobalApplication.getAppInstance().getTaskManager();
    }

    @Override
    protected void loadData() {
        super.loadData();
        this.fetchData();
        // The retry count is reset before the login check, so each refresh cycle allows one page
        // retry.
        retryCount.set(0);
        // Logged-out users only see the login hint, and no page, cash or channel request is made;
        // the data loaded before logout stays in the adapter.
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            showLoginHintView();
            return;
        }
        hideLoginHintView();
        loadCoinPage();
        loadCashInfo();
        loadHotChannels();
    }

    @Override
    protected void userLogin() {
        super.userLogin();
        // Set before login starts, so the load after a successful login replaces the list instead
        // of diffing it.
        needReloadData = true;
        LoginUserManager.getInstance().login(GlobalApplication.appContext, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            loadUserCoin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the tracked observers, so late responses no longer touch the destroyed
        // views. The sticky CoinStateRefreshEvent is picked up by screens that register later.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (coinHeaderHelper != null) {
            coinHeaderHelper.release();
            coinHeaderHelper = null;
        }
        EventBus.getDefault().postSticky(new CoinStateRefreshEvent());
        TaskCodeMapper.clearCache();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskCompleteRefreshCoinEvent event) {
        // Sticky events are delivered again each time a subscriber registers, and this activity
        // registers in every onStart. Each sticky handler here removes its event first, so the
        // same event is handled once and not again after returning to the page.
        TaskCompleteRefreshCoinEvent stickyEvent = EventBus.getDefault().getStickyEvent(TaskCompleteRefreshCoinEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        tempCoinRefreshing = true;
        loadData();
    }

    @Override
    public void onCollected(String code, int amount, String title, boolean isExchangeAll) {
        // The local total rises at once, for example 100 + 20 = 120, so the header can show the
        // new count before the exchange succeeds. exchangeAllCoin then reloads the real balance
        // with loadUserCoin.
        if (coinData != null) {
            int coin = coinData.getCoin();
            coinData.setCoin(coin + amount);
        }
        exchangeAllCoin(code, title, isExchangeAll, amount);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The header's water view is paused and the title flicker stopped while the page is
        // hidden; the rebinds after the onResume reload start them again.
        if (coinHeaderHelper != null) {
            coinHeaderHelper.pauseWaterView();
        }
        stopFlickerAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling here means the visit-song report runs only if the user has not come back
        // before its scheduled time.
        AdTimer.getInstance().cancel(visitSongCallback);
        if (pendingFamilyCheck) {
            pendingFamilyCheck = false;
            checkFamilyStatus();
        }

        // Every resume reloads the page and rebuilds the header bubbles once through the payload
        // path.
        tempCoinRefreshing = true;
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers onStart to onStop. Non-sticky events such as
        // UserCoinLimitedRefreshEvent, EventOperateRefresh and CompleteTaskEvent are missed while
        // the page is stopped; sticky ones wait for the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_user_coin;
    }


    @Override
    public void convert(BaseViewHolder helper, SignTaskPageUseData item, List<Object> payloads) {
        super.convert(helper, item, payloads);
        // Only the first payload is read, by its string form. "cash0" resets the bubble data from
        // coinData; any other payload ("coinAnim0", "NoRefresh") rebuilds bubbles only while
        // tempCoinRefreshing is set. Either way the coin count is then updated.
        if (payloads != null && !payloads.isEmpty()) {
            int tempCoinCount = 0;
            String query = null;
            Object o = payloads.get(0);
            query = o.toString();
            if (TextUtils.equals("cash0", query)) {
                if (coinHeaderHelper != null)
                    coinHeaderHelper.setWaterData(coinData == null ? null : coinData.getTempCoin());

            } else {
                // Bubbles are shown when the temp coins add up to more than 0 or the model still
                // reports bubbles. Example: temp coins of 5 and 10 sum to 15, so the water data
                // and collect callback are set; with none of either the water view is cleared.
                if (tempCoinRefreshing) {
                    if (coinData != null && coinData.getTempCoin() != null) {
                        for (MineCoinResponse.TempCoinBean tempCoinBean : coinData.getTempCoin()) {
                            int coin = tempCoinBean.getCoin();
                            LogUtil.debug(TAG, "-----------------------> coin:   " + coin);
                            tempCoinCount += coin;
                        }
                    }
                    if (coinHeaderHelper != null) {
                        boolean showWater = UserCoinDataModel.getInstance().hasBubbles();
                        if (tempCoinCount > 0 || showWater) {
                            List<MineCoinResponse.TempCoinBean> coins = coinData == null ? null : coinData.getTempCoin();
                            coinHeaderHelper.setWaterData(coins);
                            coinHeaderHelper.setCoinGetCallback(this);
                        } else
                            coinHeaderHelper.clearWaterView();
                    }
                    // Cleared after one rebuild, so later payloads for the same trigger only
                    // update the count.
                    tempCoinRefreshing = false;
                }
            }
            // A missing coinData shows 0.
            int coinNum = coinData == null ? 0 : coinData.getCoin();
            if (coinHeaderHelper != null)
                coinHeaderHelper.setCoinCount(coinNum);
            LogUtil.debug(TAG, "convert,isTempCoinRefreshing:" + tempCoinRefreshing + ",payload:" + query + ",tempCoinCount:" + tempCoinCount + ",coinNum:" + coinNum + ",lastCashAmount:" + cashAmount);

        }
    }

    @Override
    public void convert(BaseViewHolder helper, SignTaskPageUseData item) {
        super.convert(helper, item);
        int itemType = item.getItemType();
        switch (itemType) {
            case 0:
                // Every full bind of the header builds a new presenter on the bound view and
                // releases the old one, so state kept in the presenter does not survive a rebind.
                // The diff path avoids this by treating the header's contents as unchanged.
                if (coinHeaderHelper != null) {
                    coinHeaderHelper.release();
                    coinHeaderHelper = null;
                }
                coinHeaderHelper = new CoinSignPresenter(this, helper.itemView);
                coinHeaderHelper.setListener(coinHeaderListener);
                // The header's top padding is 45 dp when hasBBS is set and 0 otherwise.
                coinHeaderHelper.setTopPadding(hasBBS ? DisplayUtil.dpToPx(GlobalApplication.appContext, 45.0F) : 0);
                // Same bubble rule as the payload path (a temp coin sum above 0 or model bubbles),
                // but applied on every full bind without checking tempCoinRefreshing.
                int count = 0;
                if (coinData != null && coinData.getTempCoin() != null) {
                    for (MineCoinResponse.TempCoinBean tempCoinBean : coinData.getTempCoin()) {
                        int coin = tempCoinBean.getCoin();
                        LogUtil.debug(TAG, "COIN_PAGE_TYPE_HEADER bindHolder,coin:   " + coin);
                        count += coin;
                    }
                }
                int coinNum = coinData == null ? 0 : coinData.getCoin();
                if (coinHeaderHelper != null) {
                    boolean showWater = UserCoinDataModel.getInstance().hasBubbles();
                    if (count > 0 || showWater) {
                        List<MineCoinResponse.TempCoinBean> coins = coinData == null ? null : coinData.getTempCoin();
                        coinHeaderHelper.setWaterData(coins);
                        coinHeaderHelper.setCoinGetCallback(this);
                    } else
                        coinHeaderHelper.clearWaterView();
                    coinHeaderHelper.setCoinCount(coinNum);
                }
                break;
            case 1:
                // The first section title gets an 8 dp top margin, a 10 dp top padding and rounded
                // top corners. Later titles get a 20 dp padding, no top margin and square corners,
                // so the sections join into one card.
                if (item.isHead()) {
                    ViewUtils.setViewMargins(helper.itemView, DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0F), DisplayUtil.dpToPx(GlobalApplication.appContext, 8.0F), DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0F), 0);
                    helper.itemView.setPadding(0, DisplayUtil.dpToPx(GlobalApplication.appContext, 10.0F), 0, 0);
                    helper.itemView.setBackground(createCornerDrawable(true, false));
                } else {
                    ViewUtils.setViewMargins(helper.itemView, DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0F), 0, DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0F), 0);
                    helper.itemView.setPadding(0, DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F), 0, 0);
                    helper.itemView.setBackground(createCornerDrawable(false, false));
                }
                helper.setText(R.id.tv_task_type_name, item.getTitleName()).addOnClickListener(
                        R.id.iv_extra_bonus,
                        R.id.iv_extra_icon,
                        R.id.iv_icon_notice_mark
                );
                AppCompatImageView ivExtraTask = helper.getView(R.id.iv_extra_bonus);
                AppCompatTextView tvTaskType = helper.getView(R.id.tv_task_type_name);
                //计算组件的显示大小
                GlobalApplication application = GlobalApplication.getInstance();
                // Space left for the extra bonus image is the screen width minus 100 dp and the
                // measured title text width.
                int taskTypeWidth = Math.round(tvTaskType.getPaint().measureText(tvTaskType.getText().toString()));
                int screenWidth = DisplayUtil.getScreenWidth(application);
                int paddingAllWidth = DisplayUtil.dpToPx(application, 100.0F);
                int surplusWidth = screenWidth - paddingAllWidth - taskTypeWidth;

                // The image keeps a 146:18 ratio at 18 dp high and shrinks to the remaining width.
                // Example at density 3: 54 px high gives 54 * 146 / 18 = 438 px wide. If only 380
                // px remain, it becomes 380 wide and 380 * 18 / 146 = 46 px high, after integer
                // division.
                int picHeight = DisplayUtil.dpToPx(application, 18.0F);
                int viewWidth, viewHeight;
                viewWidth = picHeight * 146 / 18;
                viewHeight = picHeight;
                if (viewWidth > surplusWidth) {
                    viewWidth = surplusWidth;
                    viewHeight = viewWidth * 18 / 146;
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivExtraTask.getLayoutParams();
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                ivExtraTask.setLayoutParams(layoutParams);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.setUrl(item.getExtraTaskLogoUrl());
                builder.setAnimated(true);
                builder.setSize(viewWidth, viewHeight);
                imageLoader.load(ivExtraTask, builder.build());

                ImageView ivExtraMark = helper.getView(R.id.iv_extra_icon);
                // Showing the extra task starts the shared flicker animator on this row's mark;
                // hiding it stops the animator for every row, since there is only one.
                if (item.isOpenExtraTask()) {
                    ViewUtils.showViews(ivExtraTask, ivExtraMark);
                    extraTaskIcon = ivExtraMark;
                    startFlickerAnimation();
                } else {
                    ViewUtils.hideViews(ivExtraTask, ivExtraMark);
                    stopFlickerAnimation();
                }
                break;
            case 2:
                // Rebinding this row starts a limited-time request unless one is already running.
                loadLimitedTimeBanner((ConstraintLayout) helper.getView(R.id.cl_container));
                break;
            case 3:
                // The last task of a section gets rounded bottom corners, closing the card begun
                // by the section title.
                if (item.isLastPos()) {
                    helper.itemView.setBackground(createCornerDrawable(false, true));
                } else {
                    helper.itemView.setBackground(createCornerDrawable(false, false));
                }
                TextView tvSubTitle = (TextView) helper.getView(R.id.tv_task_desc);
                // Invite tasks hide the description. The sign-tomorrow task takes its description
                // and info line from SignManager instead of the item.
                boolean isInviteTask = TextUtils.equals(item.getCode(), "INVITE_FRIEND_CODE")
                        || TextUtils.equals(item.getCode(), "FILL_UP_INVITATION_CODE");
                boolean isSignTmr = TextUtils.equals(item.getCode(), "taskChoiceTomorrow");
                if (isInviteTask) {
                    ViewUtils.hideViews(tvSubTitle);
                } else {
                    ViewUtils.showViews(tvSubTitle);
                    if (isSignTmr)
                        tvSubTitle.setText(SignManager.getInstance().getTomorrowRewardText());
                    else
                        tvSubTitle.setText(item.getTaskDesc());
                }
                float subTitleWidth = tvSubTitle.getPaint().measureText(tvSubTitle.getText().toString());

                int dayCompCount = item.getDayCompCount();
                int dayDoCountMax = item.getDayDoCountMax();
                XiaoManUtil.XiaomanData xiaomanData = XiaoManUtil.getInstance(null).getData(XiaoManUtil.placeIds[2]);
                // The xiaoman task uses the title and subtitle supplied by XiaoManUtil for
                // placeIds[2] when present, falling back to the item's name and subtitle.
                String titleName = TextUtils.equals(item.getCode(), "task_xiaoman") ? (xiaomanData == null ? item.getName() : (TextUtils.isEmpty(xiaomanData.getXiaomanTitle()) ? item.getName() : xiaomanData.getXiaomanTitle())) : item.getName();
                String subTitle = item.getSubTitle();
                // playTask and ShortvideoPlay append today's progress, for example a subtitle with
                // "(2/5)".
                if (TextUtils.equals(item.getCode(), "playTask") || TextUtils.equals(item.getCode(), "ShortvideoPlay")) {
                    subTitle = String.format(Locale.CHINA, "%1$s(%2$s/%3$s)", item.getSubTitle(), dayCompCount, dayDoCountMax);
                }
                if (TextUtils.equals(item.getCode(), "task_xiaoman")) {
                    if (xiaomanData != null && !TextUtils.isEmpty(xiaomanData.getXiaomanSubTitle())) {
                        subTitle = xiaomanData.getXiaomanSubTitle();
                    }
                }

                helper.setText(R.id.tv_task_title, isSignTmr ? "签到" : titleName)
                        .setText(R.id.tv_task_info, isSignTmr ? SignManager.getInstance().getContinuousText() :
                                subTitle)
                        .addOnClickListener(R.id.tv_button);
                TextView tvTaskTitle = helper.getView(R.id.tv_task_title);
                // The subtitle width measured above is what calcTitleMaxWidth subtracts, so a long
                // description leaves less room for the title.
                tvTaskTitle.setMaxWidth(calcTitleMaxWidth(Math.round(subTitleWidth)));

                TextView tvButton = helper.getView(R.id.tv_button);
                // The button is tagged with the task code. The countdown checks this tag on each
                // tick to notice that the recycled view now shows a different task.
                tvButton.setTag(R.id.viewTagInfo, item.getCode());
                tvButton.setTextColor(0xffff6a22);
                TaskProgressBarView taskProgressBarView = helper.getView(R.id.task_progress_bar);
                // Three styles: full and claimed (state 2, or state 1 for taskType 1) shows a done
                // style; full but unclaimed shows the claim button; not yet full shows a go
                // button, with an optional progress bar or countdown.
                if ((dayCompCount >= dayDoCountMax)) {
                    if (item.getState() == 2 || (item.getState() == 1 && item.getTaskType() == 1)) {
                        // A full bar such as "5/5" is shown only for multi-count tasks, and never
                        // for playTask or inviteTask.
                        if (dayDoCountMax > 1 && !TextUtils.equals(item.getCode(), "playTask") && !TextUtils.equals(item.getCode(), "inviteTask")) {
                            ViewUtils.showViews(taskProgressBarView);
                            taskProgressBarView.setProgress(1f);
                            taskProgressBarView.setText(String.format(Locale.CHINA, "%1$s/%2$s", dayDoCountMax, dayDoCountMax));
                        } else {
                            ViewUtils.hideViews(taskProgressBarView);
                        }
                        // Repeatable tasks keep an active background, and the sign-tomorrow task
                        // keeps it until signed; every other completed task gets grey text on the
                        // complete background.
                        boolean hasTaskGoodStyle = false;
                        if (item.getTaskType() == 4) {
                            tvButton.setText("继续邀请");
                        } else if (TextUtils.equals("gameTime", item.getCode()) || TextUtils.equals("gameNum", item.getCode())) {
                            tvButton.setText("继续游戏");
                            hasTaskGoodStyle = true;
                        } else if (TextUtils.equals("taskChoiceTomorrow", item.getCode())) {
                            boolean checkCompleted = item.isSignTmrState();
                            tvButton.setText(checkCompleted ? "已完成" : "未完成");
                            hasTaskGoodStyle = !checkCompleted;
                        } else {
                            tvButton.setText("已完成");
                            tvButton.setTextColor(0xffbbbbbb);
                        }

                        tvButton.setBackgroundResource(R.drawable.btn_task_complete_bg);
                        if (hasTaskGoodStyle)
                            tvButton.setBackgroundResource(R.drawable.coin_btn_bg);
                        if (!isInviteTask) {
                            tvSubTitle.setTextColor(Color.parseColor("#B5B5B5"));
                            Drawable drawable = ContextCompat.getDrawable(GlobalApplication.appContext, R.drawable.task_music);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tvSubTitle.setCompoundDrawables(drawable, null, null, null);
                            }
                        }

                    } else {
                        // Full but unclaimed: tapping then goes through the claim branch of the
                        // click handler for one-time tasks.
                        ViewUtils.hideViews(taskProgressBarView);
                        tvButton.setText("待领取");
                        tvButton.setTextColor(Color.parseColor("#ffffffff"));
                        tvButton.setBackgroundResource(R.drawable.btn_coin_bg);
                        if (!isInviteTask) {
                            tvSubTitle.setTextColor(Color.parseColor("#ff6a22"));
                            Drawable drawable = ContextCompat.getDrawable(GlobalApplication.appContext, R.drawable.task_invite);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tvSubTitle.setCompoundDrawables(drawable, null, null, null);
                            }
                        }

                    }
                } else {
                    // The progress bar is hidden before any progress, for single-count tasks and
                    // for the listed codes. Otherwise it shows the ratio, for example 2 of 5 is
                    // 0.4 with the text "2/5".
                    if (dayCompCount == 0 || dayDoCountMax == 1 || TextUtils.equals(item.getCode(), "playTask")
                            || TextUtils.equals(item.getCode(), "taskChoiceTomorrow") || TextUtils.equals(item.getCode(), "inviteTask")
                    ) {
                        ViewUtils.hideViews(taskProgressBarView);

                    } else {
                        ViewUtils.showViews(taskProgressBarView);
                        float progressPercent = dayCompCount * 1.0f / dayDoCountMax;
                        taskProgressBarView.setProgress(progressPercent);
                        taskProgressBarView.setText(String.format(Locale.CHINA, "%1$s/%2$s", dayCompCount, dayDoCountMax));
                    }

                    // Only Mobilewatchvideo has a cooldown display; it uses the same boot time and
                    // extraCount seconds as the click handler.
                    if (item.getCode().equals("Mobilewatchvideo")) {
                        try {
                            AppStateManager manager = getCoinTaskManager();
                            long passDuration = DateUtil.getCurrentServerTime() - manager.getBootTime();
                            if (passDuration < manager.getExtraCount() * 1000L) {
                                if (countdownDisposable == null || countdownDisposable.isDisposed()) {
                                    // delay is the whole seconds left. Example: extraCount 60 with
                                    // 45300 ms passed gives 60 - 45 = 15. intervalRange then emits
                                    // 0 to 14 once a second, starting at once.
                                    int delay = manager.getExtraCount() - (int) (passDuration / 1000);
                                    countdownDisposable = Observable.intervalRange(0, delay, 0, 1, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    // Each tick first checks that the captured button
                                                    // still carries this task's code; if the view was
                                                    // reused for another task, the countdown is disposed
                                                    // and the text is left alone.
                                                    Object tag = tvButton.getTag(R.id.viewTagInfo);
                                                    if (tag != null && !tag.toString().equals("Mobilewatchvideo")) {
                                                        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                                            countdownDisposable.dispose();
                                                            countdownDisposable = null;
                                                        }
                                                    } else if (delay - aLong == 1) {
                                                        // On the last tick (delay - aLong == 1) the button
                                                        // turns back to the go state, and the countdown is
                                                        // disposed so a later bind can start a new one.
                                                        tvButton.setText("去完成");
                                                        tvButton.setBackgroundResource(R.drawable.coin_btn_bg);
                                                        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                                            countdownDisposable.dispose();
                                                            countdownDisposable = null;
                                                        }
                                                    } else {
                                                        // Earlier ticks show the seconds still left. With
                                                        // delay 15, tick 0 shows 14 seconds and tick 13
                                                        // shows 1.
                                                        tvButton.setText(DateUtil.formatMinutesSeconds((int) (delay - aLong - 1)));
                                                        tvButton.setBackgroundResource(R.drawable.coin_btn_bg);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                // With the cooldown over, the button shows the normal go state at
                                // once.
                                tvButton.setBackgroundResource(R.drawable.coin_btn_bg);
                                tvButton.setText("去完成");
                            }

                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    } else {
                        tvButton.setBackgroundResource(R.drawable.coin_btn_bg);
                        tvButton.setText("去完成");
                    }

                    if (!isInviteTask) {
                        tvSubTitle.setTextColor(Color.parseColor("#ff6a22"));
                        Drawable drawable = ContextCompat.getDrawable(GlobalApplication.appContext, R.drawable.task_invite);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tvSubTitle.setCompoundDrawables(drawable, null, null, null);
                        }
                    }

                }

                // For the sign-tomorrow task, the signed state from SignManager sets the button
                // text, after the styling chosen above.
                if (isSignTmr) {
                    boolean checkResult = SignManager.getInstance().isSigned();
                    tvButton.setText(checkResult ? "已签到" : "未签到");
                }

                // The xiaoman place is reported with true on every bind of this row, so a rebind
                // reports again.
                if (TextUtils.equals(item.getCode(), "task_xiaoman")) {
                    XiaoManUtil.getInstance(null).reportLog(true, XiaoManUtil.placeIds[2]);
                }
                break;
        }
    }

    /**
     * Radii are in GradientDrawable order: top-left, top-right, bottom-right and bottom-left, each
     * as an x and y pair, 10 dp each where rounded. If both flags are true, only the top corners
     * are rounded.
     */
    private Drawable createCornerDrawable(boolean topCorner, boolean bottomCorner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        if (topCorner) {
            float[] radius = new float[8];
            radius[0] = dp1 * 10;
            radius[1] = dp1 * 10;
            radius[2] = dp1 * 10;
            radius[3] = dp1 * 10;
            radius[4] = 0;
            radius[5] = 0;
            radius[6] = 0;
            radius[7] = 0;
            gradientDrawable.setCornerRadii(radius);
        } else if (bottomCorner) {
            float[] radius = new float[8];
            radius[0] = 0;
            radius[1] = 0;
            radius[2] = 0;
            radius[3] = 0;
            radius[4] = dp1 * 10;
            radius[5] = dp1 * 10;
            radius[6] = dp1 * 10;
            radius[7] = dp1 * 10;
            gradientDrawable.setCornerRadii(radius);
        } else {
            float[] radius = new float[8];
            radius[0] = 0;
            radius[1] = 0;
            radius[2] = 0;
            radius[3] = 0;
            radius[4] = 0;
            radius[5] = 0;
            radius[6] = 0;
            radius[7] = 0;
            gradientDrawable.setCornerRadii(radius);
        }

        return gradientDrawable;
    }

    private void exchangeAllCoin(String code, String title, boolean isExchangeAll, int amount) {
        DisposableObserver coinDisposableObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(BaseRes mineCoinResponse) {
                // On success the balance is reloaded from the server, replacing the local total
                // that onCollected raised, and a collect event carries the title (or a placeholder
                // when empty) and the amount.
                if (mineCoinResponse.errCode == 0) {
                    loadUserCoin();
                    List<ModelParams> params = new ArrayList<>();
                    params.add(new ModelParams("title", TextUtils.isEmpty(title) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : title));
                    params.add(new ModelParams("number", amount));
                    TeaUtil.sendEvent("collect_gold_coins", params, ReporterRole.TEA_ONLY);
                    // The reward dialog is skipped once the activity is finishing; the reload and
                    // report above still happen.
                    if (isFinishing())
                        return;
                    SignDialogUtil.showCoinRewardDialog(UserCoinActivity.this, amount, FeedCommonUtil.FeedSite.Site_SignDialog, ShortVideoAdUtil.getAppName(), false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog's button requests a rewarded video with the
                                    // parameters shared with the 202 branch of RefreshCoinEvent.
                                    RewardVideoAd2.requestRewardVideo(UserCoinActivity.this,
                                            null,
                                            true,
                                            "YOUR_SIGN_AD_ID_1",
                                            "YOUR_SIGN_AD_ID_2",
                                            "YOUR_SIGN_AD_ID_3",
                                            "YOUR_SIGN_AD_ID_4",
                                            9,
                                            "jlsp-qdtx");
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, Log.getStackTraceString(e));
            }

            @Override
            public void onComplete() {

            }
        };

        UserCoinDataModel.getInstance().exchangeAllNoOnceTaskCoin(code).subscribe(coinDisposableObserver);
        compositeDisposable.add(coinDisposableObserver);
    }

    public synchronized void loadLimitedTimeBanner(ConstraintLayout clContainer) {
        if (clContainer == null) {
            return;
        }
        // The method is synchronized, and limitedTimeLoading stops repeated binds while a request
        // is pending; the flag is released only inside onResult.
        if (limitedTimeLoading) {
            return;
        }
        RvBanner rvBanner = clContainer.findViewById(R.id.rv_banner);
        limitedTimeLoading = true;
        new LimitedTimeDataModel().requestLimitedTimeData(new ResultCallback2() {
            @Override
            public void onResult(@NonNull Object data) {
                limitedTimeLoading = false;
                List<LimitedTimeResponse.LimitedTimeTask> taskList = null;
                if (data instanceof LimitedTimeResponse) {
                    taskList = ((LimitedTimeResponse) data).getData();
                }

                LimitedTimeTaskLayout limitedTimeTaskLayout = clContainer.findViewById(R.id.limitedTimeTaskLayout);
                // Limited-time tasks, when present, take the row and hide the banner. Otherwise
                // the task layout is emptied and operate materials for slot 6 are loaded into the
                // banner instead.
                if (taskList != null && !taskList.isEmpty()) {
                    ViewUtils.hideViews(rvBanner);
                    limitedTimeTaskLayout.setTasks(taskList);
                } else {
                    limitedTimeTaskLayout.removeAllViews();
                    MaterialListener materialListener = new MaterialListener() {
                        @Override
                        public void loadHomeIcon(List<Material> materials) {

                        }

                        @Override
                        public void loadMaterial(List<Material> list) {
                            // No materials hides the banner, leaving the row empty.
                            if (list == null || list.isEmpty()) {
                                ViewUtils.hideViews(rvBanner);
                                return;
                            }
                            rvBanner.setVisibility(View.VISIBLE);
                            // Items span the screen minus 30 dp, and their height follows the
                            // first material's aspect ratio. Example: a 1080 px screen at density
                            // 3 gives 990 px wide; a 750 x 300 material gives 300 * 990 / 750 =
                            // 396 px high.
                            int maxWidth = DisplayUtil.getScreenWidth(GlobalApplication.getInstance()) - DisplayUtil.dpToPx(GlobalApplication.getInstance(), 30.0F);
                            int width = maxWidth;
                            int height = list.get(0).getHeight() * width / list.get(0).getWidth();

                            MaterialListener materialListener = this;
                            // Each page change reports a display for the selected material, and
                            // the first material is reported once when data is set, since that
                            // page is already showing.
                            rvBanner.setCallback(new BannerCallback() {
                                @Override
                                public void onPageSelected(int position) {
                                    if (position >= 0 && position < list.size()) {
                                        Material material = list.get(position);
                                        OperateManager2.reportEvent(OperateManager2.clickTags[3], material.getName());
                                        TeaUtil.reportOperationDisplay("赚赚页面", material);
                                    }
                                }

                                @Override
                                public void bindItem(FrameLayout frameLayout, Object o) {
                                    if (o instanceof Material) {
                                        // Each bind empties the frame and adds a new image view
                                        // sized to the shared width and height. The tags carry the
                                        // material, the slot's limit tag and this listener to the
                                        // shared MaterialJumper click listener.
                                        frameLayout.removeAllViews();
                                        Material material = (Material) o;
                                        DsjImageView imageView = new DsjImageView(frameLayout.getContext());

                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                                        layoutParams.gravity = Gravity.CENTER;
                                        frameLayout.addView(imageView, layoutParams);
                                        imageView.setTag(R.id.operate_view_bind_material, material);
                                        imageView.setTag(R.id.operate_vip_limit_tag_id, OperateManager.limitTags[6]);
                                        imageView.setTag(R.id.operate_vip_opr_listener_tag_id, materialListener);
                                        imageView.setOnClickListener(MaterialJumper.getInstance().getClickListener());
                                        imageView.bindMaterial(material, width, height);
                                    }
                                }
                            });
                            rvBanner.setData(list);
                            OperateManager2.reportEvent(OperateManager2.clickTags[3], list.get(0).getName());
                            TeaUtil.reportOperationDisplay("赚赚页面", list.get(0));
                        }

                        @Override
                        public void loadLogin(Material material) {

                        }
                    };
                    OperateManager2.getInstance().loadMaterials(6, materialListener);
                }
            }
        });
    }

    private void startFlickerAnimation() {
        // The animator is created once: 0 to 1 over 2000 ms, restarting forever. Each call cancels
        // any run and replaces the update listener, so repeated binds do not stack listeners.
        if (flickerAnimator == null) {
            flickerAnimator = ValueAnimator.ofFloat(0, 1);
            flickerAnimator.setDuration(2000);
            flickerAnimator.setRepeatMode(ValueAnimator.RESTART);
            flickerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            flickerAnimator.setInterpolator(new LinearInterpolator());

        }
        if (flickerAnimator.isRunning()) {
            flickerAnimator.cancel();
        }
        flickerAnimator.removeAllUpdateListeners();
        flickerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                // Values up to 0.1 show the second frame and values from 0.9 show the first, with
                // no change in between. Over one 2000 ms cycle, the second frame holds from 0 ms
                // until 1800 ms and the first from 1800 ms until the restart.
                if (percent <= 0.1f) {
                    if (extraTaskIcon != null)
                        extraTaskIcon.setImageResource(R.drawable.extra_task_flicker2);
                } else if (percent >= 0.9f) {
                    if (extraTaskIcon != null)
                        extraTaskIcon.setImageResource(R.drawable.extra_task_flicker1);
                }
            }
        });
        flickerAnimator.start();
    }

    /**
     * Only cancels; the animator and its listener stay for the next start.
     */
    private void stopFlickerAnimation() {
        if (flickerAnimator != null && flickerAnimator.isRunning()) {
            flickerAnimator.cancel();
        }
    }

    private synchronized void checkNotificationPermission() {
        boolean isOpened = false;
        // If the enabled check throws, notifications are treated as disabled and the guide dialog
        // is shown.
        try {
            isOpened = NotificationManagerCompat.from(GlobalApplication.getInstance()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Enabled notifications get a single-button info dialog. Disabled ones get a guide whose
        // turn-on button opens the system push settings, and both of its buttons dismiss first.
        if (isOpened) {
            NormalDialog.Builder builder = new NormalDialog.Builder(this);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void bind(View root, NormalDialog dialog) {
                    root.findViewById(R.id.btn_know).setOnClickListener(v -> dialog.dismiss());

                }
            });
            builder.create(R.layout.normal_success_dialog_layout, true, false).show();
        } else {
            NormalDialog.Builder builder = new NormalDialog.Builder(this);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void bind(View root, NormalDialog dialog) {
                    View.OnClickListener listener = v -> {
                        dialog.dismiss();
                        if (v.getId() == R.id.btn_turn_on_push) {
                            IntentHelper.goSystemSetPush(UserCoinActivity.this);
                        }
                    };
                    root.findViewById(R.id.btn_cancel).setOnClickListener(listener);
                    root.findViewById(R.id.btn_turn_on_push).setOnClickListener(listener);
                }
            });
            builder.create(R.layout.normal_guide_dialog_layout, true, false).show();
        }
    }

    /**
     * Completing the create-family task posts a sticky TaskCompleteRefreshCoinEvent, which this
     * activity handles with a bubble rebuild and a full loadData once it is registered.
     */
    private void completeFamilyTask() {
        UserCoinDataModel.getInstance().completeTaskV5("task_mobile_create_family").subscribe(new DisposableObserver<TaskResult>() {
            @Override
            public void onNext(TaskResult taskResult) {
                EventBus.getDefault().postSticky(new TaskCompleteRefreshCoinEvent());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshSignData refreshSignData) {
        RefreshSignData stickyEvent = EventBus.getDefault().getStickyEvent(RefreshSignData.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Dropping the presenter makes the next header bind create a fresh one. Until then every
        // presenter call here is skipped by its null check.
        if (coinHeaderHelper != null)
            coinHeaderHelper.release();
        coinHeaderHelper = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoinPageStatusColorChangeEvent event) {
        CoinPageStatusColorChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(CoinPageStatusColorChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // event's colour must be a valid colour string.
        statusBarView.setBackgroundColor(Color.parseColor(event.getColor()));
        headerLayout.setBackgroundColor(Color.parseColor(event.getColor()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CashRefreshEvent event) {
        CashRefreshEvent stickyEvent = EventBus.getDefault().getStickyEvent(CashRefreshEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Only the cash balance and the "cash0" header refresh run, not a full reload.
        loadCashInfo();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoinRefresh coinRefresh) {
        CoinRefresh stickyEvent = EventBus.getDefault().getStickyEvent(CoinRefresh.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadUserCoin();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignTomorrowChoiceSuc event) {
        SignTomorrowChoiceSuc stickyEvent = EventBus.getDefault().getStickyEvent(SignTomorrowChoiceSuc.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Reloads the page and resets the presenter's extra reward state, then re-queries it.
        loadData();
        if (coinHeaderHelper != null) {
            coinHeaderHelper.setExtraReward(false);
            coinHeaderHelper.query();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCoinEvent event) {
        RefreshCoinEvent stickyEvent = EventBus.getDefault().getStickyEvent(RefreshCoinEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event != null) {
            // State 101 matches the request code set before the watch-video ad. The first
            // Mobilewatchvideo task row gets a random operate status and is rebound, which reruns
            // its cooldown check and countdown.
            if (event.getState() == 101) {
                List<SignTaskPageUseData> dataList = mRvAdapter.getData();
                if (!dataList.isEmpty()) {
                    for (int index = 0; index < dataList.size(); index++) {
                        SignTaskPageUseData data = dataList.get(index);
                        if (data.getItemType() == 3 && data.getCode().equals("Mobilewatchvideo")) {
                            int random = Utils.getRandom(Integer.MAX_VALUE);
                            data.setOperateCardStatus(random);
                            mRvAdapter.notifyItemChanged(index);
                            break;
                        }
                    }
                }
            }
            // State 201 shows the plain coin dialog and 202 the reward dialog with a video button;
            // either needs a positive coin amount. Other states show no dialog but still reload
            // below.
            if (event.getState() == 201 && event.getCoin() > 0) {
                new SignDialogUtil().showCoinDialog(UserCoinActivity.this, event.getCoin());
            } else if (event.getState() == 202 && event.getCoin() > 0) {
                SignDialogUtil.showCoinRewardDialog(UserCoinActivity.this, event.getCoin(), FeedCommonUtil.FeedSite.Site_SignDialog, ShortVideoAdUtil.getAppName(), false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RewardVideoAd2.requestRewardVideo(UserCoinActivity.this,
                                        null,
                                        true,
                                        "YOUR_SIGN_AD_ID_1",
                                        "YOUR_SIGN_AD_ID_2",
                                        "YOUR_SIGN_AD_ID_3",
                                        "YOUR_SIGN_AD_ID_4",
                                        9,
                                        "jlsp-qdtx");
                            }
                        });
            }
        }
        // Every RefreshCoinEvent marks the bubbles for rebuild and reloads. After 1000 ms the list
        // is asked to scroll through scrollTo.
        tempCoinRefreshing = true;
        if (event != null) {
            loadData();
            if (mBaseRvList != null)
                mBaseRvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBaseRvList.scrollTo(0, -1);
                    }
                }, 1000);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowVideoRewardDialog showVideoRewardDialog) {
        ShowVideoRewardDialog stickyEvent = EventBus.getDefault().getStickyEvent(ShowVideoRewardDialog.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Only marks the bubbles for rebuild; the next header payload, from a resume or another
        // reload, applies it.
        tempCoinRefreshing = true;
        new SignDialogUtil().showCoinDialog(UserCoinActivity.this, showVideoRewardDialog.getCoin());
    }

    /**
     * Unlike the other handlers this one uses the default thread mode, so it runs on the poster's
     * thread. It opens the same share page as the 1M005 task.
     */
    @Subscribe(sticky = true)
    public void onMessageEvent(ShareAgainEvent shareAgainEvent) {
        ShareAgainEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShareAgainEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ShareState.selectSource(7);
        ShareDialogManager.getInstance().showPortraitSharePage(getSupportFragmentManager(), "电视家", shareLabel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserCoinLimitedRefreshEvent userCoinLimitedRefreshEvent) {
        // A non-sticky event; it triggers a full loadData only while the page is registered.
        if (userCoinLimitedRefreshEvent != null) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOperateRefresh eventOperateRefresh) {
        // Subscribed without sticky, yet it also removes a sticky copy of the same event instance
        // so it is not left behind for later subscribers.
        EventBus.getDefault().removeStickyEvent(eventOperateRefresh);
        refreshOperateItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompleteTaskEvent event) {
        // Defers the family check to the next onResume instead of running it now.
        EventBus.getDefault().removeStickyEvent(event);
        pendingFamilyCheck = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StepEventEntity event) {
        StepEventEntity stickyEvent = EventBus.getDefault().getStickyEvent(StepEventEntity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // A coin value of 0 toasts a failure, 1 starts the header's sign-in, and any other value
        // does nothing.
        if (event.getCoin() == 0) {
            ToastUtil.show("获取数据失败,请稍后再试");
        } else if (event.getCoin() == 1) {
            if (coinHeaderHelper != null)
                coinHeaderHelper.doSignIn(true, 1);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductExchangeEvent event) {
        ProductExchangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(ProductExchangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        LogUtil.debug("CoinAnimBug", "ProductExchangeEvent refresh coin...");
        // Product exchanges and phone-charge exchanges both reload the balance; the phone-charge
        // handler also refreshes user info.
        loadUserCoin();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TelephoneChargeExchangeEvent event) {
        TelephoneChargeExchangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(TelephoneChargeExchangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadUserCoin();
        LoginUserManager.getInstance().refreshUserInfo();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        LogoutEvent stickyEvent = EventBus.getDefault().getStickyEvent(LogoutEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Only marks the next page load as a full replace; nothing reloads here, and the onResume
        // reload then shows the login hint.
        needReloadData = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        LoginSuccessEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginSuccessEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Marks the next page load as a full replace and posts a sticky RefreshUserAdequity for
        // other screens.
        needReloadData = true;
        EventBus.getDefault().postSticky(new RefreshUserAdequity());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxSubscribeResultEvent event) {
        WxSubscribeResultEvent stickyEvent = EventBus.getDefault().getStickyEvent(WxSubscribeResultEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (event != null) {
            if (event.isSuccess()) {
                String openId = event.getOpenId();
                String templateId = event.getTemplateId();
                String action = event.getAction();
                String scene = event.getScene();
                String reserved = event.getReserved();
                LogUtil.debug(TAG, "openId:" + openId + ",templateId:" + templateId + ",action:" + action
                        + ",scene:" + scene + ",reserved:" + reserved);
                // The result is accepted only if the first four fields are non-empty and reserved
                // equals the value stored under KEY_WX_RESERVED_STR. Otherwise an authorisation
                // error is toasted and nothing is sent.
                if (TextUtils.isEmpty(openId)
                        || TextUtils.isEmpty(templateId)
                        || TextUtils.isEmpty(action)
                        || TextUtils.isEmpty(scene)
                        || !TextUtils.equals(PreferenceStore.getInstance().getString("KEY_WX_RESERVED_STR"), reserved)) {
                    LogUtil.debug(TAG, "WxSubscribeResultEvent result is valid !");
                    ToastUtil.show("授权出错了,请稍后再试");
                } else {
                    submitWxSubscribe(openId, templateId, action, scene, reserved);
                }
            } else {
                // A failed or cancelled authorisation only toasts.
                ToastUtil.show("取消授权");
            }
        }
    }


}
