package com.tg.brick.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/** Which maker's system the device runs, from the system properties each of them sets. */
public class OEMUtils {
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_OTHER = "sys_other";

    private static String sSystem;

    public static String getSystem() {
        if (sSystem == null) {
            if (!TextUtils.isEmpty(getProperty("ro.build.version.emui"))) {
                sSystem = SYS_EMUI;
            } else if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"))) {
                sSystem = SYS_MIUI;
            } else {
                sSystem = SYS_OTHER;
            }
        }
        return sSystem;
    }

    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
