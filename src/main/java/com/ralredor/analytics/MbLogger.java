/*
 * Gates Android Log output behind one static level. Each method logs under the fixed tag only when
 * the current level is at or below that call's priority. The constants match Log's priority
 * values.
 */
package com.ralredor.analytics;

import android.util.Log;

/**
 * Logger
 */

class MbLogger {

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    private static final String TAG = "Moneyball";

    /**
     * Starts at WARN, so by default only w and e print. Moneyball.setDebugable changes it to
     * VERBOSE (everything) or ERROR (only e).
     */
    private static int sLevel = Log.WARN;

    public static void v(String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Exception ex) {
        if (sLevel <= Log.ERROR) {
            Log.e(TAG, msg, ex);
        }
    }

    public static void w(String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void setLevel(int level) {
        sLevel = level;
    }
}
