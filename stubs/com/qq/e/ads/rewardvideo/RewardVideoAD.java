// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, not rebuilt): loads a reward
// video for a position; every load answers onError with "no ad", so no reward is ever granted.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.NoAd;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            NoAd.post(() -> listener.onError(NoAd.error()));
        }
    }

    /** Nothing was loaded, so nothing is valid to show. */
    public boolean isValid() {
        return false;
    }

    public boolean hasShown() {
        return false;
    }

    /** Shows nothing: no video was loaded. */
    public void showAD() {
    }

    public void showAD(Activity activity) {
    }
}
