/*
 * Runs the coin-split event screen: it loads the event state and a list of recent winners from the
 * server, fills the header, scrolling ticker, joiner avatars and prize pool, and sets the one
 * action button's label and enabled state from the event's taskStatus and doneStatus.
 * loadCarveData zips the two requests and renders the result on the main thread; bindCountdown
 * drives the button while a start time approaches. A button tap either calls claimCoin or plays a
 * reward video and then calls loadCarveData("1") to register. Every request and the countdown are
 * tracked so onDestroy can dispose them and then report whether the user joined or claimed.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.coin.CoinCarveGetCoinResponse;
import com.ralredor.tvlive.entity.coin.CoinCarveResponse;
import com.ralredor.tvlive.entity.coin.CoinCarveTrumpetResponse;
import com.ralredor.tvlive.entity.coin.CoinRefresh;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.FeedCommonUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.SignDialogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.adutil.ShortVideoAdUtil;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.CoinCarveUserAvatarLayout;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.scrollview.ObservableScrollView;
import com.ralredor.tvlive.widget.textview.TrumpetTextLayout;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 瓜分金币页面
 */
@SuppressLint("NonConstantResourceId")
public class CoinCarveActivity extends BaseActivity {

    /**
     * Log tag used by every debug and exception log call in this class.
     */
    private final static String TAG = CoinCarveActivity.class.getSimpleName();

    /**
     * Pixel sizes below are converted once from dp or sp through the application context when the
     * activity is constructed; for example, on a screen with 3 px per dp, headerHeight is 410 × 3
     * = 1230 px.
     */
    private final int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.appContext);
    private final int headerHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 410);
    private final int sideMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 42);
    private final int bagItemHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 100);
    /**
     * Width left for the bag images after taking the 42dp margin off the screen width.
     */
    private final int contentWidth = screenWidth - sideMargin;
    /**
     * Width of the bag top image: the screen width minus bagItemHeight (100dp).
     */
    private final int bagTopWidth = screenWidth - bagItemHeight;
    private final int bagBackgroundHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 130);
    private final int bagTopHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 160);
    /**
     * coverHeight also sets the width of the reward config image, which is screenWidth -
     * coverHeight in both loadCarveData and showLoadError.
     */
    private final int coverHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 50);

    private final int headerImageSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 200);

    /**
     * 10dp unit used for margins, the rules dialog's rounded corners and, times three, the scroll
     * distance at which the header turns opaque.
     */
    private final int smallPadding = DisplayUtil.dpToPx(GlobalApplication.appContext, 10);

    /**
     * Ticker lines, reused across loads; every fill clears the list first so the ticker shows only
     * the latest set.
     */
    private final ArrayList<String> trumpetTexts = new ArrayList<>();
    /**
     * Avatar URLs of joiners, replaced only when the server returns a non-empty joiner list, so an
     * empty reply keeps the previous avatars.
     */
    private final List<String> joinerAvatars = new ArrayList<>();
    /**
     * Holds the observers of loadCarveData and claimCoin; clearing it in onDestroy disposes them
     * so their callbacks no longer reach the views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Text colour of the action button while it can be tapped; disabledColor is used whenever
     * setEnabled(false) is called on it.
     */
    private final int activeColor = Color.parseColor("#D34406");
    private final int disabledColor = Color.parseColor("#5A5A5A");
    /**
     * Span sizes in pixels: the first line of a two-line button label uses bigTextSize and the
     * rest uses smallTextSize.
     */
    private final int bigTextSize = DisplayUtil.spToPx(GlobalApplication.appContext, 17);
    private final int smallTextSize = DisplayUtil.spToPx(GlobalApplication.appContext, 12);

    @BindView(R.id.back_view)
    ImageView mBackView;
    @BindView(R.id.right_view)
    TextView mRightView;
    @BindView(R.id.header_view)
    RelativeLayout mHeaderView;
    @BindView(R.id.coin_carve_bag_bg_view)
    ImageView mCoinCarveBagBackgroundView;
    @BindView(R.id.coin_carve_bag_top_view)
    ImageView mCoinCarveBagTopView;
    @BindView(R.id.coin_carve_bag_effect_view)
    ImageView mCoinCarveBagEffectView;
    @BindView(R.id.coin_carve_bag_cover_view)
    ImageView mCoinCarveBagCoverView;
    @BindView(R.id.coin_carve_bag_bottom_view)
    ImageView mCoinCarveBagBottomView;
    @BindView(R.id.trumpet_label_view)
    TrumpetTextLayout mTrumpetLabelView;
    @BindView(R.id.coin_carve_content_header_view)
    ImageView mCoinCarveContentHeaderView;
    @BindView(R.id.coin_carve_user_avatar_view)
    CoinCarveUserAvatarLayout mUserAvatarLayout;
    @BindView(R.id.coin_carve_header_bg_view)
    ImageView mCoinCarveHeaderBgView;
    @BindView(R.id.coin_carve_header_title_view)
    TextView mCoinCarveHeaderTitleView;
    @BindView(R.id.coin_carve_reward_config_content_view)
    ImageView mCoinCarveRewardConfigView;
    @BindView(R.id.coin_carve_reward_num_view)
    TextView mCoinCarveCoinRewardNumView;
    @BindView(R.id.coin_carve_reward_desc_view)
    TextView mCoinCarveCoinRewardDescView;
    @BindView(R.id.coin_carve_user_num_view)
    TextView mCoinCarveUserNumView;
    @BindView(R.id.coin_carve_btn_view)
    TextView mCoinCarveBtn;
    @BindView(R.id.coin_carve_ad_layout)
    AdFrameLayout mCoinCarveAdLayout;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.coin_carve_rule_layout)
    ConstraintLayout mRedBagLayout;
    /**
     * Data from the last response whose errCode was 0.
     */
    private CoinCarveResponse.CoinCarveData carveData;
    /**
     * Handle of the countdown most recently started by bindCountdown, disposed and cleared in
     * onDestroy.
     */
    private Disposable countdownSubscription;

    /**
     * Set after a successful claim; onDestroy reads it for the "Receive" report parameter.
     */
    private volatile boolean coinClaimed = false;
    /**
     * Set after a successful registration (isReceive "1" with errCode 0); onDestroy reads it for
     * the "participate_in" report parameter.
     */
    private volatile boolean joined = false;
    /**
     * Whether the header has switched to the opaque white style, so the one-time bar change runs
     * only when the scroll crosses the threshold and not on every scroll event.
     */
    private boolean headerTransformed = false;

    /**
     * Height-to-width ratio from the "coin_page_ratio_w_h" config; 0 means it is not set and the
     * reward image falls back to 161/638.
     */
    private float imageRatio = 0.f;
    /**
     * A single builder shared by every loadSizedImage call; that method resets it each time, so it
     * must be used from the main thread only.
     */
    private ImageOptions.ImageOptionsBuilder imageOptions = new ImageOptions.ImageOptionsBuilder();

    /**
     * 绑定倒计时
     *
     * @param endTime 剩余秒数
     */
    private void bindCountdown(long sTime, long endTime, final TextView tv, final int taskStatus) {
        // Clock time of sTime, shown in every label this method sets.
        final String formatTime = DateUtil.formatTime(sTime);
        // Decides between the "tomorrow" label and the same-day handling based on whether sTime
        // falls on the current day.
        boolean isSameDay = DateUtil.isSameDay(sTime);

        //能否点击按钮
        if (!isSameDay) {
            // Not today: shows "明日<time>开启" when taskStatus is 1 and "明日<time>开奖" otherwise, and
            // leaves the button disabled with no countdown.
            if (tv != null) {
                tv.setText(String.format(Locale.CHINA, "明日%s" + (taskStatus == 1 ? "开启" : "开奖"), formatTime));
                tv.setEnabled(false);
                tv.setTextColor(disabledColor);
            }
        } else {

            //按钮内部视觉显示
            if (endTime > 3600) {
                // More than an hour away: shows only the start time, disabled, and no ticker runs,
                // so the label stays the same until the screen is loaded again.
                if (tv != null) {
                    tv.setText(String.format(Locale.CHINA, "%s可" + (taskStatus == 1 ? "开启" : "开奖"), formatTime));
                    tv.setEnabled(false);
                    tv.setTextColor(disabledColor);
                }
            } else {
                // Emits 0, 1, …, endTime, one value per second starting at once; for endTime 5 it
                // emits six values, and the last gives 5 - 5 = 0, which enables the button.
                // ioToMain delivers the ticks on the main thread, where the views are changed.
                Observable.intervalRange(0, endTime + 1, 0, 1, TimeUnit.SECONDS).compose(RxSchedulers.ioToMain()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle so onDestroy can stop the ticking.
                        countdownSubscription = d;
                    }

                    @Override
                    public void onNext(Long time) {

                        try {
                            LogUtil.debug(TAG, "startValue: " + endTime + ",time:" + time + ",taskStatus:" + taskStatus);
                            // Seconds still remaining at this tick.
                            long newEndTime = endTime - time;
                            if (newEndTime > 0) {
                                // Splits the remaining seconds into hours, minutes and seconds;
                                // for 3599 this gives 0, 59 and 59, shown as "00:59:59". Because
                                // only endTime ≤ 3600 gets here, h is 0 or 1.
                                long h = newEndTime / 3600;
                                long m = (newEndTime % 3600) / 60;
                                long s = (newEndTime % 3600) % 60;

                                String strH;
                                // Each part is padded to two digits by adding a leading "0" below
                                // 10.
                                if (h >= 10) {
                                    strH = h + "";
                                } else {
                                    strH = "0" + h;
                                }
                                String strm;
                                if (m >= 10) {
                                    strm = m + "";
                                } else {
                                    strm = "0" + m;
                                }
                                String strs;
                                if (s >= 10) {
                                    strs = s + "";
                                } else {
                                    strs = "0" + s;
                                }

                                // Two-line label: the event time with "开启" or "开奖" on the first
                                // line and hh:mm:ss on the second.
                                final String formatText = String.format(Locale.CHINA, "活动%1$s%2$s\n%3$s:%4$s:%5$s", formatTime, (taskStatus == 1 ? "开启" : "开奖"), strH, strm, strs);
                                SpannableString spannableString = new SpannableString(formatText);
                                // Characters 0 to 9 get the large size and the rest the small one.
                                spannableString.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize), 9, formatText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The button stays disabled while seconds remain.
                                tv.setEnabled(false);
                                tv.setTextColor(disabledColor);
                                tv.setText(spannableString);
                            } else {
                                // Countdown reached zero: the button gets the highlighted
                                // background and becomes tappable.
                                tv.setBackgroundResource(R.drawable.shape_fd7b65_22_corners);
                                // taskStatus below 2 (1 is the only such value loadCarveData
                                // passes) shows the join prompt; otherwise the label "领取金币" is
                                // set, and onActionButtonClick compares the button text against
                                // exactly this string to choose claimCoin.
                                if (taskStatus < 2) {
                                    SpannableString spannableString = new SpannableString("参与活动\n观看激励视频,即可参加");
                                    // "参与活动" (the first 4 characters) is large; the 12 characters
                                    // after the line break are small, which together make up the
                                    // 16-character text.
                                    spannableString.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize), 4, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv.setEnabled(true);
                                    tv.setTextColor(activeColor);
                                    tv.setText(spannableString);
                                } else {
                                    tv.setEnabled(true);
                                    tv.setTextColor(activeColor);
                                    tv.setText("领取金币");
                                }
                            }
                        } catch (Exception exception) {
                            // An exception is logged here inside onNext and does not reach the
                            // stream, so the next tick still runs.
                            LogUtil.logException(exception);
                        }
                    }

                    // Errors and completion need no handling; the final tick has already set the
                    // label.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    /**
     * Loads and renders the event; isReceive is "0" for the first load from loadData and "1" to
     * register after the reward video. It is sent as the "ext" query value and also decides which
     * error handling runs.
     */
    private void loadCarveData(String isReceive) {
        // Runs on the main thread with the zipped result of both requests.
        DisposableObserver<CoinCarveResult> observer = new DisposableObserver<CoinCarveResult>() {

            @Override
            public void onNext(CoinCarveResult coinCarveDataObj) {
                final CoinCarveResponse carveResponse = coinCarveDataObj.response;
                List<CoinCarveTrumpetResponse.Data> trumpetList = coinCarveDataObj.trumpetList;
                int code;
                // A missing response is mapped to code -123 so it takes the error branch below,
                // with the generic toast.
                if (carveResponse == null) {
                    code = -123;
                } else {
                    code = carveResponse.errCode;
                }
                if (code == 0) {
                    carveData = carveResponse.getData();
                    // A successful registration marks the user as joined and disables the button;
                    // the status logic below then sets the new label from the fresh data.
                    if (TextUtils.equals("1", isReceive)) {
                        joined = true;
                        LogUtil.debug(TAG, "参加成功------------");
                        mCoinCarveBtn.setEnabled(false);
                        mCoinCarveBtn.setTextColor(disabledColor);
                        ToastUtil.show("参加成功");
                    }

                    try {
                        // Every view update is wrapped in one try so a field missing from the data
                        // shows a toast and, on the first load, the fallback screen, instead of
                        // crashing.
                        String name = carveData.getName();
                        mCoinCarveHeaderTitleView.setText(name);
                        // Null image URLs become empty strings before they are handed to the
                        // loader.
                        String imgScale = carveData.getImgScale() == null ? "" : carveData.getImgScale();
                        String bgImg = carveData.getImgBg() == null ? "" : carveData.getImgBg();
                        ImageOptions.ImageOptionsBuilder rewardConfigOptions = new ImageOptions.ImageOptionsBuilder();
                        rewardConfigOptions.setUrl(imgScale);
                        // Height is width × imageRatio when the config set a ratio, otherwise
                        // width × 161 / 638 in integer math; for a width of 1000 px and no ratio
                        // this is 161000 / 638 = 252 px.
                        rewardConfigOptions.setSize(screenWidth - coverHeight, imageRatio > 0.f ? (int) ((screenWidth - coverHeight) * imageRatio) : (screenWidth - coverHeight) * 161 / 638);
                        rewardConfigOptions.setPlaceholder(R.drawable.background_commen_default_bottom);
                        rewardConfigOptions.setAnimated(false);
                        ImageLoader2.getInstance().load(mCoinCarveRewardConfigView, rewardConfigOptions.build());
                        ImageOptions.ImageOptionsBuilder headerBgOptions = new ImageOptions.ImageOptionsBuilder();
                        headerBgOptions.setUrl(bgImg);
                        headerBgOptions.setSize(screenWidth, headerHeight);
                        headerBgOptions.setPlaceholder(R.drawable.background_commen_default_wide);
                        headerBgOptions.setAnimated(false);
                        ImageLoader2.getInstance().load(mCoinCarveHeaderBgView, headerBgOptions.build());

                        String topTitle = carveData.getTopTitle();
                        // With no winners, the ticker shows only the event's top title, or nothing
                        // when that title is empty.
                        if (trumpetList == null || trumpetList.isEmpty()) {
                            trumpetTexts.clear();
                            if (!TextUtils.isEmpty(topTitle)) {
                                trumpetTexts.add(topTitle);
                            }
                        } else {
                            trumpetTexts.clear();
                            for (CoinCarveTrumpetResponse.Data trumpetObj : trumpetList) {
                                String nickname = trumpetObj.getName();
                                int coin = trumpetObj.getGetCoin();
                                int nameLength = nickname == null ? 0 : nickname.length();
                                // Names longer than 3 characters are cut to their first 3
                                // characters followed by "***", so "abcdef" becomes "abc***";
                                // names of 3 characters or fewer are kept whole.
                                if (nameLength > 3) {
                                    nickname = nickname.substring(0, 3) + "***";
                                }
                                // Each line reads "<name>获得 <coin> 金币".
                                trumpetTexts.add(String.format(Locale.CHINA, "%s获得 %d 金币", nickname, coin));
                            }
                        }
                        // The ticker is given the whole list again after every load.
                        mTrumpetLabelView.setScrollTextData(trumpetTexts);
                        List<CoinCarveResponse.CoinCarveJoiner> carveJoiners = carveData.getJoiner();
                        if (carveJoiners != null && !carveJoiners.isEmpty()) {
                            joinerAvatars.clear();
                            for (CoinCarveResponse.CoinCarveJoiner joinerObj : carveJoiners) {
                                joinerAvatars.add(joinerObj.getHeaderImg());
                            }

                            mUserAvatarLayout.setAvatars(joinerAvatars);
                        }
                        // Shows the prize pool value as text.
                        mCoinCarveCoinRewardNumView.setText(String.format(Locale.CHINA, "%s", carveData.getCoinPool()));

                        // Current time according to the server, in milliseconds, compared with the
                        // event times below.
                        long nowTime = DateUtil.getCurrentServerTime();
                        // Join start time, converted from seconds to milliseconds; it is used only
                        // as the time shown by the taskStatus 1 countdown.
                        long rewardOpenTime1 = carveData.getJoinBeginTime() * 1000L;
                        // Passed to bindCountdown unchanged, as the remaining seconds for the
                        // taskStatus 1 countdown.
                        long rewardOpenTime = carveData.getReLastTime();
                        // Time when the coins can be received, converted from seconds to
                        // milliseconds; it sets both the description text and the countdowns for
                        // taskStatus 2 and 3.
                        long rewardOpenTime2 = carveData.getRecBeginTime() * 1000L;
                        LogUtil.debug(TAG, String.format(Locale.CHINA, "rewardOpenTime:%1$s,nowTime:%2$s", rewardOpenTime2, nowTime));

                        Calendar calendar = Calendar.getInstance();
                        final String rewardTimeStr = DateUtil.formatTime(rewardOpenTime2);
                        // The formatted time is used only when it splits on ":" into exactly two
                        // parts, hour and minute; otherwise the fixed "明日 12 ：00 可瓜分" text stays.
                        final String[] split = rewardTimeStr == null ? null : rewardTimeStr.split(":");
                        String rewardTimeDesc = "明日 12 ：00 可瓜分";
                        if (split != null && split.length == 2) {
                            String hour = split[0];
                            String minute = split[1];

                            // Compares day-of-year values: a receive day later than today gives
                            // the "明日" (tomorrow) text, and any other case gives "今日" (today).
                            calendar.setTimeInMillis(nowTime);
                            int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
                            calendar.setTimeInMillis(rewardOpenTime2);
                            int rewardDay = calendar.get(Calendar.DAY_OF_YEAR);

                            if (nowDay < rewardDay) {
                                rewardTimeDesc = "明日 " + hour + " : " + minute + " 可瓜分";
                            } else {
                                rewardTimeDesc = "今日 " + hour + " : " + minute + " 可瓜分";
                            }
                        }

                        //报名时间,领取时间描述
                        mCoinCarveCoinRewardDescView.setText(rewardTimeDesc);

                        // Fills the join count and event name into the resource string's format.
                        mCoinCarveUserNumView.setText(String.format(Locale.CHINA, getResources().getString(R.string.coin_carve_join_user_desc), carveData.getJoinCount(), name));

                        // Chooses the button state: 1 counts down to the join start; 2 offers
                        // joining until doneStatus reaches 2 and then counts down to the receive
                        // time; 3 shows registration closed or the same countdown; 4 splits on
                        // doneStatus into closed (below 3), claim (3) and already claimed (4 or
                        // more); any other value disables the button.
                        int taskStatus = carveData.getTaskStatus();
                        LogUtil.debug(TAG, "taskStatus: " + taskStatus);
                        final int doneStatus = carveData.getDoneStatus();
                        if (taskStatus == 1) {
                            bindCountdown(rewardOpenTime1, rewardOpenTime, mCoinCarveBtn, taskStatus);
                        } else if (taskStatus == 2) {
                            if (doneStatus < 2) {
                                // The same two-size join prompt that bindCountdown shows when a
                                // taskStatus 1 countdown ends.
                                SpannableString spannableString = new SpannableString("参与活动\n观看激励视频,即可参加");
                                spannableString.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize), 4, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                mCoinCarveBtn.setEnabled(true);
                                mCoinCarveBtn.setTextColor(activeColor);
                                mCoinCarveBtn.setText(spannableString);
                            } else {
                                //执行倒计时
                                long lastTime = (rewardOpenTime2 - nowTime) / 1000;
                                bindCountdown(rewardOpenTime2, lastTime, mCoinCarveBtn, taskStatus);
                            }
                        } else if (taskStatus == 3) {
                            if (doneStatus < 2) {
                                mCoinCarveBtn.setEnabled(false);
                                mCoinCarveBtn.setTextColor(disabledColor);
                                mCoinCarveBtn.setText("报名已结束，请等待下一场");
                            } else {
                                //执行倒计时
                                long lastTime = (rewardOpenTime2 - nowTime) / 1000;
                                bindCountdown(rewardOpenTime2, lastTime, mCoinCarveBtn, taskStatus);
                            }
                        } else if (taskStatus == 4) {
                            if (doneStatus < 3) {
                                mCoinCarveBtn.setEnabled(false);
                                mCoinCarveBtn.setTextColor(disabledColor);
                                mCoinCarveBtn.setText("报名已结束，请等待下一场");
                            } else if (doneStatus < 4) {
                                mCoinCarveBtn.setEnabled(true);
                                mCoinCarveBtn.setTextColor(activeColor);
                                // This exact text makes a later tap call claimCoin.
                                mCoinCarveBtn.setText("领取金币");
                            } else {
                                mCoinCarveBtn.setEnabled(false);
                                mCoinCarveBtn.setTextColor(disabledColor);
                                mCoinCarveBtn.setText("金币已领取,请等待下一场");
                            }

                        } else {
                            mCoinCarveBtn.setEnabled(false);
                            mCoinCarveBtn.setTextColor(disabledColor);
                            // Any unlisted taskStatus keeps the button disabled; doneStatus 4 or
                            // more says the coins were already taken.
                            if (doneStatus >= 4) {
                                mCoinCarveBtn.setText("金币已领取,请等待下一场");
                            } else {
                                mCoinCarveBtn.setText("活动已结束，请等待下一场");
                            }
                        }
                    } catch (Exception exception) {
                        LogUtil.logException(exception);
                        ToastUtil.show("遇到错误了，请稍后再试");
                        // The fallback screen is shown only on the first load; after a
                        // registration attempt the earlier content stays.
                        if (TextUtils.equals("0", isReceive)) {
                            showLoadError();
                        }
                    }
                } else {
                    //活动已结束
                    if (code == 4018 || code == 4019 || code == 4021) {
                        mCoinCarveBtn.setEnabled(false);
                        mCoinCarveBtn.setTextColor(disabledColor);
                        mCoinCarveBtn.setText("活动已结束，请等待下一场");
                    }
                    String msg = carveResponse == null ? "" : carveResponse.msg;
                    ToastUtil.show(TextUtils.isEmpty(msg) ? "遇到错误了，请稍后再试" : msg);
                    if (TextUtils.equals("0", isReceive)) {
                        showLoadError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure of the main request ends up here; registration attempts get a "join
                // failed" toast instead of the fallback screen.
                LogUtil.logException(e);
                if (TextUtils.equals("0", isReceive)) {
                    ToastUtil.show("遇到错误了，请稍后再试");
                    showLoadError();
                } else {
                    ToastUtil.show("遇到错误啦，参与失败，请稍后再试");
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // zip pairs the event response with the winner list and emits once both are ready;
        // fetchTopReceivers never errors, so onError comes only from the event request.
        Observable.zip(Observable.create(new ObservableOnSubscribe<CoinCarveResponse>() {
            @Override
            public void subscribe(ObservableEmitter<CoinCarveResponse> emitter) throws Exception {
                try {
                    // GET request with "ext" set to isReceive, sent synchronously on the
                    // subscribing thread.
                    Request request = new Request.Builder().
                            url(HttpUrl.parse(ApiUrls.buildUrl("/api/v2/taskext/getCarveUp")).newBuilder().addQueryParameter("ext", isReceive).build()).get().build();
                    okhttp3.Response response = HttpClientHelper.executeSync(request);
                    // The body is read once as a string and parsed twice below when registering.
                    String responseStr = response.body().string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        // For registration only, errCode is read straight from the JSON to report
                        // success or failure; a parse problem is printed and does not stop the
                        // response from being emitted.
                        if (isReceive.equals("1")) {
                            try {
                                JSONObject json = new JSONObject(responseStr);
                                int errCode = json.getInt("errCode");
                                if (errCode != 0) {
                                    TeaUtil.reportCarveUpRegistration(false);
                                } else {
                                    TeaUtil.reportCarveUpRegistration(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Any parsed response is emitted, even one with a non-zero errCode; onNext
                        // checks the code.
                        CoinCarveResponse coinCarveData = GsonUtil.getInstance().fromJson(responseStr, CoinCarveResponse.class);
                        if (coinCarveData != null) {
                            emitter.onNext(coinCarveData);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                        }
                    } else {
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }), fetchTopReceivers(), new BiFunction<CoinCarveResponse, List<CoinCarveTrumpetResponse.Data>, CoinCarveResult>() {
            @Override
            public CoinCarveResult apply(CoinCarveResponse coinCarveResponse, List<CoinCarveTrumpetResponse.Data> data) throws Exception {
                CoinCarveResult coinCarveResult = new CoinCarveResult();
                coinCarveResult.response = coinCarveResponse;
                coinCarveResult.trumpetList = data;
                return coinCarveResult;
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(observer);
        // Tracked so onDestroy can dispose it.
        disposables.add(observer);
    }

    /**
     * 领取金币
     */
    private void claimCoin() {
        // Shows a loading indicator and disables the button first, so more taps cannot start a
        // second request while this one runs.
        ToastUtil.showLoading("金币领取中");
        if (mCoinCarveBtn != null) {
            mCoinCarveBtn.setEnabled(false);
            mCoinCarveBtn.setTextColor(disabledColor);
        }

        DisposableObserver<CoinCarveGetCoinResponse> observer = new DisposableObserver<CoinCarveGetCoinResponse>() {


            @Override
            public void onNext(CoinCarveGetCoinResponse response) {
                // Success hides the loading indicator, reports the claimed data and shows the
                // reward dialog, whose extra button asks for another reward video with no result
                // callback.
                if (response.errCode == 0) {
                    ToastUtil.hideLoading();
                    TeaUtil.reportCarveUpCollection(response.getData());
                    SignDialogUtil.showCoinRewardDialog(CoinCarveActivity.this, response.getData(), FeedCommonUtil.FeedSite.Site_CarveDialog, ShortVideoAdUtil.getAppName(), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RewardVideoAd2.requestRewardVideo(CoinCarveActivity.this, null, true, "PLACEHOLDER_AD_ID_1", "PLACEHOLDER_AD_ID_2", "PLACEHOLDER_AD_ID_3", "PLACEHOLDER_AD_ID_4", 5, "jlsp-zsg");
                        }
                    });
                    // The button stays disabled with the already-claimed text, which does not
                    // match "领取金币", so a further tap goes to the reward video branch.
                    mCoinCarveBtn.setEnabled(false);
                    mCoinCarveBtn.setTextColor(disabledColor);
                    mCoinCarveBtn.setText("金币已领取,请等待下一场");
                    coinClaimed = true;
                    // Sticky, so a CoinRefresh subscriber that registers later still receives it.
                    EventBus.getDefault().postSticky(new CoinRefresh());
                } else {
                    // A non-zero errCode re-enables the button so the user can try the claim
                    // again; the server message is shown when present.
                    String msg = response.msg;
                    ToastUtil.showError(TextUtils.isEmpty(msg) ? "领取失败,请再次领取" : msg);
                    if (mCoinCarveBtn != null) {
                        mCoinCarveBtn.setEnabled(true);
                        mCoinCarveBtn.setTextColor(activeColor);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure also re-enables the button for another try.
                ToastUtil.showError("领取失败,请再次领取");
                if (mCoinCarveBtn != null) {
                    mCoinCarveBtn.setEnabled(true);
                    mCoinCarveBtn.setTextColor(activeColor);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<CoinCarveGetCoinResponse>() {
            @Override
            public void subscribe(ObservableEmitter<CoinCarveGetCoinResponse> emitter) throws Exception {
                try {
                    // GET to the claim endpoint with ext "0" and code "carveUp", executed
                    // synchronously inside the subscription.
                    Request request = new Request.Builder().
                            url(HttpUrl.parse(ApiUrls.buildUrl("/api/taskext/getCoin")).newBuilder().addQueryParameter("ext", "0").addQueryParameter("code", "carveUp").build()).get().build();
                    okhttp3.Response response = HttpClientHelper.executeSync(request);
                    String responseStr = response.body().string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        CoinCarveGetCoinResponse coinCarveData = GsonUtil.getInstance().fromJson(responseStr, CoinCarveGetCoinResponse.class);
                        if (coinCarveData != null) {
                            emitter.onNext(coinCarveData);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                        }
                    } else {
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(observer);
        disposables.add(observer);
    }

    /**
     * Fetches the recent winners for the ticker; any failure becomes an empty list, so the zip in
     * loadCarveData still completes and the ticker falls back to the top title.
     */
    private Observable<List<CoinCarveTrumpetResponse.Data>> fetchTopReceivers() {
        return Observable.create(new ObservableOnSubscribe<List<CoinCarveTrumpetResponse.Data>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CoinCarveTrumpetResponse.Data>> emitter) throws Exception {
                try {
                    String url = ApiUrls.buildUrl("/api/taskext/getReceiveTop");
                    Request request = new Request.Builder().url(url).get().build();
                    okhttp3.Response response = HttpClientHelper.executeSync(request);
                    String responseStr = response.body().string();
                    if (TextUtils.isEmpty(responseStr)) {
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    } else {
                        CoinCarveTrumpetResponse coinCarveTrumpetResponse = GsonUtil.getInstance().fromJson(responseStr, CoinCarveTrumpetResponse.class);
                        // The list is emitted only when the response parsed, its errCode is 0 and
                        // its data is present; every other case raises an error that the recovery
                        // below turns into an empty list.
                        if (coinCarveTrumpetResponse != null && coinCarveTrumpetResponse.errCode == 0 && coinCarveTrumpetResponse.getData() != null) {
                            emitter.onNext(coinCarveTrumpetResponse.getData());
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                        }
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<CoinCarveTrumpetResponse.Data>>>() {
            @Override
            public ObservableSource<? extends List<CoinCarveTrumpetResponse.Data>> apply(Throwable throwable) throws Exception {
                // Replaces any error with an empty list so a ticker failure never blocks the event
                // data.
                return Observable.just(new ArrayList<CoinCarveTrumpetResponse.Data>());
            }
        });
    }

    /**
     * Fills the screen with local placeholders and zero values when the first load fails.
     */
    private void showLoadError() {
        try {
            // Uses the same size formula as the loaded reward image, so the placeholder takes the
            // same space.
            loadSizedImage(R.drawable.background_commen_default_bottom, screenWidth - coverHeight, imageRatio > 0.f ? (int) ((screenWidth - coverHeight) * imageRatio) : (screenWidth - coverHeight) * 161 / 638, mCoinCarveRewardConfigView);
            loadSizedImage(R.drawable.background_commen_default_wide, screenWidth, headerHeight, mCoinCarveHeaderBgView);
            mCoinCarveCoinRewardDescView.setText("明日 12 ：00 可瓜分");
            mCoinCarveUserNumView.setText(String.format(Locale.CHINA, getResources().getString(R.string.coin_carve_join_user_desc), 0, "瓜分金币"));
            mCoinCarveHeaderTitleView.setText("瓜分金币");
            // The button is disabled with an error text; only a new load can enable it again.
            mCoinCarveBtn.setEnabled(false);
            mCoinCarveBtn.setTextColor(disabledColor);
            mCoinCarveBtn.setText("出错了，请稍后再试");
            mCoinCarveCoinRewardNumView.setText("0");
            trumpetTexts.clear();
            // Two identical lines are given to the ticker.
            trumpetTexts.add("参与瓜分金币金币，早来多得");
            trumpetTexts.add("参与瓜分金币金币，早来多得");
            mTrumpetLabelView.setScrollTextData(trumpetTexts);
        } catch (Exception exception) {
            LogUtil.logException(exception);
        }
    }

    /**
     * 按指定尺寸加载本地图片资源
     */
    private void loadSizedImage(int resId, int width, int height, ImageView view) {
        // The shared builder is reset before use so a URL or size from an earlier call is not
        // carried into this one.
        ImageOptions.ImageOptionsBuilder options = imageOptions;
        options.reset();
        options.setResId(resId);
        options.setAnimated(false);
        options.setSize(width, height);
        ImageLoader2.getInstance().load(view, options.build());
    }

    /**
     * 显示规则弹窗
     */
    private void showRulesDialog() {
        final OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_coin_carve_rules);
        // The dialog is two thirds of the screen width.
        builder.setWidth(DisplayUtil.getScreenWidth(GlobalApplication.appContext) * 2 / 3);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                View mContentView = holder.getRootView();
                GradientDrawable mContentDrawable = new GradientDrawable();
                mContentDrawable.setShape(GradientDrawable.RECTANGLE);
                // Rounds the dialog root with a 10 px corner radius.
                mContentDrawable.setCornerRadius(10);
                mContentView.setBackground(mContentDrawable);

                ImageView coinCarveRulesIcon = (ImageView) holder.findView(R.id.coin_carve_rules_header_img);
                ImageOptions.ImageOptionsBuilder iconOptions = new ImageOptions.ImageOptionsBuilder();
                iconOptions.setResId(R.drawable.coin_carve_rules_icon);
                // The header icon is sized to the dialog width and 160dp tall.
                iconOptions.setSize(DisplayUtil.getScreenWidth(GlobalApplication.appContext) * 2 / 3, DisplayUtil.dpToPx(GlobalApplication.appContext, 160));
                ImageLoader2.getInstance().load(coinCarveRulesIcon, iconOptions.build());

                TextView coinCarveRulesTitleView = (TextView) holder.findView(R.id.coin_carve_rules_title_view);
                coinCarveRulesTitleView.setText("活动规则");

                TextView coinCarveContentView = (TextView) holder.findView(R.id.coin_carve_rules_content_view);
                GradientDrawable mContentViewDrawable = new GradientDrawable();
                mContentViewDrawable.setShape(GradientDrawable.RECTANGLE);
                mContentViewDrawable.setColor(Color.WHITE);
                // The eight values are radius pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the bottom two corners are rounded by smallPadding.
                mContentViewDrawable.setCornerRadii(new float[]{0, 0, 0, 0, smallPadding, smallPadding, smallPadding, smallPadding});
                coinCarveContentView.setBackground(mContentViewDrawable);
                try {
                    // The rules text comes from the "sign1" config entry; if the lookup fails the
                    // text view keeps its layout default and the error is logged.
                    JSONObject configObj = CopyWritingManager.getInstance().getActionObject("sign1", false);
                    String content = configObj.optString("Carve up gold coins");
                    coinCarveContentView.setText(content);
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        });
        // The close button is the only registered click view, and it dismisses the dialog.
        builder.addClickViewId(R.id.coin_carve_rules_close_btn);
        builder.setClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                if (v.getId() == R.id.coin_carve_rules_close_btn) {
                    dialog.dismiss();
                }
            }
        });
        // Back and outside touches do not close the dialog, so the close button is the only way
        // out.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    private void onActionButtonClick() {
        // The action is chosen by the button's current text: only the exact claim label calls
        // claimCoin, and any other enabled label plays a reward video.
        if (TextUtils.equals("领取金币", mCoinCarveBtn.getText().toString())) {
            claimCoin();
        } else {
            //观看广告，参与游戏
            RewardVideoAd2.requestRewardVideo(this, new RewardVideoAd2.RewardVerifyCallback() {
                @Override
                public void onRewardVerify() {
                    // After the video, registration is sent with ext "1"; both the verify and the
                    // failed callback make the same call.
                    loadCarveData("1");
                }

                @Override
                public void onRewardFailed() {
                    loadCarveData("1");
                }
            }, false, "PLACEHOLDER_AD_ID_1", "PLACEHOLDER_AD_ID_2", "PLACEHOLDER_AD_ID_3", "PLACEHOLDER_AD_ID_4", 5, "jlsp-zsg");
        }
    }

    @Override
    protected int inflateLayoutId() {
        // Layout whose ids match the @BindView fields above.
        return R.layout.activity_coin_carve;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Makes the header act as the title bar under a transparent status bar.
        ImmersionBar.with(this).titleBar(R.id.header_view).navigationBarEnable(false).init();

        // Local bag images are loaded at fixed sizes; for example, the effect image is 2 × 100dp
        // wide and 100 × 225 / 300 = 75dp tall.
        loadSizedImage(R.drawable.coin_carve_bag_background, contentWidth, bagBackgroundHeight, mCoinCarveBagBackgroundView);
        loadSizedImage(R.drawable.coin_carve_bag_top, bagTopWidth, bagTopHeight, mCoinCarveBagTopView);
        loadSizedImage(R.drawable.coin_carve_bag_effect, bagItemHeight * 2, bagItemHeight * 225 / 300, mCoinCarveBagEffectView);
        loadSizedImage(R.drawable.coin_carve_bag_cover, contentWidth, coverHeight, mCoinCarveBagCoverView);
        loadSizedImage(R.drawable.coin_carve_bag_bottom, contentWidth, bagItemHeight, mCoinCarveBagBottomView);

        // Height is headerImageSize × 67 / 381 in integer math; at 600 px wide this gives 40200 /
        // 381 = 105 px.
        loadSizedImage(R.drawable.coin_carve_reward_config_header, headerImageSize, headerImageSize * 67 / 381, mCoinCarveContentHeaderView);

        // Posted to the view's queue so the feed ad loads after the current initialization has
        // finished.
        mCoinCarveAdLayout.post(new Runnable() {
            @Override
            public void run() {
                FeedCommonUtil feedCommonUtil = new FeedCommonUtil();
                feedCommonUtil.setSite(FeedCommonUtil.FeedSite.Site_CarveBottom);
                feedCommonUtil.loadAd(CoinCarveActivity.this, mCoinCarveAdLayout, false);
            }
        });

        //读取页面配置：红包区域位置与奖励配置图宽高比
        try {
            JSONObject configObj;
            configObj = CopyWritingManager.getInstance().getActionObject("sign1", false);
            // A positive "coin_carve_page_header_show" moves the rules layout down: top = 2 × 10dp
            // + (3 × 100dp + 10dp) = 330dp, with 20dp side margins.
            int show = configObj.optInt("coin_carve_page_header_show");
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRedBagLayout.getLayoutParams();
            if (show > 0 && layoutParams != null) {
                int top = smallPadding * 2 + (bagItemHeight * 3 + smallPadding);
                layoutParams.setMargins(smallPadding * 2, top, smallPadding * 2, 0);
            }

            // The ratio is given as "w:h" and stored as h / w; "638:161" gives about 0.252. Text
            // that is not two integers leaves imageRatio at 0.
            String activityImageRatio = configObj.optString("coin_page_ratio_w_h");
            if (!TextUtils.isEmpty(activityImageRatio)) {
                String[] configList = activityImageRatio.split(":");
                if (configList.length == 2) {
                    try {
                        int w = Integer.parseInt(configList[0]);
                        int h = Integer.parseInt(configList[1]);
                        imageRatio = h / (w * 1.f);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // Fades the status bar in as the page scrolls.
        mScrollView.setCallback(new ObservableScrollView.ScrollCallback() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {

                //移动距离
                int distance = Math.abs(y);

                // Opacity grows with scroll distance over 30dp; at 3 px per dp that is 90 px, so a
                // scroll of 45 px gives 0.5.
                float alphaValue = distance / (smallPadding * 3 * 1.f);
                LogUtil.debug(TAG, "alphaValue:" + alphaValue);
                // At full opacity the white bar with dark font is applied once per crossing; the
                // dark back icon and black right text are set on every such event.
                if (alphaValue >= 1) {
                    if (!headerTransformed) {
                        headerTransformed = true;
                        ImmersionBar.with(CoinCarveActivity.this).
                                statusBarColorTransform(R.color.white).
                                statusBarDarkFont(true).
                                addViewSupportTransformColor(mHeaderView).
                                barAlpha(1.f).
                                init();
                    }
                    mBackView.setImageResource(R.drawable.back);
                    mRightView.setTextColor(ContextCompat.getColor(GlobalApplication.appContext, R.color.black));
                } else {
                    // Below the threshold the white icons return once when coming back from the
                    // opaque state, and the bar is applied again with the current alpha on every
                    // scroll event.
                    if (headerTransformed) {
                        headerTransformed = false;
                        mBackView.setImageResource(R.drawable.back_white);
                        mRightView.setTextColor(ContextCompat.getColor(GlobalApplication.appContext, R.color.white));
                    }
                    ImmersionBar.with(CoinCarveActivity.this).
                            statusBarColorTransform(R.color.white).
                            statusBarDarkFont(false).
                            addViewSupportTransformColor(mHeaderView).
                            barAlpha(alphaValue).
                            init();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First load uses ext "0", so an error shows the fallback screen.
        loadCarveData("0");
    }

    /**
     * One handler for the action button, back arrow and rules text, dispatched by view id.
     */
    @OnClick({R.id.coin_carve_btn_view, R.id.back_view, R.id.right_view})
    void onPageClick(View view) {
        switch (view.getId()) {
            case R.id.coin_carve_btn_view:
                onActionButtonClick();
                break;
            case R.id.back_view:
                onBackPressed();
                break;
            case R.id.right_view:
                showRulesDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Posts a sticky PageToSignTabEvent labelled "瓜分金币" before the activity closes, so a
        // subscriber can receive it even after registering later.
        EventBus.getDefault().postSticky(new PageToSignTabEvent("瓜分金币"));
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending load and claim observers so their callbacks stop.
        if (disposables != null) {
            disposables.clear();
        }
        // The countdown is not in the composite, so it is disposed on its own here.
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
            countdownSubscription = null;
        }
        try {
            // Reports once per screen whether the user joined and whether coins were claimed, as
            // "1" or "0".
            TeaReporter teaReporter = new TeaReporter("Carve_coins_base");
            teaReporter.addParam("participate_in", joined ? "1" : "0");
            teaReporter.addParam("Receive", coinClaimed ? "1" : "0");
            teaReporter.send();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Pairs the event response with the winner list so zip can emit both as one value.
     */
    private static class CoinCarveResult {
        public CoinCarveResponse response;
        public List<CoinCarveTrumpetResponse.Data> trumpetList;
    }
}
