/*
 * Passes four activity lifecycle callbacks to the SessionManager singleton: created, started,
 * stopped and destroyed. The resumed, paused and save-instance-state callbacks are left empty.
 */
package com.ralredor.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application Activity Monitor
 */

class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        SessionManager.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SessionManager.getInstance().onStart(activity);
    }

    /**
     * Resume and pause never reach SessionManager, so it only hears about the four forwarded
     * callbacks.
     */
    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        SessionManager.getInstance().onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SessionManager.getInstance().onDestroyed(activity);
    }
}
