package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.ad.topon.TopOnAdManager;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 16 of the ad start chain (only while ads are not closed): starts the TopOn ad SDK with the
 * settings the application kept (TopOnAdManager).
 */
public class AdStep16 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        TopOnAdManager.start();
    }
}
