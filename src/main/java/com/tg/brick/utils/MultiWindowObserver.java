/*
 * Reports split-screen state from an Activity or a system setting. Callers push change events in
 * through onMultiWindowModeChanged, and one shared static listener manager passes each event on to
 * the listeners added with register.
 */
package com.tg.brick.utils;

import android.app.Activity;
import android.provider.Settings;

/**
 * 分屏模式观察者
 *
 *
 */
public class MultiWindowObserver {
    /**
     * A single static registry shared by every register, unRegister and notify call.
     */
    public static ListenerMgr<IOnMultiWindowModeChangedListener> sListenerMgr = new ListenerMgr();

    public interface IOnMultiWindowModeChangedListener {
        void onMultiWindowModeChanged(boolean isInMultiWindowMode);
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (AndroidUtils.hasNougat()) {
            return activity.isInMultiWindowMode();
        } else {
            // On older platforms this reads the system setting "floatmode" and reports
            // split-screen only when it equals 2; a failed read leaves 0, so the result is false.
            int i = 0;
            try {
                i = Settings.System.getInt(UtilsConfig.getAppContext().getContentResolver(), "floatmode", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return i == 2;
        }
    }

    /**
     * ListenerMgr.startNotify hands each registered listener the same flag.
     */
    public static void onMultiWindowModeChanged(final boolean isInMultiWindowMode) {
        sListenerMgr.startNotify(new ListenerMgr.INotifyCallback<IOnMultiWindowModeChangedListener>() {
            @Override
            public void onNotify(IOnMultiWindowModeChangedListener iOnMultiWindowModeChangedListener) {
                iOnMultiWindowModeChangedListener.onMultiWindowModeChanged(isInMultiWindowMode);
            }
        });
    }

    public static void register(IOnMultiWindowModeChangedListener listener) {
        sListenerMgr.register(listener);
    }

    public static void unRegister(IOnMultiWindowModeChangedListener listener) {
        sListenerMgr.unregister(listener);
    }
}
