// Stand-in for the TopOn ad SDK (com.anythink, not served, not rebuilt): it starts when given an
// app id and key; no ad network is behind it.
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ATSDK {
    private static volatile boolean started;
    private static String channel;
    private static final Map<String, Object> customMap = new HashMap<>();

    private ATSDK() {
    }

    public static void setChannel(String appChannel) {
        channel = appChannel;
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        if (map != null) {
            customMap.putAll(map);
        }
    }

    /** Starts the SDK; false when the context, the app id or the key is missing. */
    public static boolean init(Context context, String appId, String appKey) {
        started = context != null && appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        return started;
    }
}
