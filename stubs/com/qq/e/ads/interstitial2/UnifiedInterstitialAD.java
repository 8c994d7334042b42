// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, not rebuilt): loads an
// interstitial for a position; every load answers onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.NoAd;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            NoAd.post(() -> listener.onNoAD(NoAd.error()));
        }
    }

    /** Shows nothing: no ad was received. */
    public void show() {
    }

    public void destroy() {
    }
}
