// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served, not rebuilt): it starts
// when given an app id; its ad manager answers every request with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static volatile TTAdManager manager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (context == null || config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            if (callback != null) {
                callback.fail(4000, "app id or context missing");
            }
            return;
        }
        manager = new TTAdManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (callback != null) {
            callback.success();
        }
    }

    /** The manager of the started SDK, or null before init. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
