/*
 * Loads feed ads through the ad SDK into a container and shows them one at a time, either as a
 * full-size image or as a video view. requestAd checks the container, the size and the SDK state,
 * fetches a batch, shows the first ad and queues the rest. showNextAd takes ads from that queue
 * and asks for a new batch once it is empty. Both show paths register their views for SDK click
 * and impression tracking, and they forward the events to the listener and render callback
 * inherited from AdLoader. currentAd tracks the ad on screen so that destroy can release it.
 */
package com.ralredor.tvlive.ad.feed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralredor.tvlive.ad.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedAdController extends AdLoader {
    /**
     * The ad most recently shown, and the ad that destroy releases.
     */
    private TTFeedAd currentAd;
    /**
     * Ads from the last batch that have not been shown yet, kept in the order the SDK returned
     * them and refilled on each successful load.
     */
    private List<TTFeedAd> pendingAds = new ArrayList<>();

    /**
     * Takes the URL of the first image when it exists and is valid, and otherwise passes null to
     * the image loader. It then registers the image view as both the click view and the creative
     * view, so the SDK counts taps and impressions on it.
     */
    private void showImageAd(TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        String imageUrl = null;
        List<TTImage> images = ad.getImageList();
        if (images != null && !images.isEmpty()) {
            TTImage image = images.get(0);
            if (image != null && image.isValid()) {
                imageUrl = image.getImageUrl();
            }
        }
        // The image view fills the container and is added before any picture loads, so it is in
        // place even when there is no listener.
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);
        container.addView(imageView);
        if (listener != null) {
            // FIT_XY stretches the picture to the view bounds and ignores its aspect ratio; it is
            // set only when a listener is there to load the picture.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            listener.loadImage(imageView, imageUrl, width, height);
        }
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(imageView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(imageView);
        // Left empty, so no view acts as a dislike control.
        List<View> dislikeViews = new ArrayList<>();
        ad.registerViewForInteraction(container, clickViewList, creativeViewList, dislikeViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdShow();
                }
                // For an image ad, exposure is reported with true and a duration of 0, since there
                // is no video length.
                if (getRenderCallback() != null) {
                    getRenderCallback().onAdExposure(ad.getAdLogo(), container, getCodeId(), 3, true, 0);
                }
            }
        });
    }

    /**
     * Unlike the image path, the container itself is the click and creative view, and the SDK
     * supplies the video view. Playback events reach the listener through a video listener.
     */
    private void showVideoAd(final TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        final List<View> clickAbleList = new ArrayList<>();
        clickAbleList.add(container);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(container);
        List<View> dislikeViews = new ArrayList<>();
        ad.registerViewForInteraction(container, clickAbleList, creativeViewList, dislikeViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdShow();
                }
                if (getRenderCallback() != null) {
                    // The video path reports false and passes the SDK's video duration cast to an
                    // int.
                    getRenderCallback().onAdExposure(ad.getAdLogo(), container, getCodeId(), 3, false, (int) ad.getVideoDuration());
                }
            }
        });
        // Only error, start, progress and completion are forwarded to the listener; load, pause
        // and resume are ignored.
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (listener != null) {
                    listener.playError();
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                if (listener != null) {
                    listener.onPlayStart();
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (listener != null) {
                    listener.onAdProgressUpdate(current, duration);
                }
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                if (listener != null) {
                    listener.onPlayOver();
                }
            }
        });
        View adView = ad.getAdView();
        // Android throws IllegalStateException when a view that already has a parent is added to
        // another ViewGroup, so the view is added only while it is detached. Nothing is added when
        // getAdView returns null.
        if (adView != null && adView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            container.addView(adView, lp);
        }
    }

    @Override
    public void destroy() {
        try {
            if (currentAd != null) {
                currentAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestAd() {
        // Returns silently, without telling the listener, when there is no container, the size is
        // not positive, or the manager is null because SDK initialization has not succeeded.
        if (container == null) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        TTAdManager mTTAdManager = TtAdSdkHelper.getInstance().getAdManager();
        if (mTTAdManager == null) {
            return;
        }
        if (listener != null) {
            // onAdRequest fires only after every precondition passes, so each reported request
            // really goes to the SDK.
            listener.onAdRequest();
        }
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder();
        adSlotBuilder.setCodeId(getCodeId());
        // The accepted image size is this loader's own view size.
        final AdSlot adSlot = adSlotBuilder
                .setImageAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(this.context);
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onAdError(s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Example: a batch [A, B, C] shows A and leaves pendingAds as [B, C]. Clearing
                // first drops ads left over from an earlier batch, and remove(ad) then drops A
                // itself.
                if (list != null && !list.isEmpty()) {
                    if (listener != null) {
                        listener.onAdLoadSuccess();
                    }
                    TTFeedAd ad = list.get(0);
                    currentAd = ad;
                    pendingAds.clear();
                    pendingAds.addAll(list);
                    pendingAds.remove(ad);
                    // An image mode other than the two handled sends an error to the listener and
                    // shows nothing, although the ad is still recorded as currentAd.
                    int adType = ad.getImageMode();
                    // 3: large image, 5: video
                    if (adType == 3) {
                        showImageAd(ad);
                    } else if (adType == 5) {
                        showVideoAd(ad);
                    } else {
                        if (listener != null) {
                            listener.onAdError("返回类型错误");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAdError("返回数据为空");
                    }
                }
            }
        });
    }

    @Override
    public void showNextAd() {
        // The superclass step runs first, and then the head of the queue is shown. Continuing the
        // example, [B, C] shows B and leaves [C]; the next call shows C; the call after that finds
        // the queue empty and requests a new batch.
        super.showNextAd();
        if (pendingAds.size() > 0 && pendingAds.get(0) != null) {
            currentAd = pendingAds.get(0);
            pendingAds.remove(currentAd);
            int adType = currentAd.getImageMode();
            // 3: large image, 5: video
            if (adType == 3) {
                showImageAd(currentAd);
            } else if (adType == 5) {
                showVideoAd(currentAd);
            } else {
                if (listener != null) {
                    listener.onAdError("返回类型错误");
                }
            }
        } else {
            requestAd();
        }
    }
}
