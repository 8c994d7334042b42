/*
 * Starts the app behind a privacy-consent gate. Until the user has agreed, every lifecycle
 * callback it overrides goes to the base inner proxy instead of the HomeActivity superclass, and
 * onCreate shows the protocol dialog. Agreeing initialises the ad SDK, finishes through the proxy
 * and relaunches this same class with the back stack cleared and no transition. That new instance
 * re-checks consent and, once agreement is recorded, runs HomeActivity's onCreate and the
 * post-consent setup. Refusing finishes through the proxy and ends the process, and each override
 * re-reads the consent state from PrivateProtocolDialogManager instead of caching it.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.commonservice.TimeMonitorManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.manager.WatchManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.splash.AdCallbacks;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public class SplashHomeActivity extends HomeActivity {

    /**
     * 监听用户隐私弹窗回调处理
     */
    private final PrivateProtocolDialogManager.OnDialogListener dialogListener = new PrivateProtocolDialogManager.OnDialogListener() {
        @Override
        public void onAgreed() {

            PrivateProtocolDialogManager.getInstance().dismissDialog();
            GlobalApplication.getInstance().initAdSdk();
            // 跳首页
            getBaseInnerProxy().doOnFinish(SplashHomeActivity.this);
            // Relaunching its own class with the stack cleared replaces this proxied instance with
            // a fresh one whose onCreate takes the normal branch once consent is recorded.
            IntentHelper.goPageAndClear(SplashHomeActivity.this, SplashHomeActivity.this.getClass());
            SplashHomeActivity.this.overridePendingTransition(0, 0);
        }

        @Override
        public void onNotAgree() {
            PrivateProtocolDialogManager.getInstance().dismissDialog();
            // 用户不同意隐私协议退出app
            getBaseInnerProxy().doOnFinish(SplashHomeActivity.this);
            // System.exit(0) ends the whole process with status 0, not only this activity.
            System.exit(0);
        }
    };

    /**
     * Post-consent setup, reached only through startAfterConsent: it marks the task manager
     * started, passes navigation-bar presence and height to DisplayUtil, logs an app_start event,
     * releases ad callbacks and deletes four stored preference keys.
     */
    private void initAfterConsent() {
        GlobalApplication.getInstance().getTaskManager().setStarted(true);
        // 初始化屏幕工具类
        DisplayUtil.getInstance().initContentOffset(
                this,
                ImmersionBar.hasNavigationBar(this),
                ImmersionBar.getNavigationBarHeight(this)
        );
        // 友盟-统计
        MobclickAgent.onEvent(getApplicationContext(), "app_start");
        AdCallbacks.getInstance().release();
        PreferenceStore.getInstance().removeKeys(
                "KEY_CUR_APP_NO_SHOW_LOC_PERMISSION",
                "key_today_DAU_20_count",
                "KEY_SWITCH_SAME_CITY_TAB",
                "KEY_USER_PLAY_ACTION_START_PLAY_TIME"
        );
    }

    private boolean needsPrivacyDialog() {
        // True while the user has not agreed; every override calls it on each invocation, so
        // routing switches as soon as the manager reports agreement.
        return !PrivateProtocolDialogManager.getInstance().isUserAgreedPrivateProtocol();
    }

    private void startAfterConsent() {
        // Ends timing monitor 2 before the setup work; monitor 1 is started in initAppOnCreate.
        TimeMonitorManager.getInstance().getMonitor(2).end();
        initAfterConsent();
        WatchManager.getInstance().recordAppOpenTime();
    }

    /**
     * Runs on every onCreate before the consent check, whether or not the user has agreed.
     */
    private void initAppOnCreate() {
        PreferenceStore.getInstance().clearMacInfo();
        TimeMonitorManager.getInstance().getMonitor(1).start("App-onCreate");
        GlobalApplication.refreshColorRandomId(true);
    }

    @Override
    public void finish() {
        // While consent is pending, the proxy handles the call and the superclass method is
        // skipped; every lifecycle override below repeats this pattern.
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnFinish(this);
            return;
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnBackPressed(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnConfigurationChanged(this, newConfig);
            return;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any Throwable from setup is printed and swallowed here rather than propagated.
        try {
            // Theme and window background are set before either branch runs, so both the gated and
            // the normal start use them.
            setTheme(2131821092);
            getWindow().setBackgroundDrawableResource(2131230966);

            initAppOnCreate();
            if (needsPrivacyDialog()) {
                // In the gated branch HomeActivity.onCreate is never called; the proxy does the
                // creation and the dialog is shown on top of it.
                getBaseInnerProxy().doOnCreate(this, savedInstanceState);
                PrivateProtocolDialogManager.getInstance().show(this, dialogListener);
            } else {
                super.onCreate(savedInstanceState);
                // The fullscreen flag is applied only in the consented branch, after
                // super.onCreate has set up the window.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                startAfterConsent();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // HomeActivity never saw onCreate on a gated instance, so its onDestroy is skipped too and
        // the proxy's destroy pairs with the proxy's create.
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnDestroy(this);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnPause(this);
            return;
        }
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnPictureInPictureModeChanged(this, isInPictureInPictureMode, newConfig);
            return;
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onRestart() {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnRestart(this);
            return;
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnResume(this);
            return;
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (needsPrivacyDialog()) {
            // While gated, the proxy writes the saved state, so HomeActivity never saves state for
            // an instance it did not create.
            getBaseInnerProxy().doOnSaveInstanceState(this, outState);
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnStart(this);
            return;
        }
        // After agreement the superclass receives onStart as usual; the proxy sees only callbacks
        // made while consent was pending.
        super.onStart();
    }

    @Override
    public void onStop() {
        if (needsPrivacyDialog()) {
            getBaseInnerProxy().doOnStop(this);
            return;
        }
        super.onStop();
    }
}
