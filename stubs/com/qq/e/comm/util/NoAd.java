// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, not rebuilt): how every load of
// the stand-in ends. No ad network is behind it, so the listener hears "no ad" (code 5004) on the
// main thread, as the SDK answers.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoAd {
    public static final int CODE = 5004;
    public static final String MSG = "no ad";

    private NoAd() {
    }

    public static AdError error() {
        return new AdError(CODE, MSG);
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
