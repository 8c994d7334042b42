package com.ralredor.tvlive.adinit.step;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.ralredor.tvlive.AdSdkType;
import com.ralredor.tvlive.ad.mediation.GromoreSplashHelper;
import com.ralredor.tvlive.adsdk.AdStatsReporter;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 11 of the ad start chain (only while ads are not closed): starts the GroMore mediation SDK
 * with the settings the application kept (GromoreSplashHelper).
 */
public class AdStep11 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        GromoreSplashHelper.init();
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdStatsReporter.getInstance().onInitSuccess(AdSdkType.UNION_GRO_MORE);
        } else {
            AdStatsReporter.getInstance().onInitFail(AdSdkType.UNION_GRO_MORE, -1, "init fail");
        }
    }
}
