package com.ralredor.tvlive.entity.event;

/**
 * Whether the short-video page went full screen.
 */
public class ShortVideoPageFullscreenEvent {

    private boolean flag;

    public ShortVideoPageFullscreenEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
