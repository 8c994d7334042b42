package com.ralredor.tvlive.ad.topon;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ralredor.tvlive.callback.AdEventListener;

/**
 * Loads a TopOn reward video and shows it once loaded. Closing the video after the reward was
 * earned is reported as a finished ad (onAdSkip, which grants the reward); closing it earlier is
 * only a close, and grants nothing.
 */
public class ToponRewardAd {
    private AdEventListener listener;
    private boolean rewarded;

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String placementId) {
        if (activity == null || activity.isFinishing() || placementId == null || placementId.isEmpty()) {
            if (listener != null) {
                listener.onAdError("placementId is null");
            }
            return;
        }
        TopOnAdManager.start();
        rewarded = false;
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, placementId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
                if (rewardVideoAd.isAdReady() && !activity.isFinishing()) {
                    rewardVideoAd.show(activity);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                if (listener != null) {
                    listener.onAdError(error.getDesc());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError error) {
                if (listener != null) {
                    listener.playError();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null) {
                    if (rewarded) {
                        listener.onAdSkip();
                    } else {
                        listener.onAdClose();
                    }
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onReward() {
                rewarded = true;
            }
        });
        rewardVideoAd.load();
    }
}
