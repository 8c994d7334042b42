package com.ralredor.tvlive.shortvideo;

/**
 * Called by the list fragment after each non-empty page loads.
 */
public interface CacheSaveable {
    /**
     * save data state to memory
     */
    void saveCache();

}
