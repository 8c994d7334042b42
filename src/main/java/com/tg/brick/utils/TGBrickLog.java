/*
 * Gate over android.util.Log: every method logs only while the static DEBUG flag is true, and
 * DEBUG starts false, so nothing is written until a caller sets it.
 */
package com.tg.brick.utils;

import android.util.Log;

public class TGBrickLog {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG)
            Log.w(tag, msg);
    }

    /**
     * The full stack trace becomes the message text.
     */
    public static void e(String tag, Throwable tr) {
        if (DEBUG) {
            String s = Log.getStackTraceString(tr);
            Log.e(tag, s);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG)
            Log.e(tag, msg, tr);
    }
}
