/*
 * On API 28 and later, unless OppoDeviceUtil.isOppo() is true, sets the activity window's cutout
 * mode. When allScreen is true, SHORT_EDGES lets layout extend into the cutout; otherwise NEVER
 * keeps it out. Older releases are left unchanged.
 */
package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class DisplayCutoutUtil {
    public static void setCutoutMode(Activity activity, boolean allScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !OppoDeviceUtil.isOppo()) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            if (allScreen) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
            activity.getWindow().setAttributes(layoutParams);
        }
    }
}
