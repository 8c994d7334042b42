package com.ralredor.tvlive.ad.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ralredor.tvlive.ad.AdSource;
import com.ralredor.tvlive.callback.AdActionListener;

import java.util.Collections;
import java.util.List;

/**
 * A GroMore banner: one mediated native ad whose image the listener draws, at the given size,
 * into the container. When no ad comes back the container is emptied and the listener told.
 */
public class MediationBannerAd {
    private String codeId;
    private int width;
    private int height;
    private FrameLayout container;
    private AdActionListener listener;
    private GMNativeAd currentAd;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void setListener(AdActionListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        if (activity == null || activity.isFinishing() || container == null || codeId == null || codeId.isEmpty()) {
            return;
        }
        GromoreSplashHelper.init();
        if (!GMMediationAdSdk.configLoadSuccess()) {
            GMMediationAdSdk.registerConfigCallback(() -> load(activity));
            return;
        }
        GMUnifiedNativeAd nativeAd = new GMUnifiedNativeAd(activity, codeId);
        nativeAd.loadAd(new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdStyleType(2)
                .setImageAdSize(width, height)
                .setAdCount(1)
                .build(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onAdLoadedFail(new AdError(AdError.ERROR_CODE_NO_AD, "返回数据为空"));
                    return;
                }
                show(activity, ads.get(0));
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                container.removeAllViews();
                if (listener != null) {
                    listener.onAdError(error.message);
                }
            }
        });
    }

    private void show(Activity activity, GMNativeAd ad) {
        if (currentAd != null) {
            currentAd.destroy();
        }
        currentAd = ad;
        FrameLayout adView = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        adView.addView(imageView, new ViewGroup.LayoutParams(width, height));
        if (listener != null) {
            listener.loadAdImage(imageView, ad.getImageUrl(), width, height);
        }
        ad.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdReport(AdSource.CSJ, codeId, "横幅", ad.getTitle());
                }
            }
        });
        List<View> clickViews = Collections.singletonList(imageView);
        ad.registerView(adView, clickViews, null, new GMViewBinder.Builder(0).build());
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
