package com.ralredor.tvlive.player.listener;

/**
 * Hears the player's "next channel" and "switch source" buttons.
 */
public interface ChannelChangeListener {
    void onChannelChange();

    void onSourceChange();
}
