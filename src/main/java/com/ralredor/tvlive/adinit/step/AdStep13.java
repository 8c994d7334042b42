package com.ralredor.tvlive.adinit.step;

import com.qq.e.comm.managers.GDTAdSdk;
import com.ralredor.tvlive.AdSdkType;
import com.ralredor.tvlive.adsdk.AdStatsReporter;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 13 of the ad start chain (only while ads are not closed): starts the GDT ad SDK.
 */
public class AdStep13 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        if (GDTAdSdk.init(context.appContext, "YOUR_GDT_APP_ID")) {
            AdStatsReporter.getInstance().onInitSuccess(AdSdkType.GDT);
        } else {
            AdStatsReporter.getInstance().onInitFail(AdSdkType.GDT, -1, "init fail");
        }
    }
}
