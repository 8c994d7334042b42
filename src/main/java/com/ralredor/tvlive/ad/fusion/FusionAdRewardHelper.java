/*
 * Requests a reward video ad for a fixed code id and shows it as soon as it loads, mapping the
 * SDK's events onto an AdEventListener. loadRewardAd builds the AdCode and returns true at once.
 * The result arrives later in onRewardVideoAdLoad, which checks that the ad is valid, reports load
 * success and shows it on the helper's activity. A close maps to onAdSkip and a granted reward to
 * onRewardVerify.
 */
package com.ralredor.tvlive.ad.fusion;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalFlags;
import com.ralredor.tvlive.ad.base.AutoDisposeBaseAD;
import com.ralredor.tvlive.callback.AdEventListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAd;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

public class FusionAdRewardHelper extends AutoDisposeBaseAD implements RewardVideoAdListener {

    /**
     * Optional: each handler checks it for null, so events are dropped if setCallback was not
     * called before they fire.
     */
    private AdEventListener callback;

    public FusionAdRewardHelper(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected boolean loadRewardAd() {
        AdCode adCode = new AdCode.Builder()
                .setCodeId("31037399")
                .setOrientation(1)
                .build();
        FusionAdLoader.loadRewardVideoAd(getActivity(), adCode, this);
        // True means the request was sent, not that an ad loaded; errors come back through
        // onError.
        return true;
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (callback != null) {
            callback.onAdSkip();
        }
    }

    @Override
    public void onAdShow() {
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onError(int type, int code, String msg) {
        GlobalFlags.logDebug("FusionAdTag", "FusionAdRewardHelper onError, code:" + code + ",msg:" + msg);
        if (callback != null) {
            callback.onAdError(msg);
        }
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void onReward(String s) {
        if (callback != null) {
            callback.onRewardVerify();
        }
    }

    @Override
    public void onRewardVideoAdLoad(RewardVideoAd rewardVideoAd) {
        // An invalid ad is reported as an error and never shown, and onAdLoadSuccess is not sent
        // for it.
        if (!rewardVideoAd.isValid()) {
            if (callback != null) {
                callback.onAdError("rewardAd is invalid");
            }
            return;
        }

        if (callback != null) {
            callback.onAdLoadSuccess();
        }
        // The ad is shown on the helper's activity right after the success callback.
        rewardVideoAd.show(getActivity());
    }

    @Override
    public void onVideoComplete() {

    }
}
