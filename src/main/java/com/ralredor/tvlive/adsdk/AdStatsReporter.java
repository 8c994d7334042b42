package com.ralredor.tvlive.adsdk;

import com.ralredor.tvlive.AdSdkType;

/**
 * Hands the result of each ad SDK's set-up to the callback the application set. Without a
 * callback (no privacy consent yet) the results are dropped.
 */
public class AdStatsReporter {
    private static final AdStatsReporter INSTANCE = new AdStatsReporter();

    private volatile AdSdkInitCallback callback;

    private AdStatsReporter() {
    }

    public static AdStatsReporter getInstance() {
        return INSTANCE;
    }

    public void setCallback(AdSdkInitCallback callback) {
        this.callback = callback;
    }

    public void onInitSuccess(AdSdkType adSdkType) {
        AdSdkInitCallback cb = callback;
        if (cb != null) {
            cb.onInitSuccess(adSdkType);
        }
    }

    public void onInitFail(AdSdkType adSdkType, int code, String msg) {
        AdSdkInitCallback cb = callback;
        if (cb != null) {
            cb.onInitFailure(adSdkType, code, msg);
        }
    }
}
