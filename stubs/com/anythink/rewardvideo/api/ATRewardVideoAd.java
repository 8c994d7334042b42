// Stand-in for the TopOn ad SDK (com.anythink, not served, not rebuilt): loads a reward
// video for a placement; every load answers onRewardedVideoAdFailed, so no reward is granted.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.NoFill;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATRewardVideoListener l = listener;
        if (l != null) {
            NoFill.post(() -> l.onRewardedVideoAdFailed(NoFill.error()));
        }
    }

    /** Nothing was loaded, so nothing is ready. */
    public boolean isAdReady() {
        return false;
    }

    /** Shows nothing: no video was loaded. */
    public void show(Activity activity) {
    }
}
