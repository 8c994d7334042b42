// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): loads mediated
// native ads for a slot; every load answers onAdLoadedFail with "no ad".
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.NoFill;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public class GMUnifiedNativeAd {
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        if (callback != null) {
            NoFill.post(() -> callback.onAdLoadedFail(NoFill.error()));
        }
    }

    public void destroy() {
    }
}
