package com.tg.brick;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fragment_vip_top_holder_view = 2131297158;
        public static final int status_bar_util_fake_status_bar_view = 2131299003;
        public static final int status_bar_util_translucent_view = 2131299004;

        private id() {
        }
    }

    public static final class attr {
        public static final int height_version_color = 2130969067;
        public static final int low_version_color = 2130969400;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int StatusBarPlaceHolderView_height_version_color = 0;
        public static final int StatusBarPlaceHolderView_low_version_color = 1;
        public static final int[] StatusBarPlaceHolderView = new int[]{2130969067, 2130969400};

        private styleable() {
        }
    }
}
