// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): what a splash
// ad request asks for.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    private GMAdSlotSplash() {
    }

    public static class Builder {
        private int width;
        private int height;
        private boolean preLoad;
        private boolean shakeButton;
        private float volume;

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSplashPreLoad(boolean preLoad) {
            this.preLoad = preLoad;
            return this;
        }

        public Builder setSplashShakeButton(boolean shake) {
            this.shakeButton = shake;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.volume = muted ? 0f : 1f;
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
