package com.ralredor.tvlive.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ralredor.tvlive.base.BaseApp;

/**
 * Which way the app can tell some states, given what the device lets it see.
 */
public final class StateUtil {

    private StateUtil() {
    }

    /**
     * Program orders are answered from the app's own saved list when the system calendar cannot
     * be read (READ_CALENDAR not granted); otherwise the calendar events are looked up.
     */
    public static boolean isLocalOrderEnabled() {
        return ContextCompat.checkSelfPermission(BaseApp.getInstance(), Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether another app's screen on top can be seen (ActivityManager.getRunningTasks reports
     * other apps' tasks only before Android 5.0), so that it can tell that a share went out.
     */
    public static boolean isTopActivityCheckEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
