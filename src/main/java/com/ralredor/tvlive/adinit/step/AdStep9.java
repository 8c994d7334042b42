package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.utils.UserPropertyReporter;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 9 of the ad start chain: hands the user's properties to the analytics.
 */
public class AdStep9 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        UserPropertyReporter.reportUserProperties();
    }
}
