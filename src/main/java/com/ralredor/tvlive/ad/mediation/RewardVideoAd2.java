/*
 * Loads a rewarded video through the mediation SDK for one code id and shows it as soon as it is
 * cached. load builds the slot and the ad object, then either loads at once or, when the SDK's
 * remote config is not ready, registers configCallback to load when it is. When the SDK reports
 * the video cached, the listener gets onAdLoadSuccess and showAd plays the ad on the stored
 * activity. Show, click, close, show-failure and video-error events are forwarded to the listener.
 */
package com.ralredor.tvlive.ad.mediation;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.ralredor.tvlive.GlobalFlags;
import com.ralredor.tvlive.callback.AdEventListener;

public class RewardVideoAd2 {
    /**
     * Built by load. loadAdInternal reuses it, so load must run first.
     */
    private GMAdSlotRewardVideo adSlot;
    private Activity activity;
    private AdEventListener listener;
    private String codeId;
    private GMRewardAd rewardAd;
    /**
     * Kept in a field so the same callback object is registered each time. When config arrives, it
     * loads with the slot and ad object from the most recent load call.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAdInternal();
        }
    };

    /**
     * Requests the ad with the current slot. Showing starts from onRewardVideoCached, not from
     * onRewardVideoAdLoad. An exception thrown while starting the request is printed and not
     * reported to the listener.
     */
    private void loadAdInternal(){
        try {
            rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoAdLoad() {

                }

                @Override
                public void onRewardVideoLoadFail(@NonNull AdError adError) {
                    if(listener != null){
                        listener.onAdError(adError.message);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    if(listener != null){
                        listener.onAdLoadSuccess();
                    }
                    showAd();
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void showAd(){
        // Returns without any event when the ad object is missing, the activity is missing or
        // finishing, or the SDK says the ad is not ready.
        if(rewardAd == null || activity == null || activity.isFinishing()){
            return;
        }

        if(!rewardAd.isReady()){
            return;
        }

        // The playback listener is attached just before showRewardAd, so it is replaced on each
        // show.
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                if(listener != null){
                    listener.onAdShow();
                }
            }

            @Override
            public void onRewardedAdShowFail(@NonNull AdError adError) {
                if(listener != null){
                    listener.onAdError(adError.message);
                }
            }

            @Override
            public void onRewardClick() {
                if(listener != null){
                    listener.onAdClick();
                }
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {

            }

            @Override
            public void onRewardedAdClosed() {
                // Closing the ad is reported to the listener as onAdSkip, whether or not the video
                // was watched to the end.
                if(listener != null){
                    listener.onAdSkip();
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                if(listener != null){
                    listener.playError();
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        rewardAd.showRewardAd(activity);
    }

    public void load(Activity activity, String codeId, String userID){
        // A missing or finishing activity, or an empty code id, makes the call return without any
        // callback.
        if(activity == null || activity.isFinishing() || TextUtils.isEmpty(codeId)){
            return;
        }
        this.activity = activity;
        this.codeId = codeId;
        // A new ad object replaces any earlier one, so a pending config callback loads this newest
        // ad.
        rewardAd = new GMRewardAd(activity, codeId);
        GMAdSlotRewardVideo.Builder adSlotBuilder = new GMAdSlotRewardVideo.Builder();
        adSlotBuilder.setMuted(false);
        adSlotBuilder.setVolume(0.5f);
        adSlotBuilder.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build());
        // The slot carries the reward name, an amount of 3 and the caller's user id, with sound on
        // at half volume.
        adSlotBuilder.setRewardName("金币");
        adSlotBuilder.setRewardAmount(3);
        adSlotBuilder.setUserID(userID);
        adSlotBuilder.setOrientation(1);
        adSlot = adSlotBuilder.build();

        // Called on every load, before the config check.
        GromoreSplashHelper.init();

        // Loads now if the SDK config is ready; otherwise it defers to configCallback, which loads
        // when the SDK signals that config is ready.
        if(GMMediationAdSdk.configLoadSuccess()){
            GlobalFlags.logDebug("RewardVideoTag", "loadReward config load success");
            loadAdInternal();
        }
        else {
            GlobalFlags.logDebug("RewardVideoTag", "loadReward config not load success,start loading");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Each SDK callback reads the listener when it fires, so events that arrive before it is set
     * are dropped.
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
