package com.ralredor.tvlive.ad.topon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.ralredor.tvlive.ad.AdSource;
import com.ralredor.tvlive.callback.AdActionListener;
import com.ralredor.tvlive.callback.AdCallback;
import com.ralredor.tvlive.callback.AdImageLoader;

/**
 * A TopOn banner loaded ahead ({@link #preload}) and drawn later into a container
 * ({@link #render}); each loaded ad is drawn once. Without a loaded ad the caller falls back.
 */
public class ToponBannerAd {
    private AdActionListener listener;
    private String placementId;
    private int width;
    private int height;
    private NativeAd cachedAd;

    public void setListener(AdActionListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void preload(Context context, AdCallback adCallback) {
        if (placementId == null || placementId.isEmpty()) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }
        TopOnAdManager.start();
        final ATNative[] holder = new ATNative[1];
        holder[0] = new ATNative(context, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                cachedAd = holder[0].getNativeAd();
                if (adCallback != null) {
                    if (cachedAd != null) {
                        adCallback.onSuccess();
                    } else {
                        adCallback.onFallback();
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError error) {
                if (listener != null) {
                    listener.onAdError(error.getDesc());
                }
                if (adCallback != null) {
                    adCallback.onFallback();
                }
            }
        });
        holder[0].makeAdRequest();
    }

    public void render(FrameLayout container, AdCallback adCallback, AdImageLoader imageLoader) {
        NativeAd ad = cachedAd;
        cachedAd = null;
        if (ad == null || container == null) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }
        ATNativeAdView adView = new ATNativeAdView(container.getContext());
        ImageView imageView = new ImageView(container.getContext());
        adView.addView(imageView, new ViewGroup.LayoutParams(width, height));
        if (imageLoader != null) {
            imageLoader.loadUrl(imageView, ad.getMainImageUrl());
        }
        ad.renderAdContainer(adView, imageView);
        ad.prepare(adView);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onAdShow();
            listener.onAdReport(AdSource.UNKNOWN, placementId, "TopOn横幅", ad.getTitle());
        }
        if (adCallback != null) {
            adCallback.onSuccess();
        }
    }
}
