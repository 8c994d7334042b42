package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.utils.adtimer.AdTimer;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 7 of the ad start chain: starts the once-a-second ad timer, which reads the ad frequency
 * configuration and runs the scheduled ad tasks.
 */
public class AdStep7 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        AdTimer.getInstance();
    }
}
