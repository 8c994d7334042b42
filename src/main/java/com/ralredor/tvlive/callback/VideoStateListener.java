package com.ralredor.tvlive.callback;

/**
 * What a page hears of its player's picture: it started, it stopped, and it went to the small
 * (picture-in-picture) window.
 */
public interface VideoStateListener {
    void onVideoStarted();

    void onVideoStopped();

    void onVideoMinimized();
}
