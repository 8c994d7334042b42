package com.ralredor.tvlive.adinit.tag;

/**
 * How an {@link com.ralredor.tvlive.adinit.chain.AdChain} logs: the log tag, and whether each step
 * is logged as it runs (failures are always logged).
 */
public class AdTagConfig {
    private final String tag;
    private final boolean logSteps;

    public AdTagConfig(String tag, boolean logSteps) {
        this.tag = tag;
        this.logSteps = logSteps;
    }

    public String getTag() {
        return tag;
    }

    public boolean isLogSteps() {
        return logSteps;
    }
}
