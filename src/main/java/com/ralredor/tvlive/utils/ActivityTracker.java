/*
 * Keeps the current Activity in a process-wide singleton through a weak reference, so a tracked
 * screen can still be garbage-collected and getCurrentActivity then returns null. getActivity
 * separately unwraps a Context to the Activity it wraps.
 */
package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    private static ActivityTracker instance = new ActivityTracker();
    private WeakReference<Activity> activityRef;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Null clears the existing reference instead of replacing it, so reads return null until
     * another activity is set.
     */
    public void setCurrentActivity(Activity activity) {
        if (activity == null) {
            if (activityRef != null) {
                activityRef.clear();
            }
        } else {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Follows getBaseContext through nested wrappers, recursing until it reaches an Activity; it
     * returns null for a null context or a chain that ends elsewhere.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

}
