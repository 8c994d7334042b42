package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.GlobalApplication;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 1 of the ad start chain: opens the chain's context once the user has agreed to the privacy
 * protocol, and hands the application context to the steps after it. Without consent nothing
 * after this step runs.
 */
public class AdStep1 extends AdStep {

    @Override
    public boolean shouldRun(AdChainContext context) {
        return true;
    }

    @Override
    public void run(AdChainContext context) {
        GlobalApplication app = GlobalApplication.getInstance();
        context.enabled = app != null && app.isPrivacyAgreed();
        if (app != null) {
            context.appContext = app.getApplicationContext();
        }
    }
}
