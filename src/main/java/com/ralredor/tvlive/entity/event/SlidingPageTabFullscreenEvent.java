/*
 * Carries one full-screen flag set at construction and changeable through setFullscreen;
 * SlidingPageFullscreenEvent has the same shape under another class.
 */
package com.ralredor.tvlive.entity.event;

public class SlidingPageTabFullscreenEvent {

    private boolean isFullscreen;

    public SlidingPageTabFullscreenEvent(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }
}
