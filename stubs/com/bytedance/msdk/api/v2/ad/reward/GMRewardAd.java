// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): loads a reward
// video; every load answers onRewardVideoLoadFail with "no ad", so no reward is ever granted.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.NoFill;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final String adUnitId;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        if (callback != null) {
            NoFill.post(() -> callback.onRewardVideoLoadFail(NoFill.error()));
        }
    }

    /** Nothing was loaded, so nothing is ready. */
    public boolean isReady() {
        return false;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Shows nothing: no video was loaded. */
    public void showRewardAd(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
