package com.ralredor.tvlive.media.core;

import java.util.Map;

/**
 * Playback lifecycle and timeout callbacks; onPlayError carries a message and a data map.
 */
public interface PlayerEventListener {
    void onPlayStart();
    void playing(String owner);
    void playComplete();
    void preparing();
    void handleLoadingTimeout();
    void handleBufferingTimeout();
    void onPlayError(String message, Map data);
}
