// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, not rebuilt): it starts when given a
// context and an app id; its loaders answer every request with "no ad".
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static volatile boolean started;

    private GDTAdSdk() {
    }

    /** Starts the SDK; false when the context or the app id is missing. */
    public static boolean init(Context context, String appId) {
        started = context != null && appId != null && !appId.isEmpty();
        return started;
    }

}
