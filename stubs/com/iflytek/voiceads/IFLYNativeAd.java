// Stand-in for the iFlytek ad SDK (com.iflytek.voiceads, not served, not rebuilt): requests native
// ads for an ad unit; every request answers onAdFailed on the main thread. setParameter keeps the
// values (the touch points of a click) the SDK would send with the click.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IFLYNativeAd {
    private final String adUnitId;
    private final IFLYNativeListener listener;
    private final Map<String, String> parameters = new HashMap<>();

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void loadAd(int count) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(new AdError(70200, "no ad")));
        }
    }
}
