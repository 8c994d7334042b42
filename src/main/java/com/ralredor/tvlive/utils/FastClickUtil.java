/*
 * Detects a repeated tap by comparing the current time with the time stored on the previous call;
 * each call logs the gap and records its own time.
 */
package com.ralredor.tvlive.utils;

import android.util.Log;

public class FastClickUtil {
    private static final String TAG = "u1";

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A gap of 500 ms or less counts as fast; for example, calls at 1000 and 1400 ms give 400
        // and return true.
        boolean result = time - lastClickTime <= 500;
        Log.e(TAG, "log_common_FastClickUtil : " + (time - lastClickTime));
        // The time is updated even when the click is rejected. A steady run of taps 300 ms apart
        // therefore keeps returning true.
        lastClickTime = time;
        return result;
    }
}
