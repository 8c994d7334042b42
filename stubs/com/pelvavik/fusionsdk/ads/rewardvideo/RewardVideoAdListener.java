// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt).
package com.pelvavik.fusionsdk.ads.rewardvideo;

public interface RewardVideoAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdShow();

    void onError(int type, int code, String msg);

    void onReward(String transId);

    void onRewardVideoAdLoad(RewardVideoAd rewardVideoAd);

    void onVideoComplete();
}
