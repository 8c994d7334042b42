// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): what a native
// ad request asks for.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotNative {
    private GMAdSlotNative() {
    }

    public static class Builder {
        private int adCount = 1;
        private int adStyleType;
        private int width;
        private int height;
        private boolean muted;
        private GMAdSlotGDTOption gdtOption;

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setAdStyleType(int type) {
            this.adStyleType = type;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative();
        }
    }
}
