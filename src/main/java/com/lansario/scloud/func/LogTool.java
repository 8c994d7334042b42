package com.lansario.scloud.func;

import android.util.Log;

import com.lansario.scloud.BuildConfig;

/**
 * Log of the SCE stream proxy module. Debug lines are written only in a DEBUG build of the module.
 */
public class LogTool {
    private static final String TAG = "SCE";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, msg, tr);
    }
}
