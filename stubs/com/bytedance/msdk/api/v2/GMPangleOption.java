// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): options for
// the Pangle network inside the mediation.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    private final boolean paid;
    private final int titleBarTheme;
    private final boolean allowShowNotify;
    private final String keywords;

    private GMPangleOption(Builder builder) {
        paid = builder.paid;
        titleBarTheme = builder.titleBarTheme;
        allowShowNotify = builder.allowShowNotify;
        keywords = builder.keywords;
    }

    public static class Builder {
        private boolean paid;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private int[] directDownloadNetworkType = new int[0];
        private boolean useTextureView;
        private String[] needClearTaskReset = new String[0];
        private String keywords = "";

        public Builder setIsPaid(boolean paid) {
            this.paid = paid;
            return this;
        }

        public Builder setTitleBarTheme(int theme) {
            this.titleBarTheme = theme;
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            this.allowShowNotify = allow;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public Builder setIsUseTextureView(boolean use) {
            this.useTextureView = use;
            return this;
        }

        public Builder setNeedClearTaskReset(String... activities) {
            this.needClearTaskReset = activities;
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(this);
        }
    }
}
