package com.ralredor.tvlive.ad.mediation;

import android.content.Context;

/**
 * Sets the GroMore mediation SDK up for the splash and the reward videos: the start hands in the
 * app's settings, and the SDK itself starts on the first ad that needs it (AdSdkInitializer
 * starts it once per process).
 */
public class GromoreSplashHelper {

    private static Context appContext;
    private static AdSdkInitializer initializer;

    private GromoreSplashHelper() {
    }

    /** Keeps the settings that the SDK starts with. */
    public static synchronized void init(Context context, String channel, String appName, String version, String userId) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AdSdkInitializer sdk = new AdSdkInitializer();
        sdk.setChannel(channel);
        sdk.setAppName2(appName);
        sdk.setVersion(version);
        sdk.setUserId(userId);
        initializer = sdk;
    }

    /** Starts the SDK with the kept settings, unless it runs already or no settings were given. */
    public static synchronized void init() {
        if (initializer != null) {
            initializer.init(appContext);
        }
    }

    /** Readies the SDK again before a new GroMore splash is requested. */
    public static void reset() {
        init();
    }
}
