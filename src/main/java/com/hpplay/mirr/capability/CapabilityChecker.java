package com.hpplay.mirr.capability;

import java.io.File;

/** Root checks for capture without MediaProjection (screen and device audio). */
public class CapabilityChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/vendor/bin/su"};

    /** True when an su binary is installed. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when su is installed and grants this app a root shell. */
    public static boolean hasRootAccess() {
        if (!isRooted()) {
            return false;
        }
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
