// Stand-in for the TopOn ad SDK (com.anythink, not served, not rebuilt): one loaded
// native ad. The stand-in never fills, so no object of this type is handed out.
package com.anythink.nativead.api;

public interface NativeAd {
    String getTitle();

    String getMainImageUrl();

    void renderAdContainer(ATNativeAdView view, android.view.View selfRenderView);

    void prepare(ATNativeAdView view);

    void destroy();
}
