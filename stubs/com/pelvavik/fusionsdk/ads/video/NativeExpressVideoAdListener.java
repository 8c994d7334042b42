// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt).
package com.pelvavik.fusionsdk.ads.video;

import android.view.View;

import java.util.List;

public interface NativeExpressVideoAdListener {
    void onAdClicked(NativeExpressVideoAd ad, View view);

    void onAdShow(NativeExpressVideoAd ad);

    void onError(int type, int code, String msg);

    void onNativeExpressVideoAdLoad(List<NativeExpressVideoAd> list);

    void onRenderFail(NativeExpressVideoAd ad);

    void onRenderSuccess(NativeExpressVideoAd ad);

    void onVideoAdComplete(NativeExpressVideoAd ad);

    void onVideoAdContinuePlay(NativeExpressVideoAd ad);

    void onVideoAdPaused(NativeExpressVideoAd ad);

    void onVideoAdStartPlay(NativeExpressVideoAd ad);

    void onVideoError(NativeExpressVideoAd ad, int code, String msg);

    void onVideoLoad(NativeExpressVideoAd ad);

    void onVideoProgressUpdate(NativeExpressVideoAd ad, long current, long duration);
}
