/*
 * Watches every activity's lifecycle for the application passed to init. It tracks foreground and
 * background changes, shows the market float window and the voice float, and can send the user
 * back to the splash ad after a long background stay. It also reports how long each page and the
 * app stayed open. The counters mForegroundCount and mConfigCount decide when the app counts as
 * backgrounded. The background timer sets isAdEnableShow, which is used up on the next resume that
 * passes the privacy check. Nothing is received until init registers this instance, and unInit
 * removes it again.
 */
package com.ralredor.tvlive.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.ClickCallback;
import com.ralredor.tvlive.entity.YlClickEnent;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.adtimer.AdTimer;
import com.ralredor.tvlive.utils.manager.AppStateManager;
import com.ralredor.tvlive.utils.event_report.ExposureCounter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.MarketFloatWindow;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DefaultActLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * One shared instance, so the counters and flags below hold app-wide state across all
     * activities.
     */
    public final static DefaultActLifecycleCallback INSTANCE = new DefaultActLifecycleCallback();
    /**
     * Set by init and cleared by unInit. Lifecycle events only arrive while it is set, because
     * registration happens through it.
     */
    private static Application sApp;
    private static String TAG = "DefaultActLifecycleCallback_tag";
    private IAppStatusChangeListener mAppStatusChangeListener;
    /**
     * Turned on by the first resume that passes the privacy check. From then on SplashHomeActivity
     * is also treated as a blocked page for the voice float.
     */
    private boolean isBlockVoiceTemp = false;
    /**
     * Raised by the background timer in startCounter and reset to false by the next
     * onActivityResumed that passes the privacy check.
     */
    private boolean isAdEnableShow = false;
    private Disposable mDisposableCounter;
    private MarketFloatWindow marketFloatWindow = null;
    /**
     * Epoch seconds. It is reset each time SplashHomeActivity starts and is the base for
     * app_launch_time and the exit report's stay time.
     */
    private long app_start = System.currentTimeMillis() / 1000;
    private long app_launch_time = 0;
    private boolean isUserAgreePrivacy = false;
    /**
     * Keyed by activity class name, so a second instance of the same class overwrites the first
     * one's start time.
     */
    private Map<String, Long> mPageStartTimeConfig;
    /**
     * Net count of started minus stopped activities that take part in status checks. When it drops
     * to zero or below, the app is marked as backgrounded.
     */
    private int mForegroundCount = 0;
    private boolean mIsBackground = false;
    /**
     * Goes negative while an activity is recreated for a configuration change. For example, a
     * rotation stop takes it to -1, and the recreated activity's start brings it back to 0 without
     * touching mForegroundCount.
     */
    private int mConfigCount = 0;
    private int refCount = 0;

    /**
     * Creates the map lazily on first use.
     */
    private Map<String, Long> getPageStartTimeConfig() {
        if (mPageStartTimeConfig == null) {
            mPageStartTimeConfig = new HashMap<>();
        }
        return mPageStartTimeConfig;
    }

    /**
     * Drops the reference after hiding so the next showMarkFolat builds a new window bound to the
     * current activity.
     */
    private void hideMarkFloat() {
        if (null != marketFloatWindow) {
            marketFloatWindow.hide();
            marketFloatWindow = null;
        }
    }

    private void initReally(Application application) {

        if (application != null){
            application.registerActivityLifecycleCallbacks(this);
        }

        LogUtil.d(TAG, "initReally");
    }

    /**
     * True for activities whose class name starts with "com.shanyin". Once isBlockVoiceTemp is set
     * it is also true for SplashHomeActivity; these pages get no voice float calls.
     */
    private boolean isBlockPageMarket(Activity activity) {
        if (activity != null) {
            String cn = activity.getClass().getName();
            if (!TextUtils.isEmpty(cn) && cn.startsWith("com.shanyin")) {
                return true;
            }
        }
        if (isBlockVoiceTemp) {
            if (activity != null && activity.getClass().getName().equals(SplashHomeActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * BaseActivity subclasses whose checkAppStatus returns false are left out of foreground
     * counting. Every other activity is counted.
     */
    private boolean isDisableCheckAppStatus(Activity activity) {
        return activity instanceof BaseActivity && !((BaseActivity) activity).checkAppStatus();
    }

    /**
     * Caches only a true answer, so the manager is asked again on each call until the user agrees.
     */
    private boolean isUserAgreePrivacy() {
        if (isUserAgreePrivacy) {
            return true;
        }
        isUserAgreePrivacy = PrivateProtocolDialogManager.getInstance().isUserAgreedPrivateProtocol();
        return isUserAgreePrivacy;
    }

    /**
     * Only stops the background timer; it leaves isAdEnableShow as it is.
     */
    private void resetCounter() {
        if (mDisposableCounter != null && !mDisposableCounter.isDisposed()) {
            mDisposableCounter.dispose();
        }
    }

    /**
     * Builds a window only when none exists and the float has never been clicked. Activities whose
     * class name contains "com.kwad.sdk" are skipped.
     */
    private void showMarkFolat(final Activity activity, boolean isChangeData) {
        if (GlobalApplication.getInstance().isMarketFloatClicked) {
            return;
        }
        if (activity.getClass().getName().contains("com.kwad.sdk")) {
            return;
        }
        if (null == marketFloatWindow) {
            marketFloatWindow = new MarketFloatWindow(activity);
            marketFloatWindow.builShowFloat(activity, new ClickCallback() {
                @Override
                public void click() {
                    try {
                        if (isUserAgreePrivacy()) {
                            AnalyticsUtils.onEventWithParam("home_float_window", "home_float_window", "home_float_window");
                        }
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).checkExitPicture();
                        }
                        // A configured material is opened through MaterialJumper. Otherwise the H5
                        // page from TrackFix is opened, but only if both its link and title are
                        // non-empty.
                        Material material = marketFloatWindow.getShowMaterial();
                        if (null != material) {
                            String name = "浮标运营位_";
                            name = name + OperateManager.getInstance().getPageTag(activity);
                            MaterialJumper.doJump(activity, name, material, marketFloatWindow.getOperateListener());
                        } else {
                            boolean islogin = LoginUserManager.getInstance().isLogin();
                            String link = TrackFix.getInstance().getMarket_H5WebLink();
                            String title = TrackFix.getInstance().getMarket_H5WebTitle();
                            Intent intent = new Intent(sApp, X5WebActivity.class);
                            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(title)) {
                                intent.putExtra("URL", link);
                                intent.putExtra("title", title);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("refresh", true);
                                // Logged-in users leave picture-in-picture and open the page
                                // directly. Others get the same intent sent as a login broadcast
                                // with sign_type 36.
                                if (islogin) {
                                    PipManager.getInstance().exitPipPage();
                                    GlobalApplication.getAppInstance().startActivity(intent);
                                } else {
                                    intent.setAction("ACTION_MAIN_LOGIN");
                                    intent.putExtra("sign_type", 36);
                                    Utils.sendBroadcast(intent);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Runs even after an exception, so after any click the float is never
                        // built again.
                        GlobalApplication.getInstance().isMarketFloatClicked = true;
                    }
                }
            });
        }
    }

    // Allows the splash ad again once the app has stayed in background long enough
    private void startCounter() {
        resetCounter();
        final int mMaxBackGroundLiveTime = PreferenceStore.getInstance().getMaxAdTime();
        LogUtil.e("mMaxBackGroundLiveTime:" + mMaxBackGroundLiveTime);
        // interval emits 0, 1, 2… one second apart, with value n arriving at about n+1 seconds.
        // With a max of 30 the flag is set after roughly 31 seconds in the background; a max of 0
        // or less sets it on the first tick.
        mDisposableCounter = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= mMaxBackGroundLiveTime) {
                            isAdEnableShow = true;
                            mDisposableCounter.dispose();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    // Dismisses the market float window when the scheduled time arrives
    private final AdTimer.ScheduledTask floatCall = new AdTimer.ScheduledTask() {
        @Override
        public void call() {
            if (marketFloatWindow != null) {
                marketFloatWindow.dismiss();
            }
        }
    };

    /**
     * Cancelling first means repeated calls leave at most one pending dismiss, scheduled 5000 ms
     * after the current server time.
     */
    public void autoHideFloat(boolean needHide) {
        AdTimer.getInstance().cancel(floatCall);
        if (needHide) {
            AdTimer.getInstance().schedule(DateUtil.getCurrentServerTime() + 5000, floatCall, false);
        }
    }

    public void changeFlotOperate() {
        if (marketFloatWindow != null) {
            try {
                marketFloatWindow.changeIndexDatas();
            }catch (Exception e){
                LogUtil.i(e);
            }
        }
    }

    public MarketFloatWindow getMarketFloatWindow() {
        return marketFloatWindow;
    }

    /**
     * Ignores null, and does nothing for the same application again. A different application first
     * unregisters the old one, so this instance stays registered with only one.
     */
    public synchronized void init(Application app) {
        if (app == null) {
            LogUtil.d(TAG, "app is null");
            return;
        }
        if (sApp == null) {
            sApp = app;
            initReally(sApp);
            return;
        }
        if (!sApp.equals(app)) {
            unInit();
            sApp = app;
            initReally(sApp);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d(TAG, activity.getClass().getName() + ",global onActivityCreated is called.");
        String activityName = activity.getClass().getName();
        getPageStartTimeConfig().put(activity.getClass().getName(), System.currentTimeMillis());
        if (TextUtils.equals(activityName, SplashHomeActivity.class.getName())
                && sApp != null) {
            PreferenceStore.getInstance().setBooleanFlag("KEY_MAIN_PAGE_ENTER_FLAG", true);
            app_launch_time = System.currentTimeMillis() / 1000 - app_start;
        } else {
            GlobalApplication.hasNonSplashPageCreated = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String activityName = activity.getClass().getName();
        LogUtil.d(TAG, "onActivityDestroyed:" + activityName);
        // Runs before the privacy check, so the flag is cleared even without consent.
        if (TextUtils.equals(activityName, SplashHomeActivity.class.getName())) {
             PreferenceStore.getInstance().setBooleanFlag("KEY_MAIN_PAGE_ENTER_FLAG", false);
        }

        if (!isUserAgreePrivacy()) {
            return;
        }

        long app_exit = System.currentTimeMillis() / 1000;
        // Destroying the splash page counts as app exit. It sends stay seconds, total play time
        // and the exposure counters, then resets the counters for the next session.
        if (TextUtils.equals(activityName, SplashHomeActivity.class.getName())) {
            TeaReporter teaReporter = new TeaReporter("Exitattribute_base");
            teaReporter.addParam("appstay_time", "" + (app_exit - app_start));
            teaReporter.addParam("channelpaly_times", "" + PreferenceStore.getInstance().getLong("PLAY_TIME_TOTAL", 0));
            teaReporter.addParam("channelpaly_number", "" + ExposureCounter.getInstance().secondCount);
            teaReporter.addParam("sourcepaly_number", "" + ExposureCounter.getInstance().thirdCount);
            teaReporter.addParam("channelclass_ergodicnum", "" + ExposureCounter.getInstance().fourthCount);
            teaReporter.addParam("channel_ergodicnum", "" + ExposureCounter.getInstance().fifthCount);
            teaReporter.addParam("channelsource_ergodicnum", "" + ExposureCounter.getInstance().sixthCount);
            teaReporter.addParam("tpad_shownumber", "" + ExposureCounter.getInstance().firstCount);
            teaReporter.addParam("appinstall_time",ExposureCounter.getInstance().getDaysSinceInstall());
            teaReporter.send();
            ExposureCounter.getInstance().resetCounts();
            LogUtil.d(TAG, "app_launch_time:" + app_launch_time);
        }

        long pageEndTime = System.currentTimeMillis();
        // Falls back to the end time, so a page with no recorded start reports a stay of zero.
        long pageStartTime = pageEndTime;
        if (getPageStartTimeConfig() != null && getPageStartTimeConfig().get(activityName) != null) {
            pageStartTime = getPageStartTimeConfig().get(activityName);
        }
        pageEndTime = System.currentTimeMillis();
        long pageStayTime = pageEndTime - pageStartTime;
        String pageName = activityName;
        if (activity instanceof BaseActivity) {
            pageName = ((BaseActivity) activity).getPageLabelName();
        }
        EventFlowBuilder builder = new EventFlowBuilder("page_view");
        builder.build("page_name", pageName)
                .build("page_starttime", DateUtil.formatCompactDateTimeSeconds(pageStartTime + GlobalApplication.getInstance().getTaskManager().getServerTimeOffset()))
                .build("page_endtime", DateUtil.formatCompactDateTimeSeconds(pageEndTime))
                .build("page_staytime", (pageStayTime / 1000) + "")
                .setTypeReport(ReporterRole.TEA_ONLY);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d(TAG, activity.getClass().getName() + ",global onActivityPaused is called.");
        // Cleared on pause and set again in onActivityResumed, but only after the privacy check
        // passes.
        ActivityTracker.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        LogUtil.d("PiP", activity.getClass().getName() + ",global onActivityResumed is called.");
        // Checked before the privacy gate, so the foreground callback fires even without consent.
        if (!isDisableCheckAppStatus(activity) && mIsBackground) {
            mIsBackground = false;
            if (mAppStatusChangeListener != null) {
                mAppStatusChangeListener.onForeground();
            }
        }
        if (TextUtils.equals("com.yilan.sdk.ui.video.VideoActivity", activity.getClass().getName())) {
            EventBus.getDefault().postSticky(new YlClickEnent());
        }
        if (!isUserAgreePrivacy()) {
            return;
        }
        ActivityTracker.getInstance().setCurrentActivity(activity);
        // Returning to the foreground cancels a background timer that has not finished yet.
        resetCounter();
        // The flag is used up even if the splash is not shown. The splash is only relaunched when
        // HomeActivity exists and asks for it.
        if (isAdEnableShow) {
            isAdEnableShow = false;
            if (HomeActivity.getInstance() != null && HomeActivity.getInstance().shouldShowSplash()) {
                if (sApp instanceof GlobalApplication) {
                    AppStateManager taskManager = ((GlobalApplication) sApp).getTaskManager();
                    taskManager.setAdsEnabled(false);
                    taskManager.setStarted(false);
                }
                // Force re-entering the splash page
                GlobalApplication.finishMainActivities();
                Intent intent = new Intent(sApp.getApplicationContext(), SplashHomeActivity.class);
                intent.putExtra("show_mode", 1);
                intent.putExtra("show_banner", false);
                intent.putExtra("home_need_splash", true);

                // Needed because the start comes from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentHelper.goPage(sApp.getApplicationContext(), intent);
            }
        }

        // The window is tied to the activity it was built with, so it is torn down and rebuilt for
        // each resumed activity.
        hideMarkFloat();
        isBlockVoiceTemp = true;
        PreferenceStore.getInstance().setBooleanFlag("SWITCH_VOICE_FLOAT", false);
        showMarkFolat(activity, false);
        try {
            if (isBlockPageMarket(activity)) {
                return;
            }
            VoiceFloatManager.getInstance().onActivityWake(activity);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        refCount++;
        LogUtil.d(TAG, "onActivityStarted:" + activity.getClass().getName());
        // A start while mConfigCount is negative is the recreated half of a configuration change,
        // so it refills mConfigCount instead of counting as a new foreground page.
        if (!isDisableCheckAppStatus(activity)) {
            if(mConfigCount < 0){
                mConfigCount++;
            } else {
                mForegroundCount++;
            }
        }
        if (activity.getClass().getName().equals(SplashHomeActivity.class.getName())) {
            // Each splash start begins a new session for the exit report's stay time.
            app_start = System.currentTimeMillis() / 1000;
        }

        if (isBlockPageMarket(activity)) {
            return;
        }
        VoiceFloatManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d(TAG, activity.getClass().getName() + ",global onActivityStopped is called.");
        // Example: going from A to B gives B start (count 2) then A stop (count 1), so no
        // background. Pressing home then stops B, the count reaches 0, and onBackground fires.
        if (!isDisableCheckAppStatus(activity)) {
            if (activity.isChangingConfigurations()) {
                // Screen orientation changes
                mConfigCount--;
            } else {
                if (--mForegroundCount <= 0) {
                    mIsBackground = true;
                    if (mAppStatusChangeListener != null) {
                        mAppStatusChangeListener.onBackground();
                    }
                }
            }
        }

        if (activity.getClass().getSimpleName().contains("VideoDetailActivity")) {
            GlobalApplication.isVideoDetailShowing = false;
        }
        // The ad timer only starts when the device reports the app as backgrounded, not on every
        // stop.
        if (DeviceInfoUtil.isAppInBackground(sApp.getApplicationContext())) {
            startCounter();
        }
    }

    /**
     * Skips missing or finishing activities. When isTouping is true the window stays hidden after
     * the rebuild.
     */
    public void onConfigurationChanged(Activity activity, boolean isTouping) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideMarkFloat();
        if (!isTouping) {
            showMarkFolat(activity, false);
        }
    }

    public void setAppStatusChangeListener(IAppStatusChangeListener listener) {
        mAppStatusChangeListener = listener;
    }

    /**
     * Forces a fresh window for the given activity.
     */
    public void showDetail(Activity activity) {
        hideMarkFloat();
        showMarkFolat(activity, true);
    }

    /**
     * Does nothing if init was never called or unInit already ran.
     */
    public synchronized void unInit() {
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(this);
            sApp = null;
            LogUtil.d(TAG, "unInit");
        }
    }
}
