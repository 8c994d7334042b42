/*
 * Static hub that fans out activity configuration changes. Listeners are kept in a shared
 * ListenerMgr, and onConfigurationChanged passes the reporting activity and its new configuration
 * to them through a notify callback.
 */
package com.tg.brick.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class ActivityConfigurationObserver {

    public static ListenerMgr<OnConfigurationChangeListener> sListenerMgr = new ListenerMgr<>();

    public interface OnConfigurationChangeListener {
        void onConfigurationChanged(Activity activity, Configuration newConfig);
    }

    /**
     * Nothing filters by activity, so every listener gets changes from whichever activity calls
     * this and must check the activity itself.
     */
    public static void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        sListenerMgr.startNotify(new ListenerMgr.INotifyCallback<OnConfigurationChangeListener>() {
            @Override
            public void onNotify(OnConfigurationChangeListener listener) {
                listener.onConfigurationChanged(activity, newConfig);
            }
        });
    }

    public static void register(OnConfigurationChangeListener listener) {
        sListenerMgr.register(listener);
    }

    public static void unregister(OnConfigurationChangeListener listener) {
        sListenerMgr.unregister(listener);
    }
}
