// Stand-in for the TopOn ad SDK (com.anythink, not served, not rebuilt): requests native
// ads for a placement; every request answers onNativeAdLoadFail, so getNativeAd stays null.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.NoFill;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        if (listener != null) {
            NoFill.post(() -> listener.onNativeAdLoadFail(NoFill.error()));
        }
    }

    /** The loaded ad, or null: nothing was ever loaded. */
    public NativeAd getNativeAd() {
        return null;
    }
}
