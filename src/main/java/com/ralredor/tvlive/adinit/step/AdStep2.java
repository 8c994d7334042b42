package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.utils.CopyWritingManager;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 2 of the ad start chain: requests the app's configuration documents (the ad timer, the
 * common switches read by the steps after it).
 */
public class AdStep2 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        CopyWritingManager.getInstance().initialize();
    }
}
