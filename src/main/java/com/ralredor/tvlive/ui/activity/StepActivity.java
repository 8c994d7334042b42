/*
 * Runs a walk-to-earn screen: the device step counter drives a step total, each new total fetches
 * the unclaimed coins from the server, and those coins appear as up to four floating bubbles.
 * Tapping a bubble claims it directly, or, at or above the server's minimum amount, first shows
 * the coin-limit dialog, whose video callback claims it with the ext flag set. The sensor is
 * registered in onResume once activity-recognition permission is granted and dropped in onPause.
 * EventBus registration spans onStart to onStop, so sticky StepEventEntity posts can also trigger
 * claims. Both network calls run inside Observable.create bodies and share the errorMsg field with
 * showMessage for error toasts.
 */
package com.ralredor.tvlive.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.StepEventEntity;
import com.ralredor.tvlive.entity.coin.CoinRefresh;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.FeedCommonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.ShortVideoAdUtil;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.IntArrayUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.SignDialogUtil;
import com.ralredor.tvlive.utils.AnimationHelper;
import com.ralredor.tvlive.widget.AutoFitTextView;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.RecommendNestScroll;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.ralredor.tvlive.widget.banner.RecyclerBannerStep;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the back arrow, which initViews wires to this activity.
 */
public class StepActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.state)
    View mState;

    @BindView(R.id.title_bg)
    View mTitleBg;

    @BindView(R.id.title)
    AppCompatTextView mTitle;

    @BindView(R.id.user_back)
    AppCompatImageView mBack;

    @BindView(R.id.scroll)
    RecommendNestScroll mScroll;

    @BindView(R.id.banner)
    RecyclerBannerStep mBanner;

    @BindView(R.id.coin_layer)
    RelativeLayout mCoinLayer;

    @BindView(R.id.step_tv)
    AppCompatTextView mStepTv;

    @BindView(R.id.rule)
    AppCompatTextView mRule;

    @BindView(R.id.ad_frame)
    AdFrameLayout mAdFrame;

    @BindView(R.id.dog_img)
    AppCompatImageView mDogImg;

    @BindView(R.id.man_img)
    AppCompatImageView mManImg;

    /**
     * Both are set by registerStepSensor and cleared in onPause, so a null manager means no
     * listener is currently registered.
     */
    SensorManager sensorManager;
    Sensor stepSensor;

    /**
     * Replaced in initViews by 100dp in pixels; the title bar fades in over roughly this many
     * pixels of scroll.
     */
    private int scrollThreshold = 100;
    /**
     * Alpha applied on the previous scroll event; the title colour, back icon and status-bar font
     * change only when alpha moves to or from 1.
     */
    private float lastAlpha = 0;
    private List<Integer> bannerIcons = new ArrayList<>();
    /**
     * Latest step total, which loadWalkRewards sends as the step query parameter.
     */
    private int step = 0;
    /**
     * Minimum from the last getWalk response; bubbles worth this much or more go through the video
     * dialog before they are claimed.
     */
    private int mMinExCoin = 0;
    /**
     * Tap gate for coin bubbles; the click listener clears it and resetClickable sets it again two
     * seconds later.
     */
    private AtomicBoolean canClick = new AtomicBoolean(true);
    private Handler handler = null;
    /**
     * Set after any successful claim and reported as Receive in onDestroy.
     */
    private volatile boolean received = false;
    /**
     * Limits the permission prompt to once per activity instance, because onResume runs again
     * after the prompt closes.
     */
    private boolean permissionRequested = false;

    /**
     * Last total shown, so repeated identical readings don't refetch rewards.
     */
    private int lastStep = 0;

    private SensorEventListener sensorListener = null;
    /**
     * Cached bubble x positions in pixels; a zero in the first slot means they have not been
     * computed yet.
     */
    private int[] coinXPositions = new int[4];

    /**
     * Server error text from the latest request; showMessage(null) shows it in place of the
     * generic text.
     */
    private String errorMsg = "";

    private final Runnable resetClickable = new Runnable() {
        @Override
        public void run() {
            canClick.set(true);
        }
    };

    /**
     * Adds one bubble for a positive amount while the layer holds at most three children, so at
     * most four bubbles exist. The amount is stored as the R.id.coin tag, which the click listener
     * parses and requestCoin matches when removing the bubble.
     */
    private synchronized void addCoinView(int coin) {
        int count = mCoinLayer.getChildCount();
        if (count > 3 || coin <= 0) {
            return;
        }
        int viewSize = DisplayUtil.dpToPx(this, 50.0F);
        // Used both as the base top margin and as the oscillation amplitude, so a bubble never
        // rises above the layer's top.
        int offset = 20;
        View view = View.inflate(this, R.layout.item_coin, null);
        AutoFitTextView tv = view.findViewById(R.id.coin_text);
        tv.setText(String.valueOf(coin));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewSize, viewSize);
        lp.leftMargin = getCoinX(count);
        lp.topMargin = getCoinY(count, offset);
        mCoinLayer.addView(view, lp);
        view.setTag(R.id.coin, coin);
        view.setOnClickListener(coinClickListener);
        AnimationHelper helper = new AnimationHelper();
        helper.startVerticalOscillation(view, offset, 1500L);
    }

    /**
     * Claims coin through getCoin, sending ext as 1 or 0. The emitted string is empty on success;
     * otherwise it carries the server message or a generic failure text.
     */
    private void requestCoin(int coin, boolean ext) {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Cleared so a message left by an earlier request is not shown for this
                        // one.
                        errorMsg = "";
                        String msg = "";
                        String text = ApiUrls.buildUrl("/api/taskext/getCoin");
                        HttpUrl url = HttpUrl.parse(text);
                        HttpUrl.Builder builder = url.newBuilder();
                        builder.addQueryParameter("ext", String.valueOf(ext ? 1 : 0));
                        builder.addQueryParameter("coin", String.valueOf(coin));
                        builder.addQueryParameter("code", "walk");
                        url = builder.build();
                        Request request = new Request.Builder().get().
                                url(url).
                                build();
                        // executeSync sits outside the try, so an exception from it escapes
                        // subscribe and reaches onError, which shows errorMsg or the default text.
                        Response response = HttpClientHelper.executeSync(request);
                        try {
                            String body = response.body().string();
                            JSONObject json = new JSONObject(body);
                            if (json.getInt("errCode") != 0) {
                                msg = json.getString("msg");
                            } else if (json.has("data")) {
                                // This local shadows the method parameter. The server-granted
                                // amount goes to the report, while the bubble removal and dialog
                                // below use the requested amount.
                                int coin = json.getInt("data");
                                TeaUtil.reportWalk(step, coin);
                            }
                        } catch (Exception e) {
                            msg = "请求数据失败,请稍后再试";
                        }
                        emitter.onNext(msg);
                        emitter.onComplete();
                    }
                }).compose(RxSchedulers.<String>ioToMain())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            // Posted sticky so a CoinRefresh subscriber that registers later still
                            // receives it.
                            EventBus.getDefault().postSticky(new CoinRefresh());
                            received = true;
                            int count = mCoinLayer.getChildCount();
                            // Removes only the first bubble whose tag equals the claimed amount;
                            // of two bubbles with the same value, one stays.
                            for (int i = 0; i < count; i++) {
                                View view = mCoinLayer.getChildAt(i);
                                Object tag = view.getTag(R.id.coin);
                                if (tag != null && TextUtils.equals(tag.toString(), String.valueOf(coin))) {
                                    view.clearAnimation();
                                    mCoinLayer.removeView(view);
                                    break;
                                }
                            }
                            SignDialogUtil.showCoinRewardDialog(StepActivity.this, coin, FeedCommonUtil.FeedSite.Site_WalkDialog, ShortVideoAdUtil.getAppName(), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This reward video has no callback, so its result claims
                                    // nothing through this class.
                                    RewardVideoAd2.requestRewardVideo(StepActivity.this, null, true, "AD_PLACEMENT_ID_1", "AD_PLACEMENT_ID_2", "AD_PLACEMENT_ID_3", "AD_PLACEMENT_ID_4", 3, "jlsp-zsg");
                                }
                            });
                        } else {
                            showMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows errorMsg if the server supplied one, else the generic failure
                        // text.
                        showMessage(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // horizontal slots for up to four coin bubbles, computed once from the screen width
    private synchronized int getCoinX(int count) {
        int coinX = 0;
        if (coinXPositions[0] == 0) {
            int coinViewWidth = DisplayUtil.getScreenWidth(this);
            int coinSize = DisplayUtil.dpToPx(this, 50.0F);
            // Spaces four 50dp slots starting one bubble width from the left. For example, a
            // 1080px width with 150px bubbles gives a gap of (1080 - 900) / 3 = 60 and slots at
            // 150, 360, 570 and 780.
            int gap = (coinViewWidth - coinSize * 6) / 3;
            for (int i = 0; i < 4; i++) {
                coinXPositions[i] = coinSize + (coinSize + gap) * i;
            }
        }
        // The first two bubbles take the middle slots, the third goes left and the fourth right;
        // any count outside 0 to 3 gives x = 0.
        switch (count) {
            case 0:
                coinX = coinXPositions[1];
                break;
            case 1:
                coinX = coinXPositions[2];
                break;
            case 2:
                coinX = coinXPositions[0];
                break;
            case 3:
                coinX = coinXPositions[3];
                break;
        }
        return coinX;
    }

    private View.OnClickListener coinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps within two seconds of the last accepted tap, so one bubble cannot start
            // two claims.
            if (!canClick.get()) {
                return;
            }
            canClick.set(false);
            // Removing the pending reset before posting keeps exactly one reset scheduled.
            handler.removeCallbacks(resetClickable);
            handler.postDelayed(resetClickable, 2000);
            Object tag = v.getTag(R.id.coin);
            if (tag != null) {
                try {
                    // A tag that fails to parse is only logged; the gate still reopens after the
                    // delay.
                    int coin = Integer.parseInt(tag.toString());
                    if (coin >= mMinExCoin) {
                        showRewardDialog(coin);
                    } else {
                        requestCoin(coin, false);
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
        }
    };

    /**
     * Built lazily and reused so that unregisterListener receives the same instance that was
     * registered; onPause nulls it afterwards.
     */
    private SensorEventListener getSensorListener() {
        if (sensorListener == null) {
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                        try {
                            // computeStepCount turns the raw counter value into a total, then
                            // refreshStep rereads the total from the task manager.
                            step = GlobalApplication.getInstance().getTaskManager().computeStepCount(event.values[0]);
                            refreshStep();
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }
        return sensorListener;
    }

    private int getCoinY(int count, int offset) {
        // The first and fourth bubbles sit 25dp lower than the second and third, all measured from
        // the 20px base offset.
        if (count == 0 || count == 3) {
            offset = offset + DisplayUtil.dpToPx(this, 25.0F);
        }
        return offset;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_step;
    }

    private void startCharacterAnim() {

        mManImg.setBackgroundResource(R.drawable.man_walk_list);
        // Sizes scale from a 375-unit design width and keep the image ratios. For example, a
        // 1080px screen gives the man 1080 * 49 / 375 = 141px wide and 141 * 119 / 48 = 349px tall
        // after integer division.
        int manWidth = DisplayUtil.getScreenWidth(this) * 49 / 375;
        ConstraintLayout.LayoutParams manParams = (ConstraintLayout.LayoutParams) mManImg.getLayoutParams();
        manParams.width = manWidth;
        manParams.height = manWidth * 119 / 48;
        mManImg.setLayoutParams(manParams);

        mDogImg.setBackgroundResource(R.drawable.dog_walk_list);
        int dogWidth = DisplayUtil.getScreenWidth(this) * 76 / 375;
        ConstraintLayout.LayoutParams dogPrams = (ConstraintLayout.LayoutParams) mDogImg.getLayoutParams();
        dogPrams.width = dogWidth;
        dogPrams.height = dogWidth * 43 / 76;
        mDogImg.setLayoutParams(dogPrams);

        // These casts require the list drawables set above to be frame animations; otherwise they
        // throw.
        AnimationDrawable anim = (AnimationDrawable) mManImg.getBackground();
        AnimationDrawable anim2 = (AnimationDrawable) mDogImg.getBackground();

        anim.start();
        anim2.start();

    }

    /**
     * Returns early on a zero or unchanged total. Each new nonzero total updates the text and
     * fetches rewards again, and addCoinView's cap keeps the bubbles at four.
     */
    private synchronized void refreshStep() {
        step = GlobalApplication.getInstance().getTaskManager().getStepCount();
        if (step == 0) {
            return;
        }
        if (step == lastStep) {
            return;
        }
        lastStep = step;
        mStepTv.setText(String.valueOf(step));
        loadWalkRewards();
    }

    private void registerStepSensor() {
        try {
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            }
            // The sensor is looked up again after onPause has nulled it; a device with no step
            // counter simply gets no listener.
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (stepSensor != null) {
                sensorManager.registerListener(getSensorListener(), stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-empty msg is shown as is; otherwise errorMsg, or the generic text when errorMsg is
     * empty.
     */
    private void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? "获取数据失败,请稍后再试" : errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showRewardDialog(final int coin) {
        // Both video outcomes, fail and verify, claim the coin with ext set.
        RewardVideoAd2.RewardAdCallback rewardAdCallback = new RewardVideoAd2.RewardAdCallback() {
            @Override
            public void onRewardFail() {
                requestCoin(coin, true);
            }

            @Override
            public void onRewardVerify() {
                requestCoin(coin, true);
            }
        };
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setCallback(new CoinLimitDialogListener(this,rewardAdCallback,coin));
        NormalDialog dialog = builder.inflateDialog(R.layout.dialog_coin_payment, true);
        dialog.show();

    }

    @Override
    protected void initViews() {
        super.initViews();

        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
        findViewById(R.id.user_back).setOnClickListener(this);

        mTitle.setText("走路赚钱");
        // Must exist before any bubble tap, because the click listener posts the gate reset on it.
        handler = new Handler(Looper.getMainLooper());

        bannerIcons.add(R.drawable.step_banner_ic);
        bannerIcons.add(R.drawable.step_banner_ic);
        mBanner.setIcons(bannerIcons);
        // The short delay lets the banner build its indicators; scrolling starts only when there
        // are more icons than indicator children.
        mBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bannerIcons.size() > mBanner.getIndicatorContainer().getChildCount()) {
                    mBanner.startScroll();
                }
            }
        }, 50);

        scrollThreshold = DisplayUtil.dpToPx(this, 100.0F);

        mScroll.setListener(new RecommendNestScroll.ScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                int space = 20;
                float alpha = 0;
                // For example, with a 300px threshold, scrollY 200 gives (200 - 20) / 300 = 0.6,
                // which is kept, while scrollY 210 gives 0.63, which jumps to 1.
                if (scrollY <= space) {
                    alpha = 0;
                } else if (scrollY < scrollThreshold + space) {
                    alpha = (scrollY - space) * 1.0f / scrollThreshold;
                    if (alpha > 0.6) {
                        alpha = 1;
                    }
                } else {
                    alpha = 1;
                }
                mState.setAlpha(alpha);
                mTitleBg.setAlpha(alpha);
                // Changes colours and icons only when crossing the fully opaque state, not on
                // every partial step.
                if (alpha != lastAlpha && (alpha == 1 || lastAlpha == 1)) {
                    mTitle.setTextColor(alpha == 1 ? Color.BLACK : Color.WHITE);
                    ImageLoader2.getInstance().display(mBack, new ImageOptions.ImageOptionsBuilder().placeholder(alpha == 1 ? R.drawable.back_ic : R.drawable.back_white_ic).build());
                    if (ImmersionBar.isSupportStatusBarDarkFont()) {
                        ImmersionBar.with(StepActivity.this).statusBarDarkFont(alpha == 1, 0.2f).init();
                    }
                }
                lastAlpha = alpha;
            }
        });

        try {
            // Rule text comes from the sign1 action config; if it is missing, the error is only
            // logged and the rule stays as laid out.
            JSONObject actionSign = CopyWritingManager.getInstance().getActionObject("sign1", false);
            mRule.setText(actionSign.optString("rule_walk"));
        } catch (Exception e) {
            LogUtil.i(e);
        }

        startCharacterAnim();

        // Shows the stored total and loads rewards before the sensor delivers its first reading.
        refreshStep();
        FeedCommonUtil commonUtil = new FeedCommonUtil();
        commonUtil.setSite(FeedCommonUtil.FeedSite.Site_WalkBottom);
        commonUtil.loadAd(this, mAdFrame, false);

    }

    @Override
    public void onBackPressed() {
        // Sticky, carrying this page's title, so a subscriber that registers later still receives
        // it.
        EventBus.getDefault().postSticky(new PageToSignTabEvent("走路赚钱"));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_back) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Reports whether any claim succeeded during this visit; reporting errors are only
            // logged.
            TeaReporter reporter = new TeaReporter("Walk_base");
            reporter.addParam("Receive", received ? "1" : "0");
            reporter.send();
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(StepEventEntity event){
        // Clears the sticky copy so the next registration in onStart does not replay the same
        // claim.
        StepEventEntity step = EventBus.getDefault().getStickyEvent(StepEventEntity.class);
        if(step != null){
            EventBus.getDefault().removeStickyEvent(step);
        }
        // A zero coin count means there is nothing to claim, so only an error toast appears.
        if(event.getCoin() == 0){
            showMessage(null);
        }else{
            requestCoin(event.getCoin(),false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling these lets the next onResume register afresh; the check skips everything when
        // nothing was registered.
        if (sensorManager != null && stepSensor != null) {
            sensorManager.unregisterListener(getSensorListener(), stepSensor);
            sensorListener = null;
            sensorManager = null;
            stepSensor = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Registers only for this activity's own request code and when IntArrayUtil.isAllValid
        // accepts the results; every other result goes to the base class.
        if (requestCode == 2026 && IntArrayUtil.isAllValid(grantResults)) {
            registerStepSensor();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the permission, the prompt is shown once and registration waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            List<String> requestPermission = new ArrayList<>();
            requestPermission.add(Manifest.permission.ACTIVITY_RECOGNITION);
            String[] permissions = new String[requestPermission.size()];
            requestPermission.toArray(permissions);
            if (!permissionRequested) {
                permissionRequested = true;
                ActivityCompat.requestPermissions(this, permissions, 2026);
            }
        } else {
            registerStepSensor();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart so sticky events posted while the screen is stopped are delivered on
        // return.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the unclaimed coins for the current step total and splits them into bubble amounts.
     * Failures toast errorMsg or the generic text.
     */
    private void loadWalkRewards() {
        final DisposableObserver observer = new DisposableObserver<List<Integer>>() {
            @Override
            public void onNext(List<Integer> coins) {
                try {
                    for (int coin : coins) {
                        addCoinView(coin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(e);
                showMessage(null);
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<List<Integer>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Integer>> emitter) throws Exception {
                        // Cleared here so showMessage(null) shows only this request's server
                        // message.
                        errorMsg = "";
                        String text = ApiUrls.buildUrl("/api/taskext/getWalk");
                        HttpUrl url = HttpUrl.parse(text);
                        HttpUrl.Builder builder = url.newBuilder();
                        builder.addQueryParameter("step", String.valueOf(step));
                        url = builder.build();
                        Request request = new Request.Builder().get().
                                url(url).
                                build();
                        Response response = HttpClientHelper.executeSync(request);
                        try {
                            String body = response.body().string();
                            JSONObject json = new JSONObject(body);
                            if (json.getInt("errCode") == 0) {
                                json = json.getJSONObject("data");
                                // Stored from the background body and later read by the click
                                // listener to choose between the dialog and a direct claim.
                                mMinExCoin = json.getInt("exMinCoin");
                                int surplus = json.getInt("unGetCoin");
                                int popBegin = json.getInt("smallPopBegin");
                                int popEnd = json.getInt("smallPopEnd");
                                List<Integer> coins = new ArrayList<>();
                                // popEnd must exceed popBegin, since nextInt(offset) throws for
                                // zero or negative bounds and the catch then reports an error.
                                int offset = popEnd - popBegin;
                                // split the unclaimed coins into up to three distinct random bubbles plus the remainder
                                do {
                                    // Draws run from popBegin to popEnd - 1, each clamped to what
                                    // remains. For example, begin 10, end 30, surplus 50 and draws
                                    // 12, 25, 17 yield 12, 25, 13, then a final 0 that addCoinView
                                    // skips.
                                    int newValue = new Random().nextInt(offset) + popBegin;
                                    if (!coins.contains(newValue)) {
                                        newValue = Math.min(surplus, newValue);
                                        surplus -= newValue;
                                        coins.add(newValue);
                                    }
                                } while (coins.size() < Math.min(3, offset));
                                // Whatever remains becomes the last bubble, even when it is zero
                                // or the only entry.
                                coins.add(surplus);
                                emitter.onNext(coins);
                            } else {
                                // Kept so onError's showMessage(null) shows the server's own text.
                                errorMsg = json.getString("msg");
                                emitter.onError(new NullPointerException());
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                            emitter.onError(new NullPointerException());
                        }
                        emitter.onComplete();
                    }
                }).compose(RxSchedulers.<List<Integer>>ioToMain())
                .subscribe(observer);
        // Adds the observer to the base activity's getDispos collection.
        getDispos().add(observer);
    }
}
