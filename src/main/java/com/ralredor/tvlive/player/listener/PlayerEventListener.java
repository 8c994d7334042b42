package com.ralredor.tvlive.player.listener;

/**
 * What a page hears of its player's playback: preparing, playing (with the play address), the
 * end, an error and the loading and buffering timeouts. A page that only needs to know when the
 * picture runs implements playing alone.
 */
public interface PlayerEventListener {

    void playing(String url);

    default void preparing() {
    }

    default void playComplete() {
    }

    default void playError(String error) {
    }

    default void handleLoadingTimeout() {
    }

    default void handleBufferingTimeout() {
    }
}
