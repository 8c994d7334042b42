// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): how every
// load of the stand-in ends. No ad network is behind it, so the callback hears "no ad" on the main
// thread, as the SDK answers.
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;

public final class NoFill {
    private NoFill() {
    }

    public static AdError error() {
        return new AdError(AdError.ERROR_CODE_NO_AD, "no ad");
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
