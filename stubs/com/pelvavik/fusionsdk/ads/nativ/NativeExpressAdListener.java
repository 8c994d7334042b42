// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt).
package com.pelvavik.fusionsdk.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeExpressAdListener {
    void onAdClicked(NativeExpressAd ad, View view);

    void onAdClosed(NativeExpressAd ad);

    void onAdShow(NativeExpressAd ad);

    void onError(int type, int code, String msg);

    void onNativeExpressAdLoad(List<NativeExpressAd> list);

    void onRenderFail(NativeExpressAd ad);

    void onRenderSuccess(NativeExpressAd ad);
}
