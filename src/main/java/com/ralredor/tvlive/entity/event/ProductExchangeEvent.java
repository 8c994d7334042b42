/*
 * Carries one reward-video flag, false until setRewardVideo is called.
 */
package com.ralredor.tvlive.entity.event;

public class ProductExchangeEvent {

    private boolean isRewardVideo;

    public boolean isRewardVideo() {
        return isRewardVideo;
    }

    public void setRewardVideo(boolean rewardVideo) {
        isRewardVideo = rewardVideo;
    }
}
