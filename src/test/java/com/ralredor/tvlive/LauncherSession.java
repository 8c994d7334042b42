package com.ralredor.tvlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Test support of the start: the launcher started from its intent, and leaving it. */
public final class LauncherSession {

    private LauncherSession() {
    }

    /** Starts the launcher activity the way Android starts it from the launcher intent. */
    public static ActivityController<SplashHomeActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SplashHomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    /** Runs what the last taps posted, destroys the screen if one was started, and forgets the consent answer. */
    public static void close(ActivityController<?> screen) throws Exception {
        // ButterKnife's debounce flag is set again from the looper.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        forgetConsent();
    }

    /** The consent manager is one object for the process; the next test starts with no answer read. */
    public static void forgetConsent() throws Exception {
        Field instance = PrivateProtocolDialogManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
