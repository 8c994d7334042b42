/*
 * Fetches one feed ad from the ad SDK and renders it into a supplied container, using an inflated
 * layout with a logo, source label, title, description and image. Callers set the code ID, width
 * and height through the chained setters and then call loadAd. loadAd validates state, clears the
 * container, requests the ad and hands the first result to renderAd. Load failures go to both the
 * fallback callback and the event listener. Show events go to the listener, with an extra report
 * when the listener is an AdActionListener.
 */
package com.ralredor.tvlive.ad.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralredor.tvlive.ViewUtils;
import com.ralredor.tvlive.ad.AdSource;
import com.ralredor.tvlive.ad.AdSourceUtil;
import com.ralredor.tvlive.ad.R;
import com.ralredor.tvlive.callback.AdActionListener;
import com.ralredor.tvlive.callback.AdCallback;
import com.ralredor.tvlive.callback.AdEventListener;
import com.ralredor.tvlive.callback.AdImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAdView {
    private FrameLayout container;
    private String codeId;
    /**
     * width and height size only the image view in renderAd, and they stay 0 unless the setters
     * are called.
     */
    private int width;
    private int height;
    private AdEventListener listener;

    public NativeFeedAdView(FrameLayout container, AdEventListener listener) {
        this.container = container;
        this.listener = listener;
    }

    /**
     * Runs inside the SDK load callback. The inflated layout spans the container's width, and the
     * container is the only click view, so a tap anywhere on it counts; the creative list stays
     * empty.
     */
    private void renderAd(TTFeedAd ttFeedAd, AdImageLoader imageLoader) {
        if (container == null) {
            return;
        }
        View view = View.inflate(container.getContext(), R.layout.layout_feed_gridelayout, null);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(container);
        List<View> creativeViewList = new ArrayList<>();

        ttFeedAd.registerViewForInteraction(container, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (listener != null) {
                    listener.onAdShow();
                }
                // The report is wrapped so that any Throwable from the listener cannot escape into
                // the SDK callback.
                if (listener instanceof AdActionListener) {
                    try {
                        ((AdActionListener) listener).onAdReport(AdSource.CSJ, codeId, "频道信息流", ad.getTitle());
                    } catch (Throwable ignored) {

                    }

                }
            }
        });

        // Views are looked up in the container, which now holds the inflated layout. The logo is
        // loaded only when both a logo bitmap and an image loader exist.
        ImageView logoView = container.findViewById(R.id.native_ad_logo);
        Bitmap logo = ttFeedAd.getAdLogo();
        if (logo != null && (imageLoader != null)) {
            imageLoader.loadBitmap(logoView, logo, null);
        }
        TextView sourceLabel = container.findViewById(R.id.tv_ad_source);
        AdSourceUtil.setSourceLabel(sourceLabel, AdSource.CSJ);
        TextView titleView = container.findViewById(R.id.native_ad_title);
        if (titleView != null) {
            titleView.setText(ttFeedAd.getTitle());
        }
        TextView decView = container.findViewById(R.id.native_ad_desc);
        if (decView != null) {
            decView.setText(ttFeedAd.getDescription());
        }
        // The image view goes into the layout's image area with the width and height taken from
        // the setters.
        ImageView imageView = new ImageView(container.getContext());
        FrameLayout adContainer = container.findViewById(R.id.native_ad_content_image_area);
        adContainer.addView(imageView, new FrameLayout.LayoutParams(width, height));
        // Starts as an empty string rather than null, so the loader receives "" when the ad has no
        // valid first image.
        String imageUrl = "";
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
            TTImage image = ttFeedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                imageUrl = image.getImageUrl();
            }
        }
        if (imageLoader != null) {
            imageLoader.loadUrl(imageView, imageUrl);
        }
    }


    /**
     * A missing container, a missing SDK manager (the SDK is not initialized) or an empty code ID
     * all send the same error message to the listener. The method then returns without calling the
     * callback.
     */
    public void loadAd(AdCallback callback, AdImageLoader imageLoader) {
        TTAdManager mTTAdManager = TtAdSdkHelper.getInstance().getAdManager();
        if (container == null || mTTAdManager == null || TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onAdError("容器为空");
            }
            return;
        }
        Context context = container.getContext();
        // Clears earlier content before each request so that renders do not stack up.
        container.removeAllViews();
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(context);
        int[] sizeArray = ViewUtils.getRealScreenSize(context);
        int adWidth = sizeArray[0];
        // Integer 16:9 height from the real screen width: a width of 1920 gives 1080, and 1080
        // gives 607 because 9720 / 16 truncates. This size goes only into the request; the
        // displayed image uses width and height.
        int adHeight = adWidth * 9 / 16;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adWidth, adHeight)
                .setAdCount(1)
                .build();
        //请求广告，对回调的广告作渲染处理
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // On both failure paths, onFallback runs before the listener's error.
                    callback.onFallback();
                }
                if (listener != null) {
                    listener.onAdError(message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> result) {
                if (result == null || result.isEmpty()) {
                    if (callback != null) {
                        callback.onFallback();
                    }
                    if (listener != null) {
                        listener.onAdError("广告返回为空");
                    }
                    return;
                }
                // Only the first ad is rendered, matching the ad count of one in the slot.
                TTFeedAd ad = result.get(0);
                renderAd(ad, imageLoader);
            }
        });
    }

    /**
     * The setters return this so they can be chained before loadAd.
     */
    public NativeFeedAdView setHeight(int height) {
        this.height = height;
        return this;
    }

    public NativeFeedAdView setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public NativeFeedAdView setWidth(int width) {
        this.width = width;
        return this;
    }
}
