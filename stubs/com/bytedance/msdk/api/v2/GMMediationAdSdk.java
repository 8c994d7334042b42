// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt). It starts
// and "loads" its settings at once; no ad network is behind it, so every ad request answers no fill.
// The mediation SDK carries Pangle inside it: starting it starts the Pangle stand-in with the same app id.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.List;

public final class GMMediationAdSdk {
    private static volatile GMAdConfig config;
    private static final List<GMSettingConfigCallback> pending = new ArrayList<>();

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context, GMAdConfig adConfig) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(adConfig.getAppId()).build(), null);
        List<GMSettingConfigCallback> callbacks;
        synchronized (pending) {
            config = adConfig;
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (GMSettingConfigCallback callback : callbacks) {
            callback.configLoad();
        }
    }

    /** True once the SDK has been initialised (the settings are then at hand). */
    public static boolean configLoadSuccess() {
        return config != null;
    }

    /** The callback hears configLoad once the SDK is initialised. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        synchronized (pending) {
            if (config == null) {
                pending.add(callback);
                return;
            }
        }
        callback.configLoad();
    }
}
