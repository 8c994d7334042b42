package com.tg.virtualbox.baseactivity.output;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tg.virtualbox.baseactivity.export.IVBBaseActivityLogger;

/**
 * Starts the library: from then on every activity of the application joins the activity stack
 * (unless it declines through IVBBaseActivityStack.isCanPutIntoStack) and counts for the app's
 * foreground/background status (unless it declines through isCheckAppStatus).
 */
public class VBBaseActivityInitTask {
    private static final String TAG = "VBBaseActivityInitTask";
    private static final ActivityCallbacks CALLBACKS = new ActivityCallbacks();
    private static VBBaseActivityConfig sConfig;

    public static synchronized void init(VBBaseActivityConfig config) {
        if (config == null) {
            return;
        }
        Application old = sConfig != null ? sConfig.getApplication() : null;
        if (old != null) {
            old.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sConfig = config;
        if (config.getApplication() != null) {
            config.getApplication().registerActivityLifecycleCallbacks(CALLBACKS);
        }
        log(TAG, "init");
    }

    /** Writes to the configured log, if any. */
    static void log(String tag, String text) {
        VBBaseActivityConfig config = sConfig;
        IVBBaseActivityLogger logger = config != null ? config.getLogger() : null;
        if (logger != null) {
            logger.d(tag, text);
        }
    }

    static boolean canPutIntoStack(Activity activity) {
        return !(activity instanceof IVBBaseActivityStack) || ((IVBBaseActivityStack) activity).isCanPutIntoStack();
    }

    static boolean isCheckAppStatus(Activity activity) {
        return !(activity instanceof IVBBaseActivityStack) || ((IVBBaseActivityStack) activity).isCheckAppStatus();
    }

    private static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            if (canPutIntoStack(activity)) {
                VBBaseActivityStackManager.addActivity(activity);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (isCheckAppStatus(activity)) {
                VBAppStatusChangedObservable.onActivityStarted();
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (isCheckAppStatus(activity)) {
                VBAppStatusChangedObservable.onActivityStopped(activity.isChangingConfigurations());
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            VBBaseActivityStackManager.removeActivity(activity);
        }
    }
}
