package com.ralredor.tvlive.callback;

import android.widget.ImageView;

import com.ralredor.tvlive.ad.AdSource;

/**
 * An {@link AdEventListener} that also hears the display side of an ad: its network and title
 * for the report, the video and countdown, the reward. Every callback is optional.
 */
public interface AdActionListener extends AdEventListener {

    default void onAdLoaded() {
    }

    /** The ad was requested from a network (splash ads report each request). */
    default void onAdRequest(AdSource sdkSource, String slotId, String requestId, String strategyId) {
    }

    /** The ad shown, for the ad report: its network, position id, place and title. */
    default void onAdReport(AdSource adType, String adPotId, String source, String adTitle) {
    }

    default void onReward() {
    }

    default void onTick(long millisUntilFinished, long value) {
    }

    default void onAdTimeOver() {
    }

    default void onVideoStart() {
    }

    default void loadAdImage(ImageView imageView, String url, int width, int height) {
    }

    default void onGifLoop(ImageView gifIv, String gifUrl, int totalLoopCount, int currentLoopNumber) {
    }
}
