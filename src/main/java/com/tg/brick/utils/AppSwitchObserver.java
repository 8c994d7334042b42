/*
 * Sends app foreground, background, cover and re-front events to listeners held in one static
 * ListenerMgr. Callers invoke the static on* methods, and each one walks the registered listeners.
 * Front and background events reach every listener; cover and re-front events reach only listeners
 * that also implement the matching sub-interface. isAppOnForeground works on its own from the
 * running tasks and does not touch the listener state.
 */
package com.tg.brick.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppSwitchObserver {

    public static ListenerMgr<IFrontBackgroundSwitchListener> sListenerMgr = new ListenerMgr<>();

    public static boolean isBeenBackground = false;

    public static void register(IFrontBackgroundSwitchListener listener) {
        sListenerMgr.register(listener);
    }

    public static void unregister(IFrontBackgroundSwitchListener listener) {
        sListenerMgr.unregister(listener);
    }

    /**
     * Plain IFrontBackgroundSwitchListener instances are skipped; only
     * IReFrontBackgroundSwitchListener receives this event.
     */
    public static void onReSwitchFront() {
        sListenerMgr
                .startNotify(new ListenerMgr.INotifyCallback<IFrontBackgroundSwitchListener>() {
                    @Override
                    public void onNotify(IFrontBackgroundSwitchListener observer) {
                        if (observer instanceof IReFrontBackgroundSwitchListener) {
                            ((IReFrontBackgroundSwitchListener) observer).onReSwitchFront();
                        }
                    }
                });
    }

    /**
     * Every registered listener receives this, since all of them implement the base interface.
     */
    public static void onSwitchBackground() {
        sListenerMgr.startNotify(
                new ListenerMgr.INotifyCallback<IFrontBackgroundSwitchListener>() {
                    @Override
                    public void onNotify(IFrontBackgroundSwitchListener observer) {
                        observer.onSwitchBackground();
                    }
                }
        );
    }

    public static void onSwitchFront() {
        sListenerMgr.startNotify(
                new ListenerMgr.INotifyCallback<IFrontBackgroundSwitchListener>() {
                    @Override
                    public void onNotify(IFrontBackgroundSwitchListener observer) {
                        observer.onSwitchFront();
                    }
                }
        );
    }

    /**
     * Only listeners implementing ICoverSwitchListener are called; the rest are skipped.
     */
    public static void onSwitchCover() {
        sListenerMgr.startNotify(
                new ListenerMgr.INotifyCallback<IFrontBackgroundSwitchListener>() {
                    @Override
                    public void onNotify(IFrontBackgroundSwitchListener observer) {
                        if (observer instanceof ICoverSwitchListener) {
                            ((ICoverSwitchListener) observer).onSwitchCover();
                        }
                    }
                }
        );
    }

    /**
     * Extends the base listener so it can be registered in the same ListenerMgr and reached
     * through the instanceof check in onSwitchCover.
     */
    public interface ICoverSwitchListener extends IFrontBackgroundSwitchListener {
        void onSwitchCover();
    }

    public interface IReFrontBackgroundSwitchListener extends IFrontBackgroundSwitchListener {
        void onReSwitchFront();
    }

    public interface IFrontBackgroundSwitchListener {
        void onSwitchFront();

        void onSwitchBackground();
    }

    /**
     * 判断应用是否处于前台
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            if (context == null) {
                return false;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                String packageName = context.getPackageName();
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                if (tasks != null && tasks.size() > 0) {
                    String topActivityName = tasks.get(0).topActivity.getPackageName();
                    return topActivityName.startsWith(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
