package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * One set-up step of the ad start chain ({@link com.ralredor.tvlive.adinit.chain.AdChain}).
 */
public abstract class AdStep {

    /** The step's name in the log and in {@link AdChainContext#completedSteps}. */
    public String getName() {
        return getClass().getSimpleName();
    }

    /** A step runs only once the consent step has opened the context. */
    public boolean shouldRun(AdChainContext context) {
        return context.enabled;
    }

    public abstract void run(AdChainContext context) throws Exception;
}
