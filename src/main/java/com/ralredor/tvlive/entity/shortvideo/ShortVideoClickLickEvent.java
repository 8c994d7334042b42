/*
 * Carries a short-video id and its love state, both fixed in the constructor because the class has
 * no setters.
 */
package com.ralredor.tvlive.entity.shortvideo;

public class ShortVideoClickLickEvent {

    String svId;

    boolean isLove;

    public ShortVideoClickLickEvent(String svId, boolean isLove) {
        this.svId = svId;
        this.isLove = isLove;
    }

    public String getSvId() {
        return svId;
    }

    public boolean isLove() {
        return isLove;
    }
}
