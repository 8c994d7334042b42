package com.ralredor.tvlive.callback;

/**
 * The screen brightness of the page that shows the player, from 0 to 1.
 */
public interface BrightnessController {
    void setBrightness(float brightness);

    float getBrightness();
}
