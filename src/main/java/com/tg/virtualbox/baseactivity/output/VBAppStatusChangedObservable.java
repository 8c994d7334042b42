package com.tg.virtualbox.baseactivity.output;

import com.tg.virtualbox.baseactivity.impl.WeakListenerMgr;

/**
 * Tells its listeners when the app goes to the background (its last started activity stops) and
 * when it comes back (an activity starts again). A stop for a configuration change (a rotation)
 * is no switch. Listeners are held weakly.
 */
public class VBAppStatusChangedObservable {
    private static final String TAG = "VBAppStatusChangedObservable";
    private static final WeakListenerMgr<IVBOnAppStatusChangedListener> sListenerMgr = new WeakListenerMgr<>();
    private static int sStartedCount;
    private static boolean sIsBackground;

    public static void register(IVBOnAppStatusChangedListener listener) {
        sListenerMgr.register(listener);
    }

    public static void unregister(IVBOnAppStatusChangedListener listener) {
        sListenerMgr.unregister(listener);
    }

    static void onActivityStarted() {
        boolean toForeground;
        synchronized (VBAppStatusChangedObservable.class) {
            sStartedCount++;
            toForeground = sIsBackground;
            sIsBackground = false;
        }
        if (toForeground) {
            VBBaseActivityInitTask.log(TAG, "onForeground");
            sListenerMgr.startNotify(new WeakListenerMgr.INotifyCallback<IVBOnAppStatusChangedListener>() {
                @Override
                public void onNotify(IVBOnAppStatusChangedListener listener) {
                    listener.onForeground();
                }
            });
        }
    }

    static void onActivityStopped(boolean changingConfigurations) {
        boolean toBackground = false;
        synchronized (VBAppStatusChangedObservable.class) {
            sStartedCount = Math.max(0, sStartedCount - 1);
            if (!changingConfigurations && sStartedCount == 0 && !sIsBackground) {
                sIsBackground = true;
                toBackground = true;
            }
        }
        if (toBackground) {
            VBBaseActivityInitTask.log(TAG, "onBackground");
            sListenerMgr.startNotify(new WeakListenerMgr.INotifyCallback<IVBOnAppStatusChangedListener>() {
                @Override
                public void onNotify(IVBOnAppStatusChangedListener listener) {
                    listener.onBackground();
                }
            });
        }
    }
}
