package com.tg.brick.utils.systemstatusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

import com.tg.brick.utils.OEMUtils;

/**
 * Dark status bar text on a light status bar: the system flag from Android 6 on. MIUI and Flyme
 * had their own way before that; isMe tells whether the device runs one of them.
 */
public class LightStatusBarCompat {

    public static void setLightStatusBar(Window window, boolean isLight) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static class MIUILightStatusBarImpl {
        public static boolean isMe() {
            return OEMUtils.SYS_MIUI.equals(OEMUtils.getSystem());
        }
    }

    public static class MeizuLightStatusBarImpl {
        public static boolean isMe() {
            String display = Build.DISPLAY;
            return display != null && display.toLowerCase().contains("flyme");
        }
    }
}
