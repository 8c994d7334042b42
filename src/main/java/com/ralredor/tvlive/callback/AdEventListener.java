package com.ralredor.tvlive.callback;

import android.widget.ImageView;

/**
 * Hears what happens to one ad request: the request, the answer (an ad or an error), the show,
 * the clicks, the video's progress. Every callback is optional. The ad helpers that speak the
 * short names (onAdRequest, onAdLoadSuccess, onAdError) reach the request callbacks through them.
 */
public interface AdEventListener {

    default void onStartRequest() {
    }

    default void onAdRequestSuccess() {
    }

    default void onAdRequestError(String errorMsg) {
    }

    /** The request went out. */
    default void onAdRequest() {
        onStartRequest();
    }

    /** An ad came back. */
    default void onAdLoadSuccess() {
        onAdRequestSuccess();
    }

    /** No ad came back, or it failed to show. */
    default void onAdError(String errorMsg) {
        onAdRequestError(errorMsg);
    }

    /** No ad source is open for this place. */
    default void onAdUnavailable() {
    }

    default void onRequestSelfAd() {
    }

    default void onRequestSelfReward() {
    }

    default void onAdShow() {
    }

    default void onAdClick() {
    }

    default void onAdSkip() {
    }

    default void onAdClose() {
    }

    /** The user earned the reward of a reward video. */
    default void onRewardVerify() {
    }

    default void onShowImage(ImageView imageView, String imgUrl, int width, int height) {
    }

    default void loadImage(ImageView imageView, String imageUrl, int width, int height) {
    }

    default void onProgress(long allTime, long playTime) {
    }

    default void onAdProgressUpdate(long process, long duration) {
    }

    default void onPlayStart() {
    }

    default void onPlayOver() {
    }

    default void onVideoComplete() {
    }

    default void playError() {
    }
}
