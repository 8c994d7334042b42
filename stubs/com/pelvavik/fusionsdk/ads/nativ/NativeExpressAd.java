// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt):
// a template ad the SDK draws. The stand-in never fills, so no object of this type is handed out.
package com.pelvavik.fusionsdk.ads.nativ;

import android.view.View;

public interface NativeExpressAd {
    void render();

    View getNativeExpressView();

    void destroy();
}
