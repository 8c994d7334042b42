// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): what a reward
// video request asks for.
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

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
        private Map<String, String> customData;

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

        public Builder setCustomData(Map<String, String> data) {
            this.customData = data;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
