package com.ralredor.tvlive.callback;

/**
 * Outcome of loading an ad into a slot. onFallback means the ad could not be shown, so the caller
 * shows something else or removes the slot.
 */
public interface AdCallback {
    void onFallback();

    /** The ad was loaded and shown; callers that only care about failures ignore it. */
    default void onSuccess() {
    }

    /** The user closed the ad; callers that keep the slot ignore it. */
    default void onClose() {
    }
}
