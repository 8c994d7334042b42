package com.ralredor.tvlive.player.listener;

/**
 * Takes the decoder chosen in the player's settings (1, 2 or 3).
 */
public interface SourceSelector {
    void switchDecodeMode(int mode);
}
