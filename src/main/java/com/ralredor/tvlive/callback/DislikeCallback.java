package com.ralredor.tvlive.callback;

/**
 * Receives the reason the user picked in a dislike popup.
 */
public interface DislikeCallback {
    void callback(String reason);
}
