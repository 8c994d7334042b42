// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): what a reward
// video request asks for.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;


public class GMAdSlotRewardVideo {
    private GMAdSlotRewardVideo() {
    }

    public static class Builder {
        private boolean muted;
        private float volume;
        private String userId;
        private String rewardName;
        private int rewardAmount;
        private int orientation;
        private GMAdSlotGDTOption gdtOption;

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setRewardName(String name) {
            this.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            this.rewardAmount = amount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }


        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
