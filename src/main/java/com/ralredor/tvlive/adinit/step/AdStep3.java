package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.utils.UmengManager;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 3 of the ad start chain: starts the Umeng statistics (and the Umeng ad SDK when the common
 * config opens it).
 */
public class AdStep3 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        UmengManager.getInstance().resume();
    }
}
