/*
 * Chooses and starts a reward video ad. Each constructor stores its arguments and immediately
 * calls showRewardAd, which reports a fill event and then picks a path. With the full-reward-video
 * switch on, it initialises the SDK helper and hands off to RewardVideoAdLoader. Otherwise the ad
 * show type for a fixed key picks the fusion manager (1), the self-ad controller (2), or an
 * immediate failure. hasCallback records which constructor ran and chooses the matching manager or
 * controller constructor. requestRewardVideo is a separate static entry that tries RewardAdHelper
 * first and builds this class only when that helper asks for a self ad.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.ad.mediation.GromoreSplashHelper;
import com.ralredor.tvlive.callback.AdEventListener;
import com.ralredor.tvlive.entity.RefreshCoinEvent;
import com.ralredor.tvlive.manager.UserCoinTaskManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.widget.loading.LoadingHelper;

import org.greenrobot.eventbus.EventBus;

public class RewardVideoAd2 {

    private Activity activity;
    /**
     * 1 when built with a callback, 0 otherwise; read only to pick which downstream constructor is
     * used.
     */
    private int hasCallback = 0;
    private String codeId = "";
    private String placementId = "";
    private RewardAdCallback callback = null;
    /**
     * The callback-less constructor always sets this to true.
     */
    private boolean rewardEnabled = false;
    private int requestType = 0;

    /**
     * Outcome callback; the instance may be null, and each call site in this file checks for that
     * first.
     */
    public interface RewardAdCallback {
        void onRewardVerify();

        void onRewardFail();
    }

    /** The reward callback under the names some screens use: onRewardFail reaches onRewardFailed. */
    public interface RewardVerifyCallback extends RewardAdCallback {
        @Override
        default void onRewardFail() {
            onRewardFailed();
        }

        default void onRewardFailed() {
        }

        default void onClose() {
        }
    }

    /**
     * Loading starts as a side effect of construction, so creating the instance is the whole
     * request.
     */
    public RewardVideoAd2(Activity activity, String placementId, String codeId, RewardAdCallback callback, boolean rewardEnabled, int requestType) {
        this.activity = activity;
        this.codeId = codeId;
        this.placementId = placementId;
        this.callback = callback;
        this.rewardEnabled = rewardEnabled;
        this.hasCallback = 1;
        this.requestType = requestType;
        showRewardAd();
    }

    /**
     * 显示激励视频广告
     */
    public RewardVideoAd2(Activity activity, String placementId, String codeId, int requestType) {
        this.activity = activity;
        this.codeId = codeId;
        this.placementId = placementId;
        this.callback = null;
        // Without a callback the reward stays enabled, and hasCallback 0 makes the downstream
        // loaders use their callback-less constructors.
        rewardEnabled = true;
        hasCallback = 0;
        this.requestType = requestType;
        showRewardAd();
    }

    private void showRewardAd() {
        // The fill event is reported on every call, before any branch is chosen.
        AdEventReporter.reportEvent("ad_fill_event", "reward_ad_fill", "logic");
        if (AdSwitchUtil.getInstance().getFullRewardVideoState()) {
            LogUtil.debug("RewardVideoTag", "Reward Video Ad, fullRewardVideo");
            // The SDK helper is initialised with the application context and the app id resource
            // before RewardVideoAdLoader is created.
            TtAdSdkHelper.getInstance().init(GlobalApplication.appContext, GlobalApplication.appContext.getResources().getString(R.string.dsj_ad_tt_app_id));
            // The third argument is true only when requestType is 4.
            new RewardVideoAdLoader(activity, requestType, requestType == 4, callback, rewardEnabled);
            return;
        }
        // 1 means fusion and 2 means self ad. Any other value loads nothing: the loading view is
        // dismissed and the caller hears a failure.
        int adShowType = AdSwitchUtil.getInstance().getAdShowType("jlsp-new-juhe");
        LogUtil.debug("RewardVideoTag", "Reward Video Ad, adShowType: " + adShowType);
        if (adShowType == 1) {// 第三方
            loadFusionRewardAd();
        } else if (adShowType == 2) {// 自有
            loadSelfRewardAd();
        } else {
            LoadingHelper.dismiss();
            if (callback != null) {
                callback.onRewardFail();
            }
        }
    }

    /**
     * 聚合激励视频广告
     */
    private void loadFusionRewardAd() {
        // GromoreSplashHelper.init runs before the manager is created, on both branches.
        GromoreSplashHelper.init();
        if (hasCallback == 1) {
            new RewardVideoAdManager(activity, placementId, callback, rewardEnabled, requestType);
        } else {
            new RewardVideoAdManager(activity, placementId, requestType);
        }
    }


    /**
     * Shows a reward video through RewardAdHelper using the two placement ids. placementId and
     * codeId are used only if the helper calls onRequestSelfAd, which starts a callback-backed
     * RewardVideoAd2. Any Throwable thrown during setup is logged and reported to the callback as
     * a failure.
     */
    public static void requestRewardVideo(final FragmentActivity activity, final RewardAdCallback callback, final boolean rewardEnabled, String toponPlacementId, String rewardPlacementId, String placementId, String codeId, int requestType, String slotId) {
        try {
            RewardAdHelper rewardAdHelper = new RewardAdHelper();
            rewardAdHelper.setToponPlacementId(toponPlacementId);
            rewardAdHelper.setRewardPlacementId(rewardPlacementId);
            rewardAdHelper.showRewardVideo(activity, new AdEventListener() {
                @Override
                public void onAdShow() {
                    LogUtil.debug("RewardVideoTag", "Reward Video Ad onAdShow");
                }

                @Override
                public void onStartRequest() {
                    LogUtil.debug("RewardVideoTag", "Reward Video Ad startRequest");
                }

                @Override
                public void onAdRequestError(String code) {
                    LogUtil.debug("RewardVideoTag", "Reward Video Ad onAdRequestError: " + code);
                    LoadingHelper.dismiss();
                    if (callback != null) {
                        callback.onRewardFail();
                    }
                    // With rewards on, a sticky RefreshCoinEvent is posted, so a subscriber that
                    // registers later still receives it.
                    if (rewardEnabled) {
                        EventBus.getDefault().postSticky(new RefreshCoinEvent());
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdRequestSuccess() {
                    LogUtil.debug("RewardVideoTag", "Reward Video Ad onAdRequestSuc");
                    // Success only dismisses the loading view; the outcome reaches the callback
                    // through the skip, error or play-error handlers.
                    LoadingHelper.dismiss();
                }

                @Override
                public void onRequestSelfAd() {
                    LogUtil.debug("RewardVideoTag", "Reward Video Ad requestSelfReward");
                    RewardVideoAd2 rewardVideoAd2 = new RewardVideoAd2(activity, placementId, codeId, callback, rewardEnabled, requestType);
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdSkip() {
                    // A skip is treated as earning the reward: the callback hears onRewardVerify,
                    // and with rewards on completeReward runs with false.
                    LogUtil.debug("RewardVideoTag", "Reward Video Ad onAdSkip");
                    LoadingHelper.dismiss();
                    if (callback != null) {
                        callback.onRewardVerify();
                    }
                    if (rewardEnabled) {
                        UserCoinTaskManager.getInstance().completeReward(activity, false);
                    }
                }

                @Override
                public void onProgress(long allTime, long playTime) {

                }

                @Override
                public void onShowImage(ImageView imageView, String imgUrl, int width, int height) {

                }

                @Override
                public void playError() {
                    // A play error fails the callback but posts no coin refresh, unlike a request
                    // error.
                    LogUtil.debug("RewardVideoTag", "Reward Video Ad playError");
                    LoadingHelper.dismiss();
                    if (callback != null) {
                        callback.onRewardFail();
                    }
                }
            }, slotId);
        } catch (Throwable th) {
            LogUtil.error(th);
            if (null != callback)
                callback.onRewardFail();
        }
    }

    /**
     * 自有广告激励视频兜底
     */
    private void loadSelfRewardAd() {
        // Initialises the SDK helper the same way as the full-reward path, then builds the
        // controller with codeId rather than placementId.
        TtAdSdkHelper.getInstance().init(GlobalApplication.appContext, GlobalApplication.appContext.getResources().getString(R.string.dsj_ad_tt_app_id));
        if (hasCallback == 1) {
            new RewardVideoAdController(activity, codeId, callback, rewardEnabled, requestType);
        } else {
            new RewardVideoAdController(activity, codeId, requestType);
        }
    }
}
