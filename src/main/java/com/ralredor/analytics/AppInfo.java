/*
 * Holds app-wide identity values in static fields that the upload headers read: version name, user
 * id, app id and channel. Each field starts as an empty string. The init overloads fill in the
 * version from the package manager, and the three-argument form then sets the app id and channel.
 * The setters overwrite a field directly.
 */
package com.ralredor.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Application Info
 */

class AppInfo {

    private static String sAppVersion = "";
    private static String sUID = "";
    private static String sAppId = "";
    private static String sChannel = "";

    public static String getAppId() {
        return sAppId;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static String getUID() {
        return sUID;
    }

    public static void init(Context context) {
        getAppVersion(context);
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setUID(String uid) {
        sUID = uid;
    }

    private static String getAppVersion(Context context) {

        if (context == null) return "";

        // The package manager is asked only while the version is null or empty, so after one
        // successful lookup, repeated init calls reuse the cached value.
        if (sAppVersion == null || sAppVersion.equals("")) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    sAppVersion = info.versionName;
                }
            }  catch (Exception e) {
                // A failed lookup is only logged. The version stays empty, so the next init tries
                // again.
                MbLogger.e("getAppVersion", e);
            }
        }

        return sAppVersion;
    }

    public static void init(Context context, String appId, String channelId) {
        init(context);

        sAppId = appId;
        sChannel = channelId;
    }

}
