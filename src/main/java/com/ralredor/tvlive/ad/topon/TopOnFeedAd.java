package com.ralredor.tvlive.ad.topon;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.ralredor.tvlive.ad.AdLoader;

/**
 * The TopOn loader of the play page's ad frame: one native ad per request, drawn into the frame;
 * a failed request tells the listener, which moves on.
 */
public class TopOnFeedAd extends AdLoader {
    private NativeAd currentAd;

    @Override
    protected void requestAd() {
        if (container == null || codeId == null || codeId.isEmpty()) {
            if (listener != null) {
                listener.onAdError("no container or placement");
            }
            return;
        }
        TopOnAdManager.start();
        if (listener != null) {
            listener.onAdRequest();
        }
        final ATNative[] holder = new ATNative[1];
        holder[0] = new ATNative(context, codeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                NativeAd ad = holder[0].getNativeAd();
                if (ad == null) {
                    if (listener != null) {
                        listener.onAdError("返回数据为空");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
                show(ad);
            }

            @Override
            public void onNativeAdLoadFail(AdError error) {
                if (listener != null) {
                    listener.onAdError(error.getDesc());
                }
            }
        });
        holder[0].makeAdRequest();
    }

    private void show(NativeAd ad) {
        destroy();
        currentAd = ad;
        ATNativeAdView adView = new ATNativeAdView(context);
        ImageView imageView = new ImageView(context);
        adView.addView(imageView, new ViewGroup.LayoutParams(width, height));
        if (listener != null) {
            listener.loadImage(imageView, ad.getMainImageUrl(), width, height);
        }
        ad.renderAdContainer(adView, imageView);
        ad.prepare(adView);
        container.removeAllViews();
        container.addView(adView);
        if (listener != null) {
            listener.onAdShow();
        }
        if (getRenderCallback() != null) {
            getRenderCallback().onAdExposure(null, container, codeId, 4, true, 0);
        }
    }

    @Override
    public void showNextAd() {
        super.showNextAd();
        requestAd();
    }

    @Override
    public void destroy() {
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
    }
}
