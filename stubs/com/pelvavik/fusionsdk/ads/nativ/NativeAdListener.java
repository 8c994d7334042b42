// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt).
package com.pelvavik.fusionsdk.ads.nativ;

import java.util.List;

public interface NativeAdListener {
    void onAdClicked(NativeAd nativeAd);

    void onAdShow(NativeAd nativeAd);

    void onError(int type, int code, String msg);

    void onNativeAdLoad(List<NativeAd> list);
}
