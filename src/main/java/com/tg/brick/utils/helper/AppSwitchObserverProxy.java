/*
 * Forwards foreground and background events from VBAppStatusChangedObservable to AppSwitchObserver
 * once init has registered the listener. Every entry point does nothing unless UtilsConfig reports
 * that the user agreed to the privacy protocol. The activity resume and stop hooks do not notify
 * anyone; they only track and log foreground changes in mIsFont.
 */
package com.tg.brick.utils.helper;

import com.tg.brick.base.PictureInPictureModeObserver;
import com.tg.brick.utils.AppSwitchObserver;
import com.tg.brick.utils.TGBrickLog;
import com.tg.brick.utils.UtilsConfig;
import com.tg.brick.utils.device.DeviceInfoUtils;
import com.tg.virtualbox.baseactivity.output.IVBOnAppStatusChangedListener;
import com.tg.virtualbox.baseactivity.output.VBAppStatusChangedObservable;

public class AppSwitchObserverProxy {
    public final static String TAG = "AppSwitchObserverProxy";
    /**
     * True after a resume found the app in the foreground, false after a stop found it in the
     * background; it flips only on an actual change, so each change is logged once.
     */
    public static boolean mIsFont = false;
    public static IVBOnAppStatusChangedListener sOnAppStatusChangedListener;

    public static void init() {
        // The listener is created only once, but it is registered again on every init call.
        if (sOnAppStatusChangedListener == null) {
            sOnAppStatusChangedListener = new IVBOnAppStatusChangedListener() {
                @Override
                public void onForeground() {
                    onSwitchFront();
                }

                @Override
                public void onBackground() {
                    onSwitchBackground();
                }
            };
        }

        VBAppStatusChangedObservable.register(sOnAppStatusChangedListener);
    }

    public static void onActivityResume() {
        if (!UtilsConfig.isIsUserAgreePrivateProtocol()) {
            return;
        }
        // Logs only the switch to foreground; AppSwitchObserver is reached only through the
        // registered listener.
        if (DeviceInfoUtils.isAppOnForeground()) {
            if (!mIsFont) {
                mIsFont = true;
                TGBrickLog.i(TAG, "onSwitchFront");
            }
        }
    }

    public static void onActivityStop() {
        if (!UtilsConfig.isIsUserAgreePrivateProtocol()) {
            return;
        }
        if (!DeviceInfoUtils.isAppOnForeground()) {
            if (mIsFont) {
                mIsFont = false;
                TGBrickLog.i(TAG, "onSwitchBackground");
            }
        }
    }

    public static void onSwitchBackground() {
        if (!UtilsConfig.isIsUserAgreePrivateProtocol()) {
            return;
        }

        // The flag is set before AppSwitchObserver is notified, so code run by that call already
        // sees the app as backgrounded.
        AppSwitchObserver.isBeenBackground = true;
        PictureInPictureModeObserver.setHasHomePressed2(false);
        AppSwitchObserver.onSwitchBackground();


    }

    public static void onSwitchFront() {
        if (!UtilsConfig.isIsUserAgreePrivateProtocol()) {
            return;
        }

        // Cleared before notifying, for the same reason as in the background path.
        AppSwitchObserver.isBeenBackground = false;
        AppSwitchObserver.onSwitchFront();
    }
}
