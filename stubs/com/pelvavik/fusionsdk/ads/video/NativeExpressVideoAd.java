// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt):
// a template video ad. The stand-in never fills, so no object of this type is handed out.
package com.pelvavik.fusionsdk.ads.video;

import android.view.View;

public interface NativeExpressVideoAd {
    void render();

    View getNativeExpressView();

    void destroy();
}
