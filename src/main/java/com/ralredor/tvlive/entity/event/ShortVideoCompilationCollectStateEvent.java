/*
 * Carries one love flag, set at construction and changeable through setLove.
 */
package com.ralredor.tvlive.entity.event;

public class ShortVideoCompilationCollectStateEvent {

    private boolean isLove;

    public ShortVideoCompilationCollectStateEvent(boolean isLove) {
        this.isLove = isLove;
    }

    public boolean isLove() {
        return isLove;
    }

    public void setLove(boolean love) {
        isLove = love;
    }
}
