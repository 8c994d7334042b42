package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.location.LocationRepository;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 10 of the ad start chain: looks the user's city up by IP address (ads and channels by
 * region).
 */
public class AdStep10 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        LocationRepository.getInstance().startIpLocation();
    }
}
