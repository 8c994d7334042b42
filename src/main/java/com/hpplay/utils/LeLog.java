package com.hpplay.utils;

import android.util.Log;

/**
 * Log front of the cast library. Debug and info lines are written only while tracing is on
 * (HpplayLinkControl.setDebug); warnings are always written.
 */
public class LeLog {
    private static final String PREFIX = "hpplay-";
    private static boolean trace = false;

    public static void enableTrace(boolean enable) {
        trace = enable;
    }

    public static void d(String tag, String msg) {
        if (trace) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (trace) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable e) {
        Log.w(PREFIX + tag, e);
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(PREFIX + tag, String.valueOf(msg), e);
    }
}
