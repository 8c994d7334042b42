package com.ralredor.tvlive.callback;

/**
 * The three buttons of the player's settings popup: picture in picture, share and favourite.
 */
public interface PlayerSettingsListener {
    void onPipClick();

    void onShareClick();

    void onCollectClick();
}
