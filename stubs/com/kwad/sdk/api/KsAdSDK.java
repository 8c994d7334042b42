// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served, not rebuilt): it starts when given a
// context and an app id; no ads are served through it.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static volatile boolean started;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        started = context != null && config != null && config.appId != null && !config.appId.isEmpty();
        return started;
    }
}
