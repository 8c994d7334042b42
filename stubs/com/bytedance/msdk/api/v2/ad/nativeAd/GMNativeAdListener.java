// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt).
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();
}
