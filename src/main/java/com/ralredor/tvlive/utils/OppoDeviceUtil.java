package com.ralredor.tvlive.utils;

import android.os.Build;

/**
 * Reports true when the device model contains the checked brand token, or the manufacturer equals
 * it, ignoring case.
 */
public class OppoDeviceUtil {
    public static boolean isOppo() {
        if (Build.MODEL != null && Build.MODEL.toUpperCase().contains("OPPO")) {
            return true;
        }
        return Build.MANUFACTURER.toUpperCase().compareTo("OPPO") == 0;
    }
}
