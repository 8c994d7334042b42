package com.ralredor.tvlive.utils;

import android.os.SystemClock;

/**
 * Start-up trace: {@link #startTrace(long)} marks the start (elapsedRealtime) and each
 * {@link #endTrace(String)} logs how many ms have passed since then under its key.
 */
public enum DsjTraceMgr {
    INSTANCE;

    private static final String TAG = "DsjTrace";

    private volatile long startTime = -1L;

    public void startTrace(long elapsedRealtime) {
        startTime = elapsedRealtime;
    }

    public void endTrace(String logKey) {
        if (startTime < 0) {
            return;
        }
        LogUtil.d(TAG, logKey + " cost " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
