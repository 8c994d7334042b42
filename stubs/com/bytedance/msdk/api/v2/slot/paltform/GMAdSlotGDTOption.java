// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): options for the
// GDT network inside the mediation.
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {
    private GMAdSlotGDTOption() {
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private boolean detailPageMuted;
        private boolean enableDetailPage;
        private boolean enableUserControl;
        private int autoPlayPolicy;
        private int downAppConfirmPolicy;
        private int minVideoDuration;
        private int maxVideoDuration;
        private FrameLayout.LayoutParams logoParams;

        public Builder setGDTAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean muted) {
            this.detailPageMuted = muted;
            return this;
        }

        public Builder setGDTEnableDetailPage(boolean enable) {
            this.enableDetailPage = enable;
            return this;
        }

        public Builder setGDTEnableUserControl(boolean enable) {
            this.enableUserControl = enable;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public Builder setDownAPPConfirmPolicy(int policy) {
            this.downAppConfirmPolicy = policy;
            return this;
        }

        public Builder setGDTMinVideoDuration(int seconds) {
            this.minVideoDuration = seconds;
            return this;
        }

        public Builder setGDTMaxVideoDuration(int seconds) {
            this.maxVideoDuration = seconds;
            return this;
        }

        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) {
            this.logoParams = params;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
