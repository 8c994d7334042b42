package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 12 of the ad start chain (only while ads are not closed): starts the Pangle SDK
 * (TtAdSdkHelper); it is skipped when the GroMore mediation, which carries Pangle, runs already.
 */
public class AdStep12 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        TtAdSdkHelper.getInstance().init(context.appContext, context.appContext.getString(R.string.app_name));
    }
}
