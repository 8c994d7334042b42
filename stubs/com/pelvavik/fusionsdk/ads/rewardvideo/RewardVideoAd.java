// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt):
// a reward video. The stand-in never fills, so no object of this type is handed out.
package com.pelvavik.fusionsdk.ads.rewardvideo;

import android.app.Activity;

public interface RewardVideoAd {
    boolean isValid();

    void show(Activity activity);
}
