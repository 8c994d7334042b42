package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.utils.m4.DeviceIdUtils;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 4 of the ad start chain: fetches the device ids (OAID, snowflake id) that need the consent.
 */
public class AdStep4 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        DeviceIdUtils.prefetchIds();
    }
}
