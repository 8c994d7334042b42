package com.ralredor.tvlive.ad.gdt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.ralredor.tvlive.ad.AdSource;
import com.ralredor.tvlive.callback.AdActionListener;
import com.ralredor.tvlive.callback.AdCallback;
import com.ralredor.tvlive.callback.AdImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * A GDT self-rendered banner: one native ad whose image is drawn, at the given size, into the
 * container. When no ad comes back the caller falls back.
 */
public class GdtBannerAd {
    private final FrameLayout container;
    private AdActionListener listener;
    private String codeId;
    private int width;
    private int height;
    private NativeUnifiedADData adData;

    public GdtBannerAd(FrameLayout container) {
        this.container = container;
    }

    public void setListener(AdActionListener listener) {
        this.listener = listener;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void loadAd(AdCallback adCallback, AdImageLoader imageLoader) {
        if (container == null || codeId == null || codeId.isEmpty()) {
            if (adCallback != null) {
                adCallback.onFallback();
            }
            return;
        }
        new NativeUnifiedAD(container.getContext(), codeId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (adCallback != null) {
                        adCallback.onFallback();
                    }
                    return;
                }
                show(ads.get(0), adCallback, imageLoader);
            }

            @Override
            public void onNoAD(AdError error) {
                if (listener != null) {
                    listener.onAdError(error.getErrorMsg());
                }
                if (adCallback != null) {
                    adCallback.onFallback();
                }
            }
        }).loadData(1);
    }

    private void show(NativeUnifiedADData ad, AdCallback adCallback, AdImageLoader imageLoader) {
        if (adData != null) {
            adData.destroy();
        }
        adData = ad;
        NativeAdContainer adContainer = new NativeAdContainer(container.getContext());
        ImageView imageView = new ImageView(container.getContext());
        adContainer.addView(imageView, new ViewGroup.LayoutParams(width, height));
        if (imageLoader != null) {
            imageLoader.loadUrl(imageView, ad.getImgUrl());
        }
        List<View> clickViews = Collections.singletonList(imageView);
        ad.bindAdToView(container.getContext(), adContainer, null, clickViews);
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdReport(AdSource.GDT, codeId, "横幅", ad.getTitle());
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onADError(AdError error) {
                if (adCallback != null) {
                    adCallback.onFallback();
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        container.removeAllViews();
        container.addView(adContainer);
        container.setVisibility(View.VISIBLE);
        if (adCallback != null) {
            adCallback.onSuccess();
        }
    }
}
