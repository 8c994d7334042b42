/*
 * Carries one full-screen flag set at construction and changeable through setFullScreen;
 * SlidingPageTabFullscreenEvent has the same shape under another class.
 */
package com.ralredor.tvlive.entity.event;

public class SlidingPageFullscreenEvent {

    private boolean isFullScreen;

    public SlidingPageFullscreenEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }
}
