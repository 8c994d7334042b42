/*
 * Sets up the process-wide application object and tears it down again. attachBaseContext installs
 * multidex, prepares the WebView data directory and restarts launch monitor 1. onCreate then
 * publishes the static instance and appContext, runs initSdks and, only when the privacy protocol
 * has been agreed, starts the ad init chain. Many public static fields hold cross-page state that
 * other pages read and write. onExitApp releases caches, managers and preference keys in one
 * sweep, and reports a usage session built from monitor 1's laps. The task and cast managers are
 * dropped on exit, and their getters create new ones on next access.
 */
package com.ralredor.tvlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.ad.fusion.FusionAdLoader;
import com.ralredor.tvlive.ad.mediation.GromoreSplashHelper;
import com.ralredor.tvlive.ad.topon.TopOnAdManager;
import com.ralredor.tvlive.adinit.chain.AdChain;
import com.ralredor.tvlive.adinit.chain.AdChainContext;
import com.ralredor.tvlive.adinit.step.AdStep1;
import com.ralredor.tvlive.adinit.step.AdStep10;
import com.ralredor.tvlive.adinit.step.AdStep11;
import com.ralredor.tvlive.adinit.step.AdStep12;
import com.ralredor.tvlive.adinit.step.AdStep13;
import com.ralredor.tvlive.adinit.step.AdStep14;
import com.ralredor.tvlive.adinit.step.AdStep15;
import com.ralredor.tvlive.adinit.step.AdStep16;
import com.ralredor.tvlive.adinit.step.AdStep2;
import com.ralredor.tvlive.adinit.step.AdStep3;
import com.ralredor.tvlive.adinit.step.AdStep4;
import com.ralredor.tvlive.adinit.step.AdStep5;
import com.ralredor.tvlive.adinit.step.AdStep6;
import com.ralredor.tvlive.adinit.step.AdStep7;
import com.ralredor.tvlive.adinit.step.AdStep8;
import com.ralredor.tvlive.adinit.step.AdStep9;
import com.ralredor.tvlive.adinit.tag.AdTagConfig;
import com.ralredor.tvlive.adsdk.AdSdkInitCallback;
import com.ralredor.tvlive.adsdk.AdStatsReporter;
import com.ralredor.tvlive.base.ActivityInitTask;
import com.ralredor.tvlive.base.BaseApp;
import com.ralredor.tvlive.base.DefaultActLifecycleCallback;
import com.ralredor.tvlive.commonservice.TimeMonitor;
import com.ralredor.tvlive.commonservice.TimeMonitorManager;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DsjThreadManager;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.imagelib.ImageConfig;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.manager.ProgramBillCacheManager;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.manager.WatchManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.push.PushManager;
import com.ralredor.tvlive.receiver.NetworkConnectChangedReceiver;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DsjTraceMgr;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.NotificationCompatHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.TrackFixInterceptor;
import com.ralredor.tvlive.utils.DefaultValueParamsInterceptor;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.event_report.AdSdkInitReporter;
import com.ralredor.tvlive.utils.event_report.EventReporter;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.GifDownloader;
import com.ralredor.tvlive.utils.manager.SignManager;
import com.ralredor.tvlive.utils.manager.TempMemoryCache;
import com.ralredor.tvlive.widget.MarketFloatWindow;
import com.ralredor.tvlive.widget.deviceDiag.VoiceParserHelper;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.tg.brick.utils.ThreadManager;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;
import com.zalmemex.engine.TVBusManager;
import com.umeng.analytics.MobclickAgent;

import adrender.image.tag.api.AdapterTools;
import adrender.image.tag.api.handler.TagHandler;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.kratos.androidhouse.uicomponent.UiComponents;

import org.greenrobot.eventbus.EventBus;

public class GlobalApplication extends BaseApp {

    static {
        // Runs once when the class loads, before any instance exists. On API levels below 21 it
        // lets AppCompat inflate vector drawables from resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    /**
     * Default used until initSdks replaces it with the stored channel or the manifest meta-data
     * value; the result is passed to the TopOn and Gromore initialisers.
     */
    public static String appChannel = "huawei_mobile_oy";


    /**
     * Assigned in onCreate, so getInstance returns null to any code that runs earlier, such as
     * attachBaseContext.
     */
    private static GlobalApplication instance;
    private com.ralredor.tvlive.utils.manager.AppStateManager taskManager;

    private DsjThreadManager threadManager;

    /**
     * Set to this in onCreate; getAppInstance casts it back to GlobalApplication, so both
     * accessors return null before onCreate.
     */
    public static Context appContext;
    public static boolean hasNonSplashPageCreated = false;
    public static boolean isVideoDetailShowing = false;
    public static boolean isXUser = false;
    public static String extraInfo = "";
    public boolean inWatchTaskCase = true;
    public boolean isMarketFloatClicked = false;
    public boolean floatClosedByUser = false;
    public static LoginResponse loginResponse;

    /**
     * onExitApp resets it to false, so a later launch in the same process starts with the home
     * page marked as not shown.
     */
    public static boolean homePageShown = false;


    public static int counterI = 0;

    public static boolean showAdOnRestart = false;

    /** Picture in picture is allowed app-wide (the play page's switch). */
    public static boolean pipEnabled = true;

    /** Cleared by the play page when it is created. */
    public static boolean sessionFlag = false;

    /** True while the play page's picture runs. */
    public static boolean isVideoPlaying = false;

    /**
     * In-memory copy of the id stored under "Color_Random_ID"; it stays empty until
     * refreshColorRandomId first runs.
     */
    private static String colorRandomId = "";

    private NetworkConnectChangedReceiver networkReceiver;

    public static int currentHomeTab;

    private com.ralredor.tvlive.media.cast.CastManager castManager;

    /**
     * onExitApp clears it back to false.
     */
    private AtomicBoolean mainPageFlag = new AtomicBoolean(false);

    private NotificationCompatHelper notificationHelper;

    /**
     * MultiDex.install follows super.attachBaseContext and comes before any other app code, so
     * classes from secondary dex files can load. Resetting monitor 1 here starts the launch timing
     * that reportUsageEvent later reads.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        DeviceInfoUtil.setupWebViewDataDir(base);
        // 启动时间监测
        TimeMonitorManager.getInstance().resetMonitor(1);
        ActivityInitTask.init(this);
    }

    /**
     * Takes elapsedRealtime as the start mark because it counts from boot and is unaffected by
     * wall-clock changes; other processes record no trace.
     */
    private void startStartupTrace() {
        // 只在主进程中开启启动耗时采集
        if (DeviceInfoUtil.isMainProcess(this)) {
            DsjTraceMgr.INSTANCE.startTrace(SystemClock.elapsedRealtime());
        }
    }

    /**
     * logKey names the segment being closed; onCreate closes "Application_initSpAndUtils" after
     * initSdks and "Application_onCreate" at its end.
     */
    private void endTrace(String logKey) {
        // 只在主进程中进行耗时采集
        if (DeviceInfoUtil.isMainProcess(this)) {
            DsjTraceMgr.INSTANCE.endTrace(logKey);
        }
    }

    @Override
    public String getPackageName() {
        return super.getPackageName();
    }

    /**
     * May return null: only obtainCastManager creates the manager, and onExitApp nulls it.
     */
    public com.ralredor.tvlive.media.cast.CastManager getCastManager() {
        return castManager;
    }

    /**
     * Creates the manager lazily from the application context, so it never holds an activity;
     * after onExitApp releases it, the next call builds a fresh one.
     */
    public com.ralredor.tvlive.media.cast.CastManager obtainCastManager() {
        if (castManager == null) {
            castManager = com.ralredor.tvlive.media.cast.CastManager.getInstance(getApplicationContext());
        }
        return castManager;
    }

    public void setAutoHideFloat(boolean autoHide) {
        DefaultActLifecycleCallback.INSTANCE.autoHideFloat(autoHide);
    }

    public boolean isPrivacyAgreed() {
        return PrivateProtocolDialogManager.getInstance().isUserAgreedPrivateProtocol();
    }

    /**
     * Lazy getter; onCreate calls it once so the manager exists from startup, and
     * releaseTaskManager drops it.
     */
    public com.ralredor.tvlive.utils.manager.AppStateManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new com.ralredor.tvlive.utils.manager.AppStateManager();
        }
        return taskManager;
    }

    /**
     * Acts only when the tracked foreground activity is a HomeActivity; a null activity fails the
     * instanceof test as well.
     */
    public void refreshHomeFloat() {
        Activity act = ActivityTracker.getInstance().getCurrentActivity();
        if (act != null && act instanceof HomeActivity) {
            showDetail(act);
            changeFloatOperate();
        }
    }

    /**
     * Releases the manager's contents before nulling the field, so the next getTaskManager returns
     * a new, empty manager.
     */
    public void releaseTaskManager() {
        if (taskManager != null) {
            taskManager.releaseAll();
        }
        taskManager = null;
    }

    /**
     * 关闭APP的定义
     */
    @SuppressLint("CheckResult")
    public void onExitApp() {
        AppConfig.clearCache();
        PreferenceStore.getInstance().removeKey("KEY_MAIN_PAGE_ENTER_FLAG");
        ProgramAndOrderManager.getInstance().clearRes();

        // The "App-Use" lap must be recorded before reportUsageEvent, which reads it as the
        // session duration.
        TimeMonitorManager.getInstance().getMonitor(1).recordLap("App-Use");
        reportUsageEvent();
        homePageShown = false;
        mainPageFlag.set(false);
        PipManager.getInstance().exitPipPage();
        PushManager.getInstance().release();
        PreferenceStore.getInstance().resetFreshForce();
        // Destroys the TVBus engine on an IO thread so the caller is not blocked while it shuts
        // down.
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                TVBusManager.getInstance().destroy();
            }
        });
        TempMemoryCache.getInstance().clearPrefs();
        TempMemoryCache.releaseInstance();
        PreferenceStore.getInstance().saveLastDeviceUid();

        // Capacity 1 fits the single parameter sent with the exit event.
        Map<String, String> params = new HashMap<>(1);
        params.put("exit_confirmation_continue", "退出");
        MobclickAgent.onEvent(GlobalApplication.this, "exit_confirmation_back", params);

        ScePlugin.getInstance().release();
        // The null check guards against TrackFix.getInstance returning null.
        if (TrackFix.getInstance() != null) {
            TrackFix.getInstance().release();
        }
        OperateManager2.getInstance().reset();
        PluginManager.release();
        WatchManager.getInstance().clearRes();
        ChannelImageCache.getInstance().clearCache();
        GifDownloader.release();

        // Nulling the field after release makes obtainCastManager build a new manager on next use.
        if (null != castManager){
            castManager.release();
            castManager = null;
        }
        VoiceFloatManager.getInstance().release();
        VoiceParserHelper.getInstance().clear();
        PreferenceStore.getInstance().removeKey("key_default_close_app_config");

        // threadManager exists only if the main process created it in initSdks or getThreadManager
        // was called.
        if (threadManager != null) {
            threadManager.clearAllTasks();
        }

        if (notificationHelper != null) {
            notificationHelper.cancelAll();
        }

        DispatchStreamCenter.destroy();

        // 释放任务管理器
        releaseTaskManager();

        SignManager.getInstance().reset();
        EventBus.getDefault().removeAllStickyEvents();
        DsjEvtUploaderAdmin.getManager().release();
    }

    /**
     * 停止节目的播放销毁资源
     */
    public static void stopAllPlayback() {
        ScePlugin.getInstance().stop();
        TVBusManager.getInstance().stopForcePlay(0);
    }

    /**
     * initSdks already creates the helper in the main process; this getter creates it on first use
     * in any other case, from appContext.
     */
    public NotificationCompatHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationCompatHelper(appContext);
        }
        return notificationHelper;
    }

    /**
     * 关闭所有的主要的页面
     */
    public static void finishMainActivities() {
        VBBaseActivityStackManager.finishOtherActivities(new Class[]{HomeActivity.class, SplashHomeActivity.class}, false);
    }

    /**
     * Generates a new id when the cached one is empty or when generated is true, then persists it.
     * For example, a call with false on a fresh process generates an id because the cache is
     * empty, and a second call with false returns that same id. initSdks passes true, so each
     * process start gets a new id.
     */
    public static String refreshColorRandomId(boolean generated) {
        if (TextUtils.isEmpty(colorRandomId) || generated) {
            colorRandomId = DeviceInfoUtil.generateRandomCode();
            PreferenceStore.getInstance().putString("Color_Random_ID", colorRandomId);
        }
        return colorRandomId;
    }

    /**
     * 获得当前app运行的Application
     */
    public static GlobalApplication getInstance() {
        return instance;
    }

    /**
     * 获得当前app运行的AppContext
     */
    public static GlobalApplication getAppInstance() {
        return (GlobalApplication) appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Drops the image memory cache and the program-bill cache, as a memory trim does; called when
     * a heavy page or tab is left.
     */
    public static void releaseMemory() {
        ImageLoader2.getInstance().release();
        ProgramBillCacheManager.getInstance().clear();
    }

    /**
     * PreferenceStore.init must come first, because every later preference read and write in this
     * method depends on it. The stored channel wins over manifest meta-data. The ad-stats callback
     * is installed only with privacy consent, and is otherwise set to null so no init results are
     * reported.
     */
    private void initSdks() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        preferenceStore.init(appContext);
        PreferenceStore.getInstance().putString("generated_hot_recommend_data", null);
        PreferenceStore.getInstance().setBooleanFlag("refresh_recommend_data", false);
        DeviceInfoUtil.getVersionCodeStr(appContext);
        String tempChannel = preferenceStore.getStringOr("SP_KEY_APP_CHANNEL", "");
        if (!TextUtils.isEmpty(tempChannel)) {
            appChannel = tempChannel;
        } else {
            appChannel = DeviceInfoUtil.getMetaData(appContext, "app_channel_name");
            preferenceStore.putString("SP_KEY_APP_CHANNEL_v2", appChannel);
        }
        LogUtil.e("main__process___appChannel=" + appChannel);
        UiComponents.init(this);

        if (isPrivacyAgreed()) {
            AdStatsReporter.getInstance().setCallback(new AdSdkInitCallback() {
                @Override
                public void onInitSuccess(AdSdkType adSdkType) {
                    LogUtil.d("AdInitCase", "adSdkType: " + adSdkType.name() + " initSuccess");
                    AdSdkInitReporter.reportInitSuccess(adSdkType);
                }

                @Override
                public void onInitFailure(AdSdkType adSdkType, int code, String msg) {
                    LogUtil.d("AdInitCase", "adSdkType: " + adSdkType.name() + " initFailure");
                    AdSdkInitReporter.reportInitFail(adSdkType, code, msg);
                }
            });
        } else {
            AdStatsReporter.getInstance().setCallback(null);
        }

        // A Throwable from the id refresh, the install-time record or the helper creation is only
        // logged, so the rest of initialisation still runs.
        try {
            refreshColorRandomId(true);
            WatchManager.getInstance().recordInstallTime();
            if (DeviceInfoUtil.isMainProcess(this)) {
                threadManager = new DsjThreadManager();
                notificationHelper = new NotificationCompatHelper(this);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }

        //imageLoader初始化
        ImageLoader2.getInstance().setConfig(new ImageConfig());
        //网络请求初始化
        HttpClientHelper httpClientHelper = new HttpClientHelper();
        httpClientHelper.initClient(appContext);

        Context context = appContext;
        // The null check keeps the connectivity receiver registered once; it is registered on
        // appContext, so it lives as long as the process.
        if (networkReceiver == null) {
            networkReceiver = new NetworkConnectChangedReceiver();
            networkReceiver = new NetworkConnectChangedReceiver();
            // 注册 BroadcastReceiver
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }
        // The TagHandler passed here does nothing when asked to load an image URL.
        AdapterTools.init(context, new TagHandler() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE imageView, String formatUrl) {
                // 空实现
            }
        }, ImageView.class);
        DateUtil.syncServerTimeOffset();
        // 设置全局
        FusionAdLoader.setApplication(this);

        TopOnAdManager.init(this, appChannel, DeviceInfoUtil.getBrand(),
                LocationRepository.getInstance().getUserCityCode("110000"));
        GromoreSplashHelper.init(this, appChannel, getResources().getString(R.string.app_name)
                , DeviceInfoUtil.getVersionCodeStr(context), DeviceInfoUtil.getDeviceId(context));

        // Configures the event uploader in one builder chain: logging off, then the params
        // interceptor and the event interceptor added in that order.
        DsjEvtUploaderAdmin.getManager()
                .setContext(appContext)
                .setOpenLog(false)
                .addParamsInterceptor(new DefaultValueParamsInterceptor())
                .addEventInterceptor(new TrackFixInterceptor());
        // Resets monitor 1 again once SDK setup has finished.
        TimeMonitorManager.getInstance().getMonitor(1)
                .reset();
        // Without a handler, RxJava sends undeliverable errors to the thread's uncaught-exception
        // handler, which crashes the app; this handler only logs them.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.d("RxJavaBug", "------------> RxJavaError : " + Log.getStackTraceString(throwable));
            }
        });
    }

    /**
     * Lazy getter, so callers outside the main process also get a manager.
     */
    public DsjThreadManager getThreadManager() {
        if (threadManager == null) {
            threadManager = new DsjThreadManager();
        }
        return threadManager;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Returns the first element only when DisplayUtil supplies exactly two values; otherwise
        // it falls back to the system display metrics width.
        int[] size = DisplayUtil.getInstance().getSizeMinMax();
        if (size != null && size.length == 2) {
            return size[0];
        }
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        // Same two-element check as getScreenWidth, but returns the second element; otherwise it
        // falls back to the system metrics height.
        int[] size = DisplayUtil.getInstance().getSizeMinMax();
        if (size != null && size.length == 2) {
            return size[1];
        }
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startStartupTrace();
        com.ralredor.tvlive.operate.display.OperateManager.getInstance().init(this);
        getTaskManager();
        instance = this;
        appContext = this;
        initSdks();
        endTrace("Application_initSpAndUtils");


        isPrivacyAgreed();
        GlobalFlags.isReady = false;

        if (isPrivacyAgreed()) {
            initAdSdk();
        }

        endTrace("Application_onCreate");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ImageLoader2.getInstance().release();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed to the image loader unchanged, while the program-bill cache is
        // cleared at every level.
        ImageLoader2.getInstance().trimMemory(level);
        // 清除节目单的缓存，减少内存消耗
        ProgramBillCacheManager.getInstance().clear();
    }

    public void dismissMarketFloat() {
        MarketFloatWindow floatView = DefaultActLifecycleCallback.INSTANCE.getMarketFloatWindow();
        // An exception from dismiss is logged rather than thrown, so callers need no guard.
        try {
            if (floatView != null) {
                floatView.dismiss();
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * 按顺序组装并执行广告相关SDK的初始化步骤
     */
    public void initAdSdk() {
        AdChainContext chainContext = new AdChainContext();
        chainContext.enabled = false;
        AdChain.AdChainBuilder builder = new AdChain.AdChainBuilder();
        builder.addStep(new AdStep1());
        builder.addStep(new AdStep2());
        builder.addStep(new AdStep3());
        builder.addStep(new AdStep4());
        builder.addStep(new AdStep5());
        builder.addStep(new AdStep6());
        builder.addStep(new AdStep7());
        builder.addStep(new AdStep8());
        builder.addStep(new AdStep9());
        builder.addStep(new AdStep10());

        if (!AdUtil.isAdClosed()) {
            builder.addStep(new AdStep11());
            builder.addStep(new AdStep12());
            builder.addStep(new AdStep13());
            builder.addStep(new AdStep14());
            builder.addStep(new AdStep15());
            builder.addStep(new AdStep16());
        }

        builder.setContext(chainContext);
        builder.setExecutor(ThreadManager.getInstance().getTaskExecutor());
        builder.setTagConfig(new AdTagConfig("AD_Load_tag", false));
        AdChain adChain = builder.build();
        adChain.start();
        adChain.cancel();

        LogUtil.d("AD_sdk_init_tag", "-----------------------> Sdk init completed");
    }

    /**
     * Goes through getNotificationHelper, so the helper is created if it does not exist yet.
     */
    public boolean isNotificationEnabled() {
        return getNotificationHelper().areNotificationsEnabled();
    }

    public void changeFloatOperate() {
        DefaultActLifecycleCallback.INSTANCE.changeFlotOperate();
    }

    public void clickMarketMaterial() {
        if (DefaultActLifecycleCallback.INSTANCE.getMarketFloatWindow() != null) {
            DefaultActLifecycleCallback.INSTANCE.getMarketFloatWindow().clickMaterial();
        }
    }

    public void onConfigurationChanged(Activity act, boolean isInMultiWindowMode) {
        DefaultActLifecycleCallback.INSTANCE.onConfigurationChanged(act, isInMultiWindowMode);

    }

    public void showDetail(Activity act) {
        DefaultActLifecycleCallback.INSTANCE.showDetail(act);
    }

    /**
     * The laps map holds boxed values, so a missing key unboxes null and throws. Each read is
     * wrapped so that a missing lap leaves its value at 0. For example, if "App-onCreate" was
     * never recorded, the session's begin time is 0 while its duration still comes from "App-Use".
     * The timestamp uses server time rather than the device clock.
     */
    private void reportUsageEvent() {
        // 启动监测的事件
        EventReporter.SessionRecord sessionRecord = new EventReporter.SessionRecord();
        TimeMonitor launchTimeMonitor = TimeMonitorManager.getInstance()
                .getMonitor(1);
        TimeMonitor commonTimeMonitor = TimeMonitorManager.getInstance()
                .getMonitor(2);
        long valuesBegin = 0;
        long valuesDuration = 0;
        try {
            valuesBegin = launchTimeMonitor.getLaps().get("App-onCreate");
        } catch (Throwable throwable) {
        }
        try {
            valuesDuration = launchTimeMonitor.getLaps().get("App-Use");
        } catch (Throwable throwable) {
        }
        sessionRecord.setBeginTime(valuesBegin);
        sessionRecord.setDuration(valuesDuration);
        sessionRecord.setUserId(LoginUserManager.getInstance().getUserId());
        sessionRecord.setTimestamp(DateUtil.getCurrentServerTime());
        new EventReporter().reportSession(sessionRecord.toMap());
    }
}
