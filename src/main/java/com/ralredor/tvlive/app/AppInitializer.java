package com.ralredor.tvlive.app;

import android.content.Context;

import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.preference.PreferenceStore;

/**
 * Makes sure the app-wide services a screen needs are set up (preferences, the HTTP client), also
 * when the process was started straight into that screen. Calling it again does nothing more.
 */
public final class AppInitializer {

    private static volatile boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        PreferenceStore.getInstance().init(app);
        new HttpClientHelper().initClient(app);
        initialized = true;
    }
}
