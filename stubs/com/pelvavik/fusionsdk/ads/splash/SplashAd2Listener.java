// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt).
package com.pelvavik.fusionsdk.ads.splash;

public interface SplashAd2Listener {
    void onAdClicked();

    void onAdClosed();

    void onAdShow();

    void onError(int type, int code, String msg);

    void onSplashAdLoad(SplashAd2 splashAd);
}
