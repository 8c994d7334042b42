package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.ad.fusion.FusionAdLoader;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 15 of the ad start chain (only while ads are not closed): starts the Fusion ad SDK.
 */
public class AdStep15 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        FusionAdLoader.initSdk();
    }
}
