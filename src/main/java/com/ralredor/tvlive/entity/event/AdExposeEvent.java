package com.ralredor.tvlive.entity.event;

/**
 * An ad was shown (true) or hidden (false) over the player.
 */
public class AdExposeEvent {

    private boolean show;

    public AdExposeEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
