/*
 * Initializes the KsAdSDK with the given context and app name and records the outcome. A true
 * result from init sets AppConfig.ksSdkInitialized and reports success to AdStatsReporter. A false
 * result or any thrown Throwable is reported as a failure with code -1, and a Throwable also adds
 * its stack trace to the message.
 */
package com.ralredor.tvlive.ad.kuaishou;

import android.content.Context;
import android.util.Log;

import com.ralredor.tvlive.AdSdkType;
import com.ralredor.tvlive.AppConfig;
import com.ralredor.tvlive.adsdk.AdStatsReporter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KsAdInitializer {
    public static void init(Context context, String appName) {
        try {
            if (KsAdSDK.init(context,
                    new SdkConfig.Builder()
                            .appId("YOUR_KS_APP_ID")
                            .appName(appName)
                            .showNotification(true)
                            .debug(false)
                            .build())) {
                // The flag is set only here, so it stays false after a failed or throwing init.
                AppConfig.ksSdkInitialized = true;
                AdStatsReporter.getInstance().onInitSuccess(AdSdkType.KS);
            } else {
                AdStatsReporter.getInstance().onInitFail(AdSdkType.KS, -1, "init fail");
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure inside the SDK from reaching the caller; it is
            // printed and reported instead.
            e.printStackTrace();
            AdStatsReporter.getInstance().onInitFail(AdSdkType.KS, -1, "init exp:" + Log.getStackTraceString(e));
        }
    }
}
