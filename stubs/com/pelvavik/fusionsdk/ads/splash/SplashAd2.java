// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt):
// a splash ad. The stand-in never fills, so no object of this type is handed out.
package com.pelvavik.fusionsdk.ads.splash;

import android.view.ViewGroup;

public interface SplashAd2 {
    void showAd(ViewGroup container);

    void destroy();
}
