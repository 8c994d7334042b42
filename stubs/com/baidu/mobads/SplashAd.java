// Stand-in for the Baidu ad SDK (com.baidu.mobads, not served, not rebuilt), under the names the app
// calls: a splash request; no ad network is behind it, so the listener hears onAdFailed on the main
// thread.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private final String placeId;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String placeId, boolean canClick) {
        this.placeId = placeId;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad"));
        }
    }
}
