package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.kuaishou.KsAdInitializer;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 14 of the ad start chain (only while ads are not closed): starts the Kuaishou ad SDK.
 */
public class AdStep14 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        KsAdInitializer.init(context.appContext, context.appContext.getString(R.string.app_name));
    }
}
