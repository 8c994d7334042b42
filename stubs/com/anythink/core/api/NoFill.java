// Stand-in for the TopOn ad SDK (com.anythink, not served, not rebuilt): how every load of
// the stand-in ends. No ad network is behind it, so the listener hears "no fill" (code 4001) on
// the main thread, as the SDK answers.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    public static AdError error() {
        return new AdError("4001", "no fill");
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
