package com.ralredor.tvlive.handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so queued messages do not keep it alive; a message that arrives after
 * it is collected is dropped.
 */
public class ActivityHandler<T extends Activity> extends Handler {

    WeakReference<T> activityRef;

    public ActivityHandler(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T activity = activityRef.get();
        if (activity != null) {
            onMessage(activity);
        }
    }

    /**
     * Hook for subclasses. It receives only the activity, not the Message.
     */
    protected void onMessage(T activity) {

    }
}
