package com.ralredor.tvlive.adsdk;

import com.ralredor.tvlive.AdSdkType;

/**
 * Hears how the set-up of each ad SDK ended (see {@link AdStatsReporter}).
 */
public interface AdSdkInitCallback {
    void onInitSuccess(AdSdkType adSdkType);

    void onInitFailure(AdSdkType adSdkType, int code, String msg);
}
