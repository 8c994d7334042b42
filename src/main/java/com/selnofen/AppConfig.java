package com.selnofen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The ad module's app key, read from the manifest's meta-data when its web view is made. */
public final class AppConfig {

    public static final String META_APP_KEY = "SELNOFEN_APP_KEY";
    private static volatile String sAppKey = "";

    private AppConfig() {
    }

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_APP_KEY) != null) {
                sAppKey = String.valueOf(info.metaData.get(META_APP_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("AppConfig", "no package info: " + e);
        }
    }

    public static String getAppKey() {
        return sAppKey;
    }
}
