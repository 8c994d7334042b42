/*
 * Runs a nightly sleep-for-coins page. It fetches the user's sleep record from
 * /api/taskext/getSleep, and a one-second timer then redraws a time-of-day scene and a
 * phase-specific button, coin counter and tips from that record and the server clock. Sign-up
 * sends the same request with ext=1. Claiming goes through a confirmation dialog and a rewarded
 * video, then /api/taskext/getCoin, then a refetch. The steps share state in fields: sleepResult,
 * the phase in currentState, the scene slot in currentSlot, errorMsg and the coin base times. The
 * order is initViews → refreshLayout, which starts the timer; loadData → fetchSleepResult; then
 * each tick → refreshStatus → refreshLayout.
 */
package com.ralredor.tvlive.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.SleepResultEntity;
import com.ralredor.tvlive.entity.coin.CoinRefresh;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.FeedCommonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.adutil.ShortVideoAdUtil;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.SignDialogUtil;
import com.ralredor.tvlive.utils.AnimationHelper;
import com.ralredor.tvlive.widget.BezierView;
import com.ralredor.tvlive.widget.DsjSleepTip;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SleepActvity extends BaseActivity implements View.OnClickListener {

    /**
     * Each slot starts with a space so it can be appended to the formatted date before parsing;
     * the index of the first slot still ahead of the current time picks the scene and GREETINGS
     * entry.
     */
    private static final String[] TIME_SLOTS = {" 07:00", " 12:00", " 18:00", " 20:00"};
    /**
     * Entries 0–3 match TIME_SLOTS by index; entry 4 is the fallback used when no greeting was
     * set.
     */
    private static final String[] GREETINGS = {"Hi，晚上好", "Hi,上午好", "Hi,下午好", "Hi,傍晚好", "Hi，晚上好"};
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.bottom)
    AppCompatImageView mBottom;
    @BindView(R.id.sun)
    AppCompatImageView mSun;
    @BindView(R.id.cloudel)
    AppCompatImageView mCloudel;
    @BindView(R.id.clouder)
    AppCompatImageView mClouder;
    @BindView(R.id.sine)
    AppCompatImageView mSine;
    @BindView(R.id.hello_tv)
    AppCompatTextView mHelloTv;
    @BindView(R.id.time_tv)
    AppCompatTextView mTimeTv;
    @BindView(R.id.coin_tv)
    AppCompatTextView mCoinTv;
    @BindView(R.id.coin)
    AppCompatImageView mCoinImg;
    @BindView(R.id.bezier_1)
    BezierView bezier1;
    @BindView(R.id.bezier_2)
    BezierView bezier2;
    @BindView(R.id.tip)
    DsjSleepTip mTip;
    @BindView(R.id.rule_img)
    AppCompatImageView mRuleImg;
    @BindView(R.id.get_tip)
    AppCompatTextView mGetTip;
    @BindView(R.id.load)
    DSJGifLoadingView mLoad;
    @BindView(R.id.fairy)
    AppCompatImageView mFairy;
    @BindView(R.id.btn)
    AppCompatTextView mBtn;
    /**
     * Indexed by the position refreshLayout derives from the slot: 0 for slots 1 and 2, 1 for slot
     * 3, 2 otherwise.
     */
    private static final int[] BG_RES_IDS = {
            R.drawable.sleep_morning_bg,
            R.drawable.sleep_noon_bg,
            R.drawable.sleep_daybreak_bg,
    };
    /**
     * Non-null once the clock has started; startTimer uses this to start it only once.
     */
    private Disposable timerDisposable;
    /**
     * Latest record from the server, null until the first successful fetch; the timer skips
     * refreshStatus while it is null, and refreshStatus reads it without a null check.
     */
    private SleepResultEntity sleepResult;
    private String greeting = "";
    /**
     * Starts at -2, a value the local slot in refreshLayout (-1 to 4) never takes, so the first
     * refreshLayout call always draws the scene.
     */
    private long currentSlot = -2;
    /**
     * Seconds; 0 means unset. Only updateCoinGain assigns it, on its first call, and it is the
     * start point of the rising counter.
     */
    private long coinBaseTime = 0;
    /**
     * Seconds of the server clock when the last getSleep response came back; updateCoinDecay
     * measures decay from here.
     */
    private long reduceBaseTime = 0;
    /**
     * Both flags only go from false to true, and onDestroy reports them.
     */
    private volatile boolean participated = false;
    private volatile boolean received = false;
    /**
     * One builder shared by every image load; each use calls reset() first so options from the
     * previous image do not carry over.
     */
    private ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_sleep;
    }


    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .titleBar(R.id.swipe_toolbar)
                .init();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mRuleImg.setOnClickListener(this);
        mCoinImg.setOnClickListener(this);
        refreshLayout();
    }

    /**
     * Phase index 0–5 last seen by refreshStatus; -1 before the first record is shown.
     */
    private int currentState = -1;


    /**
     * Returns true only when the phase actually changes to a value other than -1. Moving from 1 to
     * 2 returns true; calling with 2 again returns false.
     */
    private boolean changeState(final int e) {
        if (currentState != e) {
            currentState = e;
            return e != -1;
        }
        return false;
    }

    /**
     * Turns a seconds count into zero-padded H:M:S text. Callers pass the time left until a
     * boundary. For example, 125 gives secs 5 and mins 2, so the result is "00:02:05".
     */
    private String formatDuration(long duration) {
        int dura = (int) duration;
        int secs = 0;
        int mins = 0;
        int hours = 0;

        secs = dura % 60;
        dura = dura - secs;
        mins = (dura / 60) % 60;
        dura = dura - (10 * mins);
        hours = dura / 3600;

        String fullDuration = (hours < 10 ? ("0" + hours) : hours) + ":" +
                (mins < 10 ? ("0" + mins) : mins) + ":" +
                (secs < 10 ? ("0" + secs) : secs);

        return fullDuration;
    }


    /**
     * Picks the time-of-day slot from the server clock and sets the greeting on every call. It
     * rebuilds the background, sun, clouds and sine images and their animations only when the slot
     * differs from the stored one. It is called from initViews and at the end of each
     * refreshStatus.
     */
    private synchronized void refreshLayout() {
        long currentTime = DateUtil.getCurrentServerTime();
        int position = 0;
        int currentSlot = -1;
        for (int i = 0; i < TIME_SLOTS.length; i++) {
            try {
                // Builds today's slot time by joining the formatted date with the slot text; a
                // parse failure ends the search with the slot reached so far.
                Date slotDate = DateUtil.getDashDateTimeFormat().parse(DateUtil.getDashDateFormat().format(new Date(currentTime)) + TIME_SLOTS[i]);
                if (currentTime < slotDate.getTime()) {
                    currentSlot = i;
                    greeting = GREETINGS[i];
                    // Example: at 13:30, slots 0 and 1 have passed and " 18:00" is next, so slot 2
                    // gives "Hi,下午好" and background position 0.
                    if (currentSlot == 1 || currentSlot == 2) {
                        position = 0;
                    } else if (currentSlot == 3) {
                        position = 1;
                    } else {
                        position = 2;
                    }
                    break;
                }
            } catch (Exception e) {
                LogUtil.i(e);
                break;
            }
            //未落入该时段时先记为下一时段
            currentSlot = i + 1;
            // If all four slots have passed, the loop ends with slot 4 and position 2, which the
            // switch below draws with the night images.
            position = 2;
        }
        //处于活动时段内
        if (sleepResult != null && currentTime / 1000 > sleepResult.getJoinBeginTime() && currentTime / 1000 < sleepResult.getEndTime()) {
            //状态为1时问候语不变
            greeting = sleepResult.getDoneStatus() == 1 ? greeting : "睡觉啦，晚安";
        }

        // Greeting is a field and is not cleared between calls, so this fallback applies only
        // while nothing has set it yet.
        if (TextUtils.isEmpty(greeting)) {
            greeting = GREETINGS[4];
        }
        mHelloTv.setText(greeting);
        //时段不变则不刷新视图
        if (this.currentSlot == currentSlot) {
            return;
        }


        // From here on, the scene is rebuilt for the new slot.
        this.currentSlot = currentSlot;
        mRoot.setBackgroundResource(BG_RES_IDS[position]);
        // Only the first call starts the clock; later calls return because timerDisposable is
        // already set.
        startTimer();
        // Width is already in pixels, so the height keeps the 1500:1318 ratio of the bottom
        // artwork at full screen width.
        loadImageWidth(mBottom, R.drawable.sleep_bottom, DisplayUtil.getScreenWidth(this), 1500, 1318);
        // Width in dp, leaving 44 dp of the screen width unused.
        int sineWidth = DisplayUtil.getScreenWidthDp(this) - 44;
        // Removes any view Animation left from the previous slot before new loops are started on
        // the same views.
        mCloudel.clearAnimation();
        mClouder.clearAnimation();
        mSine.clearAnimation();
        switch (currentSlot) {
            case 0:
            // The default branch also catches slot -1 (failed parse) and slot 4 (after the last
            // slot); those get the moon and night clouds, and the sine view is hidden.
            default:
                loadImage(mSun, R.drawable.sleep_moon, 103.5f, 103.5f, 110);
                loadImage(mCloudel, R.drawable.sleep_cloudl_night, 137, 137, 21);
                loadImage(mClouder, R.drawable.sleep_cloudr_night, 110.5f, 110.5f, 29.5f);
                loadImage(mSine, 0, sineWidth, 331, 301.5f);
                mSine.setVisibility(View.GONE);
                break;
            case 1:
                loadImage(mSun, R.drawable.sleep_sun_climb, 103.5f, 103.5f, 110);
                loadImage(mCloudel, R.drawable.sleep_cloudl_afternoon, 137, 137, 21);
                loadImage(mClouder, R.drawable.sleep_cloudr_afternoon, 110.5f, 110.5f, 29.5f);
                loadImage(mSine, R.drawable.sleep_afternoon_sine, sineWidth, 331, 301.5f);
                AnimationHelper animationHelper1 = new AnimationHelper();
                animationHelper1.startRotateLoop(mSine, 15000, -30, 15, 1, 0);
                break;
            case 2:
                loadImage(mSun, R.drawable.sleep_sun_climb, 103.5f, 103.5f, 110);
                loadImage(mCloudel, R.drawable.sleep_cloudl_afternoon, 137, 137, 21);
                loadImage(mClouder, R.drawable.sleep_cloudr_afternoon, 110.5f, 110.5f, 29.5f);
                loadImage(mSine, R.drawable.sleep_afternoon_sine, sineWidth, 331, 301.5f);
                AnimationHelper animationHelper2 = new AnimationHelper();
                animationHelper2.startRotateLoop(mSine, 15000, -30, 15, 1, 0);
                break;
            case 3:
                loadImage(mSun, R.drawable.sleep_sun_climb, 103.5f, 103.5f, 110);
                loadImage(mCloudel, R.drawable.sleep_cloudl_morning, 137, 137, 21);
                loadImage(mClouder, R.drawable.sleep_cloudr_morning, 110.5f, 110.5f, 29.5f);
                loadImage(mSine, R.drawable.sleep_afternoon_sine, sineWidth, 331, 301.5f);
                AnimationHelper animationHelper3 = new AnimationHelper();
                animationHelper3.startRotateLoop(mSine, 15000, -30, 15, 1, 0);
                break;
        }

        //滑动
        int sliderW = DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 153.5f);
        // The right cloud travels left by the screen width minus 153.5 dp over 15 s; the left
        // cloud below travels right by the width minus 193 dp over 25 s.
        AnimationHelper cloudRSlideAnim = new AnimationHelper();
        cloudRSlideAnim.startHorizontalSlideLoop(mClouder, 0, -sliderW, 15000);

        sliderW = DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 193f);
        AnimationHelper cloudLSlideAnim = new AnimationHelper();
        cloudLSlideAnim.startHorizontalSlideLoop(mCloudel, 0, sliderW, 25000);

        // The rule icon URL comes from the copywriting config. The bundled icon is used both when
        // the URL is empty and when the lookup throws.
        try {
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("sign1", false);
            String url = jsonObject.optString("img_rule_sleep");
            if (!TextUtils.isEmpty(url)) {
                loadImage(mRuleImg, url, 62, 62, 55.5f);
            } else {
                loadImage(mRuleImg, R.drawable.sleep_rule, 62, 62, 55.5f);
            }
        } catch (Exception e) {
            LogUtil.i(e);
            loadImage(mRuleImg, R.drawable.sleep_rule, 62, 62, 55.5f);
        }

    }

    /**
     * Sizes the button to targetWidth dp and keeps the image's aspect ratio. For example, if 205
     * dp converts to 615 px, a 205×60 image gives a height of round(615×60/205) = 180. The width
     * is set 1 px wider than the computed value. The view's parent must use ConstraintLayout
     * params or the cast fails.
     */
    private void setButtonImage(final AppCompatTextView textView, final int res, final float targetWidth, final float imageWidth, final float imageHeight) {
        if (textView == null || targetWidth <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        //宽度 取整
        int intWith = DisplayUtil.dpToPx(this, targetWidth);
        int intHeight = Math.round((intWith * imageHeight) / imageWidth);
        ConstraintLayout.LayoutParams layoutP = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        layoutP.width = intWith + 1;
        layoutP.height = intHeight;
        textView.setLayoutParams(layoutP);
        // The image is loaded into a target and set as the background, so the button text stays
        // drawn on top.
        ImageLoader2.getInstance().loadIntoTarget(this, new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (textView != null) {
                    textView.setBackground(resource);
                }
            }
        }, imageOptionsBuilder.reset().setResId(res).setAnimate(false).setSize(intWith, intHeight).build());

    }

    /**
     * Same sizing rule as setButtonImage, but the picture is shown as the ImageView's content. A
     * String is loaded as a URL and an Integer as a resource id; any other type only resizes the
     * view.
     */
    private void loadImage(final AppCompatImageView imageView, final Object url, final float targetWidth, final float imageWidth, final float imageHeight) {
        if (imageView == null || targetWidth <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }

        //宽度 取整
        int intWith = DisplayUtil.dpToPx(this, targetWidth);
        int intHeight = Math.round((intWith * imageHeight) / imageWidth);
        ConstraintLayout.LayoutParams layoutP = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutP.width = intWith + 1;
        layoutP.height = intHeight;
        imageView.setLayoutParams(layoutP);
        if (url instanceof String) {
            ImageLoader2.getInstance().displayImage(imageView, imageOptionsBuilder.reset().setUrl((String) url).setAnimate(false).setSize(intWith, intHeight).build());
        } else if (url instanceof Integer) {
            ImageLoader2.getInstance().displayImage(imageView, imageOptionsBuilder.reset().setResId((Integer) url).setAnimate(false).setSize(intWith, intHeight).build());
        }

    }

    /**
     * Variant of loadImage whose width is already in pixels, so no dp conversion is applied before
     * the aspect-ratio height is computed.
     */
    private void loadImageWidth(final AppCompatImageView imageView, final Object url, final int targetwidth, final float imageWidth, final float imageHeight) {
        if (imageView == null || targetwidth <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }

        int intHeight = Math.round((targetwidth * imageHeight) / imageWidth);
        ConstraintLayout.LayoutParams layoutP = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutP.width = targetwidth + 1;
        layoutP.height = intHeight;
        imageView.setLayoutParams(layoutP);
        if (url instanceof String) {
            ImageLoader2.getInstance().displayImage(imageView, imageOptionsBuilder.reset().setUrl((String) url).setAnimate(false).setSize(targetwidth, intHeight).build());
        } else if (url instanceof Integer) {
            ImageLoader2.getInstance().displayImage(imageView, imageOptionsBuilder.reset().setResId((Integer) url).setAnimate(false).setSize(targetwidth, intHeight).build());
        }

    }


    /**
     * 累加
     */
    private synchronized void updateCoinGain(long currentTime) {
        // Rising counter shown before claiming: one coin per full 3 seconds since coinBaseTime,
        // added to the record's unGetCoin and capped at canGetCoinMax. currentTime is in seconds.
        if (coinBaseTime == 0) {
            coinBaseTime = currentTime;
        }
        if (!mCoinImg.isShown()) {
            loadImage(mCoinImg, R.drawable.sleep_icon_coin, 60, 60, 60);
        }
        ViewUtils.showViews(bezier1, mCoinImg, mCoinTv);

        // The curve animation is pointed forward only on seconds divisible by 3, the same step at
        // which the count rises.
        if (currentTime % 3 == 0) {
            bezier1.setForward(true);
        }
        long delta = currentTime - coinBaseTime;
        //得到当前增长total
        delta = (delta - (delta % 3)) / 3;
        // Example: base 1000 and now 1010 give delta 10, which drops to 9 and becomes 3 coins;
        // with unGetCoin 50 the total is 53. A cap of 52 would show "+52".
        long total = delta + sleepResult.getUnGetCoin();
        if (total > 0) {
            if (total > sleepResult.getCanGetCoinMax()) {
                total = sleepResult.getCanGetCoinMax();
            }
            mCoinTv.setText("+" + total);
        } else {
            mCoinTv.setText("+0");
        }
    }

    /**
     * 累减
     */
    private synchronized void updateCoinDecay(long currentTime) {

        // Falling counter during the late claim window: unGetCoin minus reduceCoin per minute
        // elapsed since reduceBaseTime. Values at or below zero show "+0".
        if (!mCoinImg.isShown()) {
            mCoinImg.setVisibility(View.VISIBLE);
            mCoinTv.setVisibility(View.VISIBLE);
            loadImage(mCoinImg, R.drawable.sleep_icon_coin, 60, 60, 60);
        }
        if (currentTime % 3 == 0) {
            ViewUtils.showViews(bezier2, mCoinImg, mCoinTv);
            bezier2.setForward(false);
        }
        // Example: unGetCoin 100, reduceCoin 6 and 90 s since the last fetch give 90×6/60 = 9, so
        // "+91" is shown.
        long delta = sleepResult.getUnGetCoin() - (int) ((currentTime - reduceBaseTime) * sleepResult.getReduceCoin() / 60);
        if (delta > 0) {
            if (!mCoinTv.isShown()) {
                mCoinTv.setVisibility(View.VISIBLE);
            }
            mCoinTv.setText(String.format("+%s", delta));
        } else {
            mCoinTv.setText("+0");
        }

    }

    /**
     * Picks one of six phases from the record's second timestamps: before joinBegin (0), the join
     * window (1), between joinEnd and recBegin (2), the claim window (3), recEnd to end (4), and
     * anything else (5). It then draws the button, fairy, tip and counter for that phase. It needs
     * sleepResult to be non-null.
     */
    private void refreshStatus() {
        // The server clock is in milliseconds and the record's times are in seconds, which is why
        // every Date below multiplies by 1000L.
        long currentTime = DateUtil.getCurrentServerTime() / 1000;
        SimpleDateFormat format = DateUtil.getTimeWithSecondsFormat();
        /**
         * 未开始
         */
        if (currentTime < sleepResult.getJoinBeginTime()) {
            // The first tick in a new phase refetches the record and draws nothing; the draw
            // happens when onNext calls back here with the phase unchanged. Right after load,
            // currentState is -1, so the first record also triggers a second fetch before anything
            // is drawn.
            if (changeState(0)) {
                fetchSleepResult(0);
                return;
            }
            setButtonImage(mBtn, R.drawable.sleep_btn_none, 205, 205, 60);
            loadImage(mFairy, R.drawable.sleep_none_fairy, 126, 126, 175);
            ViewUtils.hideViews(mCoinTv, mCoinImg);
            mGetTip.setVisibility(View.GONE);
            long time = sleepResult.getJoinBeginTime() - currentTime;
            // Under one hour left, the button shows a two-line label with a countdown; otherwise a
            // single line, prefixed "明日" when the start is not on the same day.
            if (time < 3600) {
                setTwoLineText(String.format("活动%s开启", DateUtil.getTimeFormat().format(new Date(sleepResult.getJoinBeginTime() * 1000L))), formatDuration(time));
            } else {
                String text = DateUtil.isSameDay(sleepResult.getJoinBeginTime() * 1000L) ? String.format("%s开启", DateUtil.getTimeFormat().format(new Date(sleepResult.getJoinBeginTime() * 1000L))) : String.format("明日%s开启", DateUtil.getTimeFormat().format(new Date(sleepResult.getJoinBeginTime() * 1000L)));
                mBtn.setText(text);
            }
            mTip.setVisibility(View.VISIBLE);
            mTip.setText(String.format("晚%s到次日%s睡觉赚金币,每晚最多可赚%s金币", format.format(new Date(sleepResult.getJoinBeginTime() * 1000L)), format.format(new Date(sleepResult.getRecBeginTime() * 1000L)), sleepResult.getCanGetCoinMax()));
        } else if (currentTime >= sleepResult.getJoinBeginTime() && currentTime < sleepResult.getJoinEndTime()) {
            /**
             * 开始参与
             */
            if (changeState(1)) {
                fetchSleepResult(0);
                return;
            }
            // In the join window, doneStatus 1 is the only value that shows the sign-up button;
            // onClick also requires it before sending ext=1.
            if (sleepResult.getDoneStatus() == 1) {
                setButtonImage(mBtn, R.drawable.sleep_btn_sub, 205, 205, 60);
                mBtn.setText("我要睡觉啦");
                loadImage(mFairy, R.drawable.sleep_quake_fairy, 124, 124, 155.5f);
                mTip.setVisibility(View.VISIBLE);
                mTip.setText(String.format("现在睡觉，明早%s可领金币", format.format(new Date(sleepResult.getRecBeginTime() * 1000L))));
            } else {
                setButtonImage(mBtn, R.drawable.sleep_btn_none, 205, 205, 60);
                long time = sleepResult.getRecBeginTime() - currentTime;
                if (time < 3600) {
                    setTwoLineText(String.format("%s可领取金币", DateUtil.getTimeFormat().format(new Date(sleepResult.getRecBeginTime() * 1000L))), formatDuration(time));
                } else {
                    String text = DateUtil.isSameDay(sleepResult.getRecBeginTime() * 1000L) ? String.format("%s可领取", DateUtil.getTimeFormat().format(new Date(sleepResult.getRecBeginTime() * 1000L))) : String.format("明日%s可领取", DateUtil.getTimeFormat().format(new Date(sleepResult.getRecBeginTime() * 1000L)));
                    mBtn.setText(text);

                }
                loadImage(mFairy, R.drawable.sleep_sub_fairy, 154.5f, 154.5f, 219.5f);
                mTip.setVisibility(View.GONE);
                ViewUtils.showViews(mCoinImg);
                // Shows the rising coin counter for any other doneStatus during the join window.
                updateCoinGain(currentTime);
            }
            mGetTip.setVisibility(View.GONE);
        } else if (currentTime >= sleepResult.getJoinEndTime() && currentTime < sleepResult.getRecBeginTime()) {
            /**
             * 参与结束
             */
            if (changeState(2)) {
                fetchSleepResult(0);
                return;
            }
            setButtonImage(mBtn, R.drawable.sleep_btn_none, 205, 205, 60);
            loadImage(mFairy, R.drawable.sleep_sub_fairy, 154.5f, 154.5f, 219.5f);
            if (sleepResult.getDoneStatus() == 1) {
                mBtn.setText("客官，晚上等你哦~");
            } else {
                long time = sleepResult.getRecBeginTime() - currentTime;
                if (time < 3600) {
                    // Countdown to recBegin, shown only in its last hour, matching the join-window
                    // rule.
                    setTwoLineText(String.format("%s可领取金币", DateUtil.getTimeFormat().format(new Date(sleepResult.getRecBeginTime() * 1000L))), formatDuration(sleepResult.getRecBeginTime() - currentTime));
                } else {
                    String text = DateUtil.isSameDay(sleepResult.getRecBeginTime() * 1000L) ? String.format("%s可领取", DateUtil.getTimeFormat().format(new Date(sleepResult.getRecBeginTime() * 1000L))) : String.format("明日%s可领取", DateUtil.getTimeFormat().format(new Date(sleepResult.getRecBeginTime() * 1000L)));
                    mBtn.setText(text);
                }
            }
            // The rules tip shows only for doneStatus 1; for other values the counter keeps rising
            // instead.
            mTip.setVisibility(sleepResult.getDoneStatus() == 1 ? View.VISIBLE : View.GONE);
            mTip.setText(String.format("晚%s到次日%s睡觉赚金币,每晚最多可赚%s金币", format.format(new Date(sleepResult.getJoinBeginTime() * 1000L)), format.format(new Date(sleepResult.getRecBeginTime() * 1000L)), sleepResult.getCanGetCoinMax()));
            if (sleepResult.getDoneStatus() == 1) {
                ViewUtils.hideViews(mCoinTv, mCoinImg);
            } else {
                updateCoinGain(currentTime);
            }
            mGetTip.setVisibility(View.GONE);
        } else if (currentTime >= sleepResult.getRecBeginTime() && currentTime < sleepResult.getRecEndTime()) {
            /**
             * 领取开始
             */
            if (changeState(3)) {
                fetchSleepResult(0);
                return;
            }
            int res = R.drawable.sleep_btn_sub;
            // doneStatus 3 is the only value that shows the claimable amount, the active button
            // image and the "decay starts in" tip.
            if (sleepResult.getDoneStatus() == 3) {
                ViewUtils.showViews(mCoinTv, mCoinImg);
                mCoinTv.setText(String.format("+%s", sleepResult.getUnGetCoin()));
            } else {
                ViewUtils.hideViews(mCoinTv, mCoinImg);
                res = R.drawable.sleep_btn_none;
            }
            setButtonImage(mBtn, res, 205, 205, 60);

            mBtn.setText(sleepResult.getDoneStatus() == 3 ? "睡醒了领金币" : "客官，晚上等你哦~");
            if (sleepResult.getDoneStatus() == 3) {
                mGetTip.setVisibility(View.VISIBLE);
                // Counts down to recEnd, when updateCoinDecay takes over in the next phase.
                mGetTip.setText(String.format("%s后金币开始衰减", formatDuration(sleepResult.getRecEndTime() - currentTime)));
            } else {
                mGetTip.setVisibility(View.GONE);
            }

            if (sleepResult.getDoneStatus() == 4) {
                loadImage(mFairy, R.drawable.sleep_none_fairy, 126, 126, 175);
            } else {
                loadImage(mFairy, R.drawable.sleep_quake_fairy, 124, 124, 155.5f);
            }
            mTip.setVisibility(sleepResult.getDoneStatus() == 3 ? View.GONE : View.VISIBLE);
            mTip.setText(String.format("晚%s到次日%s睡觉赚金币,每晚最多可赚%s金币", format.format(new Date(sleepResult.getJoinBeginTime() * 1000L)), format.format(new Date(sleepResult.getRecBeginTime() * 1000L)), sleepResult.getCanGetCoinMax()));
        } else if (currentTime >= sleepResult.getRecEndTime() && currentTime < sleepResult.getEndTime()) {
            /**
             * 领取结束
             */
            if (changeState(4)) {
                fetchSleepResult(0);
                return;
            }


            int res = R.drawable.sleep_btn_sub;
            if (sleepResult.getDoneStatus() == 3) {
                // After recEnd, a claimable record shows the falling counter and urges the user to
                // claim.
                updateCoinDecay(currentTime);
                mGetTip.setVisibility(View.VISIBLE);
                ViewUtils.showViews(mCoinTv, mCoinImg);
                mGetTip.setText("金币正在衰减，赶快点击领取");
            } else {
                ViewUtils.hideViews(mCoinTv, mCoinImg);
                res = R.drawable.sleep_btn_none;
                mGetTip.setVisibility(View.GONE);
            }
            setButtonImage(mBtn, res, 205, 205, 60);
            if (sleepResult.getDoneStatus() == 4) {
                loadImage(mFairy, R.drawable.sleep_none_fairy, 126, 126, 175);
            } else {
                loadImage(mFairy, R.drawable.sleep_quake_fairy, 124, 124, 155.5f);
            }

            mBtn.setText(sleepResult.getDoneStatus() == 3 ? "睡醒了领金币" : "客官，晚上等你哦~");
            mTip.setVisibility(sleepResult.getDoneStatus() == 3 ? View.GONE : View.VISIBLE);
            mTip.setText(String.format("晚%s到次日%s睡觉赚金币,每晚最多可赚%s金币", format.format(new Date(sleepResult.getJoinBeginTime() * 1000L)), format.format(new Date(sleepResult.getRecBeginTime() * 1000L)), sleepResult.getCanGetCoinMax()));
        } else {
            /**
             * 结束
             */
            if (changeState(5)) {
                fetchSleepResult(0);
                return;
            }
            setButtonImage(mBtn, R.drawable.sleep_btn_none, 205, 205, 60);
            loadImage(mFairy, R.drawable.sleep_none_fairy, 126, 126, 175);
            mBtn.setText("活动已结束");
            mTip.setVisibility(View.GONE);
            ViewUtils.hideViews(mCoinTv, mGetTip);
        }
        // Runs on every tick that is not a phase change, so the greeting and scene follow the
        // clock even while the phase stays the same.
        refreshLayout();

    }

    /**
     * Shared by both requests: reset when a request starts, then filled from the server "msg" (or
     * a fixed text in fetchCoin) for showToast to read.
     */
    private String errorMsg = "";

    /**
     * Starts a clock that ticks immediately and then every second. Each tick updates the time text
     * and, once a record exists, runs refreshStatus.
     */
    private void startTimer() {
        if (timerDisposable != null) {
            return;
        }
        timerDisposable = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                long time = DateUtil.getCurrentServerTime();
                // Catches errors inside the tick, since the subscription has no error handler and
                // an uncaught error would end the clock.
                try {
                    mTimeTv.setText(String.format("现在是%s", DateUtil.getMonthDayTimeSecondsFormat().format(new Date(time))));
                    if (sleepResult != null) {
                        refreshStatus();
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
        });
    }

    /**
     * Sends GET getSleep with ext as a query parameter: 0 to refresh the record, 1 to sign up. The
     * request runs synchronously inside the Observable's subscribe. A success emits the parsed
     * "data"; anything else ends in onError.
     */
    private void fetchSleepResult(final int ext) {
        Observable.create(new ObservableOnSubscribe<SleepResultEntity>() {
            @Override
            public void subscribe(ObservableEmitter<SleepResultEntity> emitter) throws Exception {
                errorMsg = "";
                Response response = HttpClientHelper.executeSync(new Request.Builder().get()
                        .url(HttpUrl.parse(ApiUrls.getUrl("/api/taskext/getSleep")).
                                newBuilder().addQueryParameter("ext", String.valueOf(ext)).build()).build());
                // Set as soon as a response arrives, before parsing, so it moves even when the
                // reply turns out to be an error.
                reduceBaseTime = DateUtil.getCurrentServerTime() / 1000;
                try {
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);

                    // errCode 0 is the only success. For a sign-up, the result is also reported
                    // through TeaUtil as true or false.
                    if (jsonObject.getInt("errCode") == 0) {
                        if (ext == 1) {
                            TeaUtil.reportSleepRegistration(true);
                        }
                        emitter.onNext(new Gson().fromJson(jsonObject.getString("data"), SleepResultEntity.class));
                    } else {
                        if (ext == 1) {
                            TeaUtil.reportSleepRegistration(false);
                        }
                        errorMsg = jsonObject.getString("msg");
                        // The error type carries no meaning; the message for the user travels
                        // through errorMsg.
                        emitter.onError(new NullPointerException());
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                    emitter.onError(new NullPointerException());
                }

                // RxJava ignores this call after onError has already ended the stream.
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<SleepResultEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SleepResultEntity sleepResultEntity) {
                // Stores the record, marks a successful sign-up, and redraws right away instead of
                // waiting for the next tick.
                mLoad.setVisibility(View.GONE);
                sleepResult = sleepResultEntity;
                if (ext == 1) {
                    participated = true;
                }
                refreshStatus();
            }

            @Override
            public void onError(Throwable e) {
                // Failures leave the old record in place; the toast shows the server message or
                // the default text.
                mLoad.setVisibility(View.GONE);
                LogUtil.i(e);
                showToast(null);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses a 14 dp base size and enlarges everything before the last line to 16 dp. For example,
     * with second "00:02:05" the span covers all but its last 8 characters.
     */
    private void setTwoLineText(String first, String second) {
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        SpannableString span = new SpannableString(first + "\n" + second);
        span.setSpan(new AbsoluteSizeSpan(16, true), 0, span.length() - second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBtn.setText(span);
    }

    /**
     * First fetch of the record; until it succeeds, the timer only updates the clock text.
     */
    @Override
    protected void loadData() {
        super.loadData();
        fetchSleepResult(0);
    }


    /**
     * Posts a sticky tab-selection event before leaving, then stops the cloud and sine animations
     * and the clock.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().postSticky(new PageToSignTabEvent("睡觉赚钱"));
        mCloudel.clearAnimation();
        mClouder.clearAnimation();
        mSine.clearAnimation();
        // The check avoids disposing twice; onDestroy performs the same check.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                long currentTime = DateUtil.getCurrentServerTime() / 1000;
                //报名
                if (sleepResult != null && currentTime > sleepResult.getJoinBeginTime() && currentTime < sleepResult.getJoinEndTime() && sleepResult.getDoneStatus() == 1) {
                    fetchSleepResult(1);
                    //领取
                } else if (sleepResult != null && currentTime > sleepResult.getRecBeginTime() && currentTime < sleepResult.getEndTime() && sleepResult.getDoneStatus() == 3) {
                    // Claiming never calls the server directly; it goes through the dialog and the
                    // rewarded video first.
                    showConfirmDialog();
                }
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.rule_img:

                // Rule text is the "rule_sleep" entry of the same copywriting object used for the
                // rule icon; a failed lookup is only logged.
                try {
                    JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("sign1", false);
                    String rule = jsonObject.optString("rule_sleep");
                    new SignDialogUtil().showTitledDialog(this, rule, "活动规则");
                } catch (Exception e) {
                    LogUtil.i(e);
                }
                break;
            case R.id.coin:
                // The coin icon gives the same claim path as the button, with the same window and
                // doneStatus 3 checks.
                currentTime = DateUtil.getCurrentServerTime() / 1000;
                //领取
                if (sleepResult != null && currentTime > sleepResult.getRecBeginTime() && currentTime < sleepResult.getEndTime() && sleepResult.getDoneStatus() == 3) {
                    showConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends GET getCoin with code=sleep. On success it emits the "data" integer as the coin
     * amount, which onNext handles.
     */
    private void fetchCoin() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                errorMsg = "";
                Response response = HttpClientHelper.executeSync(new Request.Builder().get()
                        .url(HttpUrl.parse(ApiUrls.getUrl("/api/taskext/getCoin")).newBuilder().addQueryParameter("code", "sleep").build()).build());
                try {
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("errCode") == 0) {
                        emitter.onNext(jsonObject.getInt("data"));
                    } else {
                        errorMsg = jsonObject.getString("msg");
                        emitter.onError(new NullPointerException());
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                    errorMsg = "请求数据失败,请稍后再试";
                    emitter.onError(new NullPointerException());
                }

                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                // After a claim: report the amount, refetch the record so the page leaves the
                // claim state, post a sticky coin-refresh event, and mark the claim for the exit
                // report.
                TeaUtil.reportSleepCollection(integer);
                fetchSleepResult(0);
                EventBus.getDefault().postSticky(new CoinRefresh());
                received = true;
                // A zero amount skips the reward dialog.
                if (integer != 0) {
                    SignDialogUtil.showCoinRewardDialog(SleepActvity.this, integer, FeedCommonUtil.FeedSite.Site_SleepDialog, ShortVideoAdUtil.getAppName(), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This extra video is requested with a null callback, so finishing it
                            // does not call fetchCoin again.
                            RewardVideoAd2.requestRewardVideo(SleepActvity.this, null, true, "AD_PLACEMENT_ID_1", "AD_PLACEMENT_ID_2", "AD_PLACEMENT_ID_3", "AD_PLACEMENT_ID_4", 2, "jlsp-zsg");
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed claim still refetches so the page shows the server's current state.
                LogUtil.i(e);
                showToast(null);
                fetchSleepResult(0);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Both the failure and the verify outcome call fetchCoin, so the claim request is sent
     * whichever way the video ends.
     */
    RewardVideoAd2.RewardAdCallback rewardListener = new RewardVideoAd2.RewardAdCallback() {
        @Override
        public void onRewardFail() {
            fetchCoin();
        }

        @Override
        public void onRewardVerify() {
            fetchCoin();
        }
    };

    /**
     * Confirmation before claiming. Only the positive button starts the rewarded video wired to
     * rewardListener; the other two buttons just dismiss.
     */
    private void showConfirmDialog() {
        new NormalDialog.Builder(this).setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View boundView, final NormalDialog dialog) {
                View.OnClickListener clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_normal_confirm:
                                dialog.dismiss();
                                break;
                            case R.id.dialog_normal_negative:
                                dialog.dismiss();
                                break;
                            case R.id.dialog_normal_positive:
                                dialog.dismiss();
                                RewardVideoAd2.requestRewardVideo(SleepActvity.this, rewardListener, false, "AD_PLACEMENT_ID_1", "AD_PLACEMENT_ID_2", "AD_PLACEMENT_ID_3", "AD_PLACEMENT_ID_4", 2, "jlsp-zsg");
                                break;
                        }
                    }
                };
                // Click handlers are bound by id on the inflated layout, so the ids above must
                // exist in dialog_coin_sleep_const.
                boundView.findViewById(R.id.dialog_normal_positive).setOnClickListener(clickListener);
                boundView.findViewById(R.id.dialog_normal_negative).setOnClickListener(clickListener);
                boundView.findViewById(R.id.dialog_normal_confirm).setOnClickListener(clickListener);
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        }).inflateDialog(R.layout.dialog_coin_sleep_const, true).show();
    }


    /**
     * With null or empty text, it shows the last request's errorMsg, or a generic failure text
     * when that is empty too.
     */
    private void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? "获取数据失败,请稍后再试" : errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the clock, then sends one "Sleep_base" report with the sign-up and claim flags as "1"
     * or "0".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        // A reporting failure is only logged, so destruction is not interrupted.
        try {
            TeaReporter report = new TeaReporter("Sleep_base");
            report.addParam("participate_in", participated ? "1" : "0");
            report.addParam("Receive", received ? "1" : "0");
            report.send();
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }
}
