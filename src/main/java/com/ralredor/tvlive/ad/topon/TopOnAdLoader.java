package com.ralredor.tvlive.ad.topon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.ralredor.tvlive.callback.AdImageLoader;
import com.ralredor.tvlive.utils.LogUtil;

/**
 * Loads one TopOn native ad for a placement and draws its image, at the given size, into the
 * container. When no ad comes back the container is emptied and hidden.
 */
public class TopOnAdLoader {
    private static final String TAG = "TopOnAdLoader";
    private String placementId;
    private int width;
    private int height;
    private ViewGroup container;
    private AdImageLoader imageCallback;
    private NativeAd nativeAd;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setImageCallback(AdImageLoader imageCallback) {
        this.imageCallback = imageCallback;
    }

    public void load() {
        if (container == null || placementId == null || placementId.isEmpty()) {
            return;
        }
        TopOnAdManager.start();
        final ATNative[] holder = new ATNative[1];
        holder[0] = new ATNative(container.getContext(), placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                show(holder[0].getNativeAd());
            }

            @Override
            public void onNativeAdLoadFail(AdError error) {
                LogUtil.d(TAG, placementId + " no ad: " + error.getFullErrorInfo());
                hide();
            }
        });
        holder[0].makeAdRequest();
    }

    private void show(NativeAd ad) {
        if (ad == null || container == null) {
            hide();
            return;
        }
        release();
        nativeAd = ad;
        ATNativeAdView adView = new ATNativeAdView(container.getContext());
        ImageView imageView = new ImageView(container.getContext());
        adView.addView(imageView, new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (imageCallback != null) {
            imageCallback.loadUrl(imageView, ad.getMainImageUrl());
        }
        ad.renderAdContainer(adView, imageView);
        ad.prepare(adView);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    private void hide() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
