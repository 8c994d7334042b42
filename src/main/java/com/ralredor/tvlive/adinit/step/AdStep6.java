package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.manager.DsjAdManager;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 6 of the ad start chain: refreshes the ad configuration per ad type (the daily cache of
 * DsjAdManager) from the server.
 */
public class AdStep6 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        DsjAdManager.getInstance().getAdConfig();
    }
}
