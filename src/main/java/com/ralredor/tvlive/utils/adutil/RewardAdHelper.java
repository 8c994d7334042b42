/*
 * Picks an SDK for a rewarded video and starts it in the caller's activity. With fusion enabled it
 * uses the fusion helper; otherwise the "jlsp-new-juhe" type chooses TopOn, the mediation loader,
 * a self-ad request, a skip or a play error. Set the placement IDs before calling showRewardVideo,
 * or the TopOn and mediation paths call onAdError instead of loading. Each path that shows the
 * loading indicator casts the activity to BaseActivity.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.ad.fusion.FusionAdRewardHelper;
import com.ralredor.tvlive.ad.mediation.RewardVideoAd2;
import com.ralredor.tvlive.ad.topon.ToponRewardAd;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.callback.AdEventListener;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.widget.loading.LoadingHelper;

/**
 * 激励视频广告辅助类
 */
public class RewardAdHelper {
    private String toponPlacementId; // topOn 的激励广告id
    private String rewardPlacementId; // 激励广告位id
    /**
     * Each mediation request replaces this with a new RewardVideoAd2.
     */
    private RewardVideoAd2 rewardAdLoader;

    private void showMediationRewardAd(Activity activity, AdEventListener listener) {
        // An empty or unset ID reports an error to the listener, with no loading indicator shown.
        if (TextUtils.isEmpty(rewardPlacementId)) {
            if (listener != null) {
                listener.onAdError("placementId is null");
            }
            return;
        }

        LoadingHelper.show((BaseActivity) activity);
        rewardAdLoader = new RewardVideoAd2();
        rewardAdLoader.setListener(listener);
        // The logged-in user's ID is sent along with the placement ID.
        rewardAdLoader.load(activity, rewardPlacementId, LoginUserManager.getInstance().getUserId());
    }

    public void showRewardVideo(FragmentActivity activity, AdEventListener listener, String source) {
        // A missing or finishing activity returns without any listener callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 展示激励视频广告
        if (AdSdkManager.getInstance().isFusionEnabled()) {
            showFusionRewardAd(activity, listener);
            return;
        }

        // 广告展示类型
        int thirdType = AdSwitchUtil.getInstance().getThirdType("jlsp-new-juhe");
        AdUtil.logPlaceholder(thirdType, "激励视频");

        LogUtil.debug("RewardVideoTag", "Reward Video,  thirdType: " + thirdType);
        // Types 4 and -1 show loading and hand over to onRequestSelfAd, 0 calls onAdSkip, and any
        // other value, such as 3, calls playError.
        if (thirdType == 1) {
            showToponRewardAd(activity, listener);
        } else if (thirdType == 2) {
            showMediationRewardAd(activity, listener);
        } else if (thirdType == 4 || thirdType == -1) {
            LoadingHelper.show((BaseActivity) activity);
            if (listener != null) {
                listener.onRequestSelfAd();
            }
        } else if (thirdType == 0) {
            // 广告类型为 0 时直接跳过
            if (null != listener) {
                listener.onAdSkip();
            }
        } else {
            if (null != listener) {
                listener.playError();
            }
        }
    }

    private void showFusionRewardAd(FragmentActivity activity, AdEventListener listener) {
        // No placement ID is checked on this path; the helper is built from the activity alone.
        LoadingHelper.show((BaseActivity) activity);
        FusionAdRewardHelper fusionAdRewardHelper = new FusionAdRewardHelper(activity);
        fusionAdRewardHelper.setCallback(listener);
        fusionAdRewardHelper.show();
    }

    /**
     * 设置激励广告位id
     */
    public void setRewardPlacementId(String rewardPlacementId) {
        this.rewardPlacementId = rewardPlacementId;
    }

    /**
     * 设置激励广告的业务，TopOn 广告位id
     */
    public void setToponPlacementId(String toponPlacementId) {
        this.toponPlacementId = toponPlacementId;
    }

    private void showToponRewardAd(Activity activity, AdEventListener listener) {
        // Same empty-ID guard as the mediation path, applied to toponPlacementId.
        if (TextUtils.isEmpty(toponPlacementId)) {
            if (listener != null) {
                listener.onAdError("placementId is null");
            }
            return;
        }

        LoadingHelper.show((BaseActivity) activity);
        ToponRewardAd toponRewardAd = new ToponRewardAd();
        toponRewardAd.setListener(listener);
        toponRewardAd.show(activity, toponPlacementId);
    }


}
