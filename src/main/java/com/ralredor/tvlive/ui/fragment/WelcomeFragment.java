/*
 * Runs the splash screen. On view creation it resets startup state and shows either ad-free
 * placeholder images or the bottom banner, then goes straight on to schedule home for ad-free
 * users or to request a splash ad. Several posts on one main-thread Handler compete to end the
 * splash: a config-driven timeout after the ad request, an overall timeout of that limit plus
 * delaySeconds once the privacy protocol is agreed, and the ad-close path through tryGoHome. Each
 * of these reaches goHome, which acts only once, cancels the remaining posts and tells the home
 * callback whether the ad bottom was clicked.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.tools.ActivityCallback;
import com.ralredor.tvlive.utils.DsjTraceMgr;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.splash.AdCallbacks;
import com.ralredor.tvlive.utils.adutil.gromore.SplashAdManager;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;
import com.ralredor.tvlive.utils.TaskInitializer;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class WelcomeFragment extends CommonFragment{

    private static final String TAG = WelcomeFragment.class.getSimpleName() + "_tag";

    /**
     * 已经开始首页任务
     */
    private boolean startHomeTaskPending = false;
    /**
     * 已经投递进入首页的任务
     */
    private boolean adLoadTaskPosted = false;

    /**
     * Set by goHome; once true, loadAd no longer posts its timeout.
     */
    private boolean homeStarted = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly, so this fragment does not keep the home callback reachable; getHomeFragment
     * returns null when it was never set or has been collected.
     */
    private WeakReference<ActivityCallback> homeFragmentRef;
    /**
     * One half of the gate in tryGoHome: true while the fragment is resumed, or after a tryGoHome
     * call that found the gate still closed.
     */
    private boolean readyJumpAd = false;
    /**
     * Other half of the gate: set when the ad listener reports finish or when no splash ad could
     * be loaded; both flags are cleared together when the gate opens.
     */
    private boolean adOpened = false;
    /**
     * Set only by onBottomClick and passed on to onSplashFinish.
     */
    private boolean adLoaded = false;

    /**
     * Read from the show_banner argument, default true; it decides whether the bottom banner is
     * laid out and is also passed to AdCallbacks as the expand flag.
     */
    private boolean showBanner = true;
    /**
     * Stays 0 when the argument is absent; mode 0 resets watch-task state and starts IP location.
     */
    private int showMode;
    private View rootView;
    private Unbinder unbinder;

    @BindView(R.id.ad_container)
    FrameLayout mAdContainer;
    @BindView(R.id.tv_splash_countdown)
    AppCompatTextView mTvSplashCountdown;
    @BindView(R.id.tv_go_home)
    TextView mGoHomeBtn;
    @BindView(R.id.splash_bottom_banner_view)
    ImageView mSplashBottomBannerView;

    @BindView(R.id.vip_splash_layout)
    FrameLayout mVipSplashLayout;
    @BindView(R.id.iv_splash_img_1)
    ImageView mVipSplashImgView1;
    @BindView(R.id.iv_splash_img_2)
    ImageView mVipSplashImgView2;
    @BindView(R.id.iv_splash_img_3)
    ImageView mVipSplashImgView3;
    /**
     * Grace period added to the splash limit for the overall timeout: with the default limit of 10
     * the overall task fires after (10 + 1) * 1000 = 11000 ms.
     */
    private int delaySeconds = 1;

    private void initView() {
        GlobalApplication.getInstance().getTaskManager().setStarted(true);

        DisplayUtil.getInstance().initContentOffset(getActivity(), ImmersionBar.hasNavigationBar(getActivity()), ImmersionBar.getNavigationBarHeight(getActivity()));
        MobclickAgent.onEvent(GlobalApplication.appContext, "app_start");
        // Drops splash-ad state left in the AdCallbacks singleton before tasks are initialised and
        // a new ad is requested.
        AdCallbacks.getInstance().release();
        TaskInitializer.initTasks();
        // Removes these per-launch preference keys so every start begins without them.
        PreferenceStore.getInstance().removeKeys(
                "KEY_CUR_APP_NO_SHOW_LOC_PERMISSION",
                "key_today_DAU_20_count",
                "KEY_SWITCH_SAME_CITY_TAB",
                "KEY_USER_PLAY_ACTION_START_PLAY_TIME",
                "KEY_USER_PLAY_ACTION_ENTER_PLAY_TIME"
        );
        // Ad-free users get three fixed illustrations sized in dp; everyone else gets a
        // transparent status bar behind the full-screen ad.
        if (AdUtil.isAdClosed()) {//vip
            // 占位图显示
            ViewUtils.showViews(mVipSplashLayout);
            ImageOptions.ImageOptionsBuilder vipImg3Builder = new ImageOptions.ImageOptionsBuilder();
            vipImg3Builder.setResId(R.drawable.i_vip_bg_3);
            vipImg3Builder.setFitCenter(true);
            vipImg3Builder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 146f), DisplayUtil.dpToPx(GlobalApplication.appContext, 194f));
            ImageLoader2.getInstance().loadImage(mVipSplashImgView3, vipImg3Builder.build());
            ImageOptions.ImageOptionsBuilder vipImg1Builder = new ImageOptions.ImageOptionsBuilder();
            vipImg1Builder.setResId(R.drawable.i_vip_bg_1);
            vipImg1Builder.setFitCenter(true);
            vipImg1Builder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 227f), DisplayUtil.dpToPx(GlobalApplication.appContext, 247f));
            ImageLoader2.getInstance().loadImage(mVipSplashImgView1, vipImg1Builder.build());
            ImageOptions.ImageOptionsBuilder vipImg2Builder = new ImageOptions.ImageOptionsBuilder();
            vipImg2Builder.setResId(R.drawable.i_vip_bg_2);
            vipImg2Builder.setFitCenter(true);
            vipImg2Builder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 163f), DisplayUtil.dpToPx(GlobalApplication.appContext, 182f));
            ImageLoader2.getInstance().loadImage(mVipSplashImgView2, vipImg2Builder.build());
        } else {//非vip
            ImmersionBar.with(this).transparentStatusBar().navigationBarEnable(false).init();
        }
        initBottomBanner();
        // checkPermissions calls onPermissionsRequestResult directly, so the home task or the ad
        // request is already issued before this method returns.
        checkPermissions();
        DsjTraceMgr.INSTANCE.endTrace("WelcomeFragment_check_permission");
        if (PrivateProtocolDialogManager.getInstance().isUserAgreedPrivateProtocol()) {
            /// 最多等splash_maxtime + delaySeconds 秒进入首页，如果广告还不成功放弃
            long  max = getSplashMaxTime();
            // Posted only after privacy agreement: for example, splash_maxtime 5 gives (5 + 1) *
            // 1000 = 6000 ms before goHome runs, whatever the ad is doing.
            HandlerUtil.postRunnableDelayed(handler, overallGoHomeTask, (max + delaySeconds) * 1000);
        }
    }

    /**
     * When loadSplashAd returns true, the ad listener drives what follows. When it returns false
     * or throws, the ad is treated as already finished and the gate in tryGoHome is tried at once.
     */
    private void showSplashAd(){
        TrackFix.getInstance().beforeSplash();
        try {
            if(AdCallbacks.getInstance().loadSplashAd(mAdContainer)){
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        adOpened = true;
        tryGoHome();
    }


    /**
     * Receives splash-ad events from AdCallbacks; it only updates flags and, on close, schedules
     * noAdGoHomeTask.
     */
    private final AdCallbacks.SplashListener adListener = new AdCallbacks.SplashListener() {

        // Remaining countdown from the latest onTick, used as the delay after close; it stays 0 if
        // no tick arrived.
        long delayMillis = 0;

        @Override
        public void onTick(long millisUntilFinished) {
            delayMillis = millisUntilFinished;
            LogUtil.info(TAG, "setDelayed=" + delayMillis);
        }

        @Override
        public void onBottomClick() {
            adLoaded = true;
        }


        @Override
        public void onFinish() {
            adOpened = true;
            LogUtil.info(TAG, "adOpen=true");
        }

        @Override
        public void onError(String msg, int code) {
            LogUtil.info(TAG, "addMsg=" + msg + " code:" + code);
            if (code == -2 || code == -1) {
                LogUtil.info(TAG, "加载自有广告---->>");
            }
        }

        @Override
        public void onClose() {
            LogUtil.info(TAG, "adOver=" + System.currentTimeMillis());
            // Waits out the remaining countdown, with a floor of 50 ms: a close with 3000 ms left
            // posts after 3000 ms, and a close with no ticks posts after 50 ms.
            HandlerUtil.postRunnableDelayed(handler, noAdGoHomeTask , Math.max(50,delayMillis));
        }
    };

    /**
     * 广告关闭后的回调
     */
    private Runnable noAdGoHomeTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info(TAG, "不加载自有广告----直接过>>");
            tryGoHome();
        }
    };

    /**
     * 整体的进入首页任务
     */
    private Runnable overallGoHomeTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.debug(TAG, "OverallGoHomeTask is starting -------------------> ");
            goHome();
        }
    };

    /**
     * Schedules home only when readyJumpAd and adOpened are both true, then clears both so a later
     * cycle needs both signals again. Otherwise it only sets readyJumpAd, so a later call can
     * succeed once adOpened is also true.
     */
    private void tryGoHome() {
        if (adListener != null) {
            adListener.onError("next === " + readyJumpAd + " --- " + adOpened, 0);
        }
        if (readyJumpAd && adOpened) {
            readyJumpAd = false;
            adOpened = false;
            DsjTraceMgr.INSTANCE.endTrace("WelcomeFragment_ad_load_start_home_task");
            LogUtil.debug(TAG, "judgeAdLoad,canJumpAd & readyJumpAd -------------------> ");
            scheduleStartHome();
        } else {
            readyJumpAd = true;
        }
    }

    /**
     * 开始home axtivity 的任务
     */
    private final Runnable startHomeTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.debug(TAG, "StartHomeTask is starting -------------------> ");
            goHome();
        }
    };

    /**
     * Lets onResume retry tryGoHome only after loadAd has issued the ad request.
     */
    private boolean adRequested = false;

    /**
     * 加载广告
     */
    private void loadAd() {
        if (adListener != null) {
            adListener.onError("set --- views", 0);
        }
        LogUtil.debug(TAG, "show ad");
        XiaoManUtil.getInstance(getActivity());
        AdCallbacks.getInstance().setListener(adListener);
        AdCallbacks.getInstance().setActivity(getActivity(), mTvSplashCountdown);
        AdCallbacks.getInstance().setExpandEnabled(this.showBanner);
        showSplashAd();
        adRequested = true;
        if (!homeStarted) {
            int adLoadThreshold =  getSplashMaxTime();
            LogUtil.debug(TAG, "loadAd, No Vip -------------------> adLoadThreshold:" + adLoadThreshold);
             HandlerUtil.postRunnableDelayed(handler, startHomeTask, adLoadThreshold * 1000L);
        }
    }

    /**
     * Seconds to wait for the splash ad: the switch config's splash_maxtime when a config exists
     * and the value is positive, otherwise 10, so a configured 0 or -3 also falls back to 10.
     */
    private int getSplashMaxTime(){
        int result = 10;
        CommonSwitchEntity commonSwitchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
        if (commonSwitchEntity != null && commonSwitchEntity.getSplash_maxtime() > 0) {
            result = commonSwitchEntity.getSplash_maxtime();
        }
        return result;
    }

    /**
     * 初始化APP展开广告视图
     */
    private void initBottomBanner() {
        if (!this.showBanner) {
            ViewUtils.hideViews(mSplashBottomBannerView);
            return;
        }
        try {
            int width = GlobalApplication.getInstance().getScreenWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSplashBottomBannerView.getLayoutParams();
            int height = width / 3;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            mSplashBottomBannerView.setLayoutParams(layoutParams);
            ViewUtils.setViewMarginsIfChanged(mVipSplashLayout, 0, 0, 0, height);
            ViewUtils.setViewMarginsIfChanged(mAdContainer, 0, 0, 0, height);

            ImageOptions.ImageOptionsBuilder bannerBuilder = new ImageOptions.ImageOptionsBuilder();
            bannerBuilder.setResId(R.drawable.splash_bottom_bg);
            bannerBuilder.setSize(width, height);
            ImageLoader2.getInstance().loadImage(mSplashBottomBannerView, bannerBuilder.build());
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        ViewUtils.showViews(mSplashBottomBannerView);
    }

    /**
     * Without arguments, showBanner stays true and showMode stays 0; mode 0 clears the
     * in-watch-task flag and its stored play time.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBanner = bundle.getBoolean("show_banner",true);
            showMode = bundle.getInt("show_mode");
        }
        if (showMode == 0) {
            GlobalApplication.getInstance().inWatchTaskCase = false;
            PreferenceStore.getInstance().removeKey("play_time_in_watch_task_case");
        }
    }


    /**
     * Called on the worker thread from onPermissionsRequestResult; IP location starts only in mode
     * 0.
     */
    private void preloadChannelData() {
        if (showMode == 0)
            LocationRepository.getInstance().startIpLocation();
    }

    /**
     * The pending flag turns repeat calls from the competing timeouts into no-ops, and
     * HandlerUtil.cancelAll is asked to drop the remaining posts on the handler. If no home
     * callback is set or it has been collected, nothing is notified, but the flag still stays set.
     */
    private void goHome() {
        if (!startHomeTaskPending) {
            startHomeTaskPending = true;
            HandlerUtil.cancelAll(handler);
            homeStarted = true;
            if (getHomeFragment() != null) {
                getHomeFragment().onSplashFinish(adLoaded);
            }
        }
    }

    /**
     * An earlier binding is unbound before rebinding, and the arguments are read before initView
     * because initView and loadAd use showBanner and showMode.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DsjTraceMgr.INSTANCE.endTrace("WelcomeFragment_onCraeteView");
        rootView = inflater.inflate(R.layout.fragment_welcome, container, false);

        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        readArguments();
        initView();
        return rootView;
    }

    /**
     * Ad-free users go straight to scheduleStartHome, while others load the splash ad. The launch
     * counter is raised on a worker thread, and the font scale is reported only when the new count
     * is 1, that is, when the stored count was 0.
     */
    @Override
    protected void onPermissionsRequestResult(Map<String, Boolean> map) {
        super.onPermissionsRequestResult(map);
        if (AdUtil.isAdClosed()) {//关闭广告 VIP
            LogUtil.debug(TAG, "Vip User, start home task...");
            scheduleStartHome();
            DsjTraceMgr.INSTANCE.endTrace("WelcomeFragment_start_home_task");
        } else {//开启开关(支持广告)的情况下 普通用户(非VIP)
            LogUtil.debug(TAG, "No Vip User, load ad...");
            DsjTraceMgr.INSTANCE.endTrace("WelcomeFragment_start_ad_load");
            loadAd();
        }

        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                int count = PreferenceStore.getInstance().getInt("KEY_COUNT_START_APP", 0) + 1;
                PreferenceStore.getInstance().putInt("KEY_COUNT_START_APP", count);
                AdEventReporter.reportEvent("ad_fill_event", "start_ad_fill", "afterPermission");
                preloadChannelData();
                if (count <= 1) {
                    TeaUtil.reportCustomEvent("font_size", "size", DeviceInfoUtil.getFontScale(GlobalApplication.getAppInstance()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdCallbacks.getInstance().release();
        SplashAdManager.getInstance().release();
    }

    /**
     * Closes one half of the gate while paused; onResume opens it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        readyJumpAd = false;
    }

    /**
     * After an ad has been requested under an agreed protocol, returning to this screen retries
     * tryGoHome, which can finish the splash if the ad has already finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        readyJumpAd = true;
        if(PrivateProtocolDialogManager.getInstance().isUserAgreedPrivateProtocol() && adRequested) {
            tryGoHome();
        }
    }

    /**
     * Goes on to onPermissionsRequestResult with a null map; this method itself shows no
     * permission prompt.
     */
    private void checkPermissions() {
        Map<String, Boolean> permissionMap = null;
        onPermissionsRequestResult(permissionMap);
    }

    /**
     * Posts startHomeTask at most once per fragment instance; the flag is set here and never
     * cleared.
     */
    private void scheduleStartHome() {
        if (!adLoadTaskPosted) {
            adLoadTaskPosted = true;
            HandlerUtil.postRunnableNow(handler, startHomeTask);
        }
    }

    public ActivityCallback getHomeFragment() {
        return homeFragmentRef == null ? null : homeFragmentRef.get();
    }

    /**
     * Must be called before the splash ends for onSplashFinish to be delivered.
     */
    public void setHomeFragment(ActivityCallback HomeFragment) {
        this.homeFragmentRef = new WeakReference<>(HomeFragment);
    }
}
