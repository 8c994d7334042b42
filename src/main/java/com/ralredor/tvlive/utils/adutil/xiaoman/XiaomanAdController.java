/*
 * Turns an ad request from a web page's JS bridge into loading and showing one Pangle or GDT ad,
 * and reports each stage back to the page. showAd picks one of four loaders by the bean's adType.
 * Each loader registers SDK listeners that build a small JSON log through buildLogJson and pass it
 * to the callback as a javascript: URL naming callbackName. The loaders share the rewardEarned
 * flag, which is reset when an ad loads and read when a reward ad closes. The coinTaskEnabled flag
 * decides whether a rewarded close also completes the coin task, so setCoinTaskEnabled must run
 * before that close to have any effect.
 */
package com.ralredor.tvlive.utils.adutil.xiaoman;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.entity.ads.XiaomanJsBridgeBean;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 小满 JS 桥广告控制器
 * 统一处理广告加载、上报、播后任务
 */
public class XiaomanAdController {

    /**
     * Request from the page; it supplies the requestId for every log, the pid used as the ad slot
     * id, and the adType used for routing in showAd.
     */
    private final XiaomanJsBridgeBean bridgeBean;
    /**
     * Receives every report, and each call site checks it for null, so a controller without a
     * callback still loads and shows ads but reports nothing.
     */
    private final X5WebActivity.XiaomanCallback callback;
    /**
     * Name of the page's JS function, inserted unescaped into "javascript:%s(%s)", so a name of
     * onAd yields javascript:onAd(<json>).
     */
    private final String callbackName;
    /**
     * Set by the reward callbacks and read in the close handlers of the two reward flows to choose
     * logType 6 or 8 and to decide whether completeCoinTask runs. Each loader clears it once an ad
     * loads, because one controller keeps it across calls.
     */
    private boolean rewardEarned = false;
    /**
     * Kept in a field because the listener built in loadGdtRewardVideo calls showAD through it, so
     * the assignment must finish before loadAD.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Read from inside its own listener, so it is assigned before loadAD; onADClosed destroys it
     * and sets it back to null.
     */
    UnifiedInterstitialAD interstitialAd;

    /**
     * False by default, so a rewarded close reports 6 but completes no coin task unless
     * setCoinTaskEnabled(true) ran first.
     */
    private boolean coinTaskEnabled = false; // 是否需要触发播后任务

    /**
     * Only stores its arguments and checks none of them; a null bridgeBean is turned away later by
     * showAd.
     */
    public XiaomanAdController(XiaomanJsBridgeBean bridgeBean,
                               String callbackName,
                               X5WebActivity.XiaomanCallback callback) {
        this.bridgeBean = bridgeBean;
        this.callbackName = callbackName;
        this.callback = callback;
    }

    /**
     * ----------------------------------------------------------
     * 简单日志构造器（不带具体错误信息）
     * ----------------------------------------------------------
     */
    private String buildSimpleLog(String requestId, int logType) {
        // Passes errorCode 0 and a null message, which matter only when logType is 11. For
        // example, buildSimpleLog(id, 11) still produces an extInfo holding errorCode 0 and a null
        // errorMsg.
        return buildLogJson(requestId, logType, 0, null);
    }

    /**
     * ----------------------------------------------------------
     * 构造广告日志 JSON，logType 为 11 时附带错误信息
     * ----------------------------------------------------------
     */
    private String buildLogJson(String requestId, int logType, Integer errorCode, String errorMsg) {
        // A fresh bean rather than bridgeBean, so the serialized report carries only requestId,
        // logType and, for type 11, extInfo as set here.
        XiaomanJsBridgeBean bean = new XiaomanJsBridgeBean();
        bean.setRequestId(requestId);
        bean.setLogType(logType);

        // Only logType 11 carries error details; every other type is serialized without extInfo
        // being set here.
        if (logType == 11) {
            JsonObject ext = new JsonObject();
            ext.addProperty("errorCode", errorCode);
            ext.addProperty("errorMsg", errorMsg);
            // extInfo 以 JSON 字符串形式保存
            bean.extInfo = String.valueOf(ext);
        }

        // A new Gson is created on each call, and the resulting string becomes the argument inside
        // the javascript: call.
        return new Gson().toJson(bean);
    }

    /**
     * ----------------------------------------------------------
     * 穿山甲：全屏视频
     * ----------------------------------------------------------
     */
    private void loadPangleFullScreenVideo(Activity activity) {

        // Without an initialized Pangle manager, the page gets an immediate logType 11 report with
        // errorCode -1 and no load is attempted.
        TTAdManager ttAdManager = TtAdSdkHelper.getInstance().getAdManager();
        if (ttAdManager == null) {
            String json = buildLogJson(bridgeBean.getRequestId(), 11, -1, "穿山甲初始化失败");
            if (callback != null)
                callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
            return;
        }

        // Uses a fixed 500 by 500 accepted size and vertical orientation; the pid goes through
        // AdUtil.sanitize before it becomes the code id.
        AdSlot.Builder ttAdbu = new AdSlot.Builder();
        ttAdbu.setCodeId(AdUtil.sanitize(bridgeBean.getPid()));
        ttAdbu.setExpressViewAcceptedSize(500, 500);
        ttAdbu.setSupportDeepLink(true);
        ttAdbu.setOrientation(TTAdConstant.VERTICAL);

        // Unlike the reward loader, this one creates the ad native from the activity rather than
        // from the application context.
        ttAdManager.createAdNative(activity)
                .loadFullScreenVideoAd(ttAdbu.build(), new TTAdNative.FullScreenVideoAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        // On a load failure, the SDK's code and message become the errorCode and
                        // errorMsg of a logType 11 report.
                        String json = buildLogJson(bridgeBean.getRequestId(), 11, i, s);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }

                    @Override
                    public void onFullScreenVideoCached() { }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) { }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                        // The shared flag is cleared on every successful load, as in the other
                        // loaders, although this full-screen flow never reads it.
                        rewardEarned = false;

                        // A null ad is reported like a load error, with errorCode -1.
                        if (ad == null) {
                            String json = buildLogJson(bridgeBean.getRequestId(), 11, -1, "未返回广告");
                            if (callback != null)
                                callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                            return;
                        }

                        // Reports 5 on show, 7 on a click and 6 when the video completes; skip and
                        // close send nothing and never reach the coin task.
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override public void onAdShow() {
                                String json = buildSimpleLog(bridgeBean.getRequestId(), 5);
                                if (callback != null)
                                    callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                            }
                            @Override public void onAdVideoBarClick() {
                                String json = buildSimpleLog(bridgeBean.getRequestId(), 7);
                                if (callback != null)
                                    callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                            }
                            @Override public void onVideoComplete() {
                                String json = buildSimpleLog(bridgeBean.getRequestId(), 6);
                                if (callback != null)
                                    callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                            }

                            @Override
                            public void onSkippedVideo() {

                            }

                            @Override public void onAdClose() {
                            }
                        });

                        // Shows the ad right away with the GAME_GIFT_BONUS scene and no custom
                        // scene string.
                        ad.showFullScreenVideoAd(
                                activity,
                                TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                null
                        );

                        // The 12 report is sent after showFullScreenVideoAd returns, whereas the
                        // reward loader sends it before registering its listener.
                        String json = buildSimpleLog(bridgeBean.getRequestId(), 12);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }
                });
    }

    /**
     * ----------------------------------------------------------
     * 穿山甲：激励广告
     * ----------------------------------------------------------
     */
    private void loadPangleRewardVideo(Activity activity) {

        TTAdManager ttAdManager = TtAdSdkHelper.getInstance().getAdManager();
        // Sends the same failure report as the full-screen loader when the Pangle manager is
        // missing.
        if (ttAdManager == null) {
            String json = buildLogJson(bridgeBean.getRequestId(), 11, -1, "穿山甲初始化失败");
            if (callback != null)
                callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
            return;
        }

        // Built from the application context; the activity is used only for the screen size and
        // for showing the ad.
        TTAdNative ttAdNative = ttAdManager.createAdNative(GlobalApplication.getAppContext());

        AdSlot.Builder ttAdbu = new AdSlot.Builder();
        ttAdbu.setCodeId(AdUtil.sanitize(bridgeBean.getPid()));
        ttAdbu.setSupportDeepLink(true);
        // The accepted size is the activity's full screen size, and the logged-in user's id is
        // attached to the slot.
        ttAdbu.setExpressViewAcceptedSize(DisplayUtil.getScreenWidth(activity), DisplayUtil.getScreenHeight(activity));
        ttAdbu.setUserID(LoginUserManager.getInstance().getUserId());
        ttAdbu.setMediaExtra("media_extra");
        ttAdbu.setOrientation(TTAdConstant.VERTICAL);

        ttAdNative.loadRewardVideoAd(ttAdbu.build(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                String json = buildLogJson(bridgeBean.getRequestId(), 11, code, msg);
                if (callback != null)
                    callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
            }

            @Override
            public void onRewardVideoCached() { }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) { }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                // Reports 12 as soon as the ad loads, before the listener is set and before the ad
                // is shown.
                String json = buildSimpleLog(bridgeBean.getRequestId(), 12);
                if (callback != null)
                    callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));

                // Reset for each ad so that a reward verified for an earlier ad cannot make this
                // ad's close count as rewarded.
                rewardEarned = false;

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override public void onAdShow() {
                        String json2 = buildSimpleLog(bridgeBean.getRequestId(), 5);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json2));
                    }

                    @Override public void onAdVideoBarClick() {
                        String json2 = buildSimpleLog(bridgeBean.getRequestId(), 7);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json2));
                    }

                    @Override
                    public void onAdClose() {
                        // Closing reports 6 when onRewardVerify last passed true and 8 otherwise,
                        // and only the 6 case continues to completeCoinTask. For example,
                        // verify(true) followed by close gives 6 and a task completion; a skip
                        // clears the flag, so a close after it gives 8.
                        String json2 = buildSimpleLog(bridgeBean.getRequestId(),
                                rewardEarned ? 6 : 8);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json2));

                        if (rewardEarned) completeCoinTask();
                    }

                    @Override public void onVideoError() {
                        // Playback errors also use logType 11 but go through buildSimpleLog, so
                        // the page receives no SDK error code or message here.
                        String json2 = buildSimpleLog(bridgeBean.getRequestId(), 11);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json2));
                    }

                    @Override public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        // Only the verification result is kept; the amount, name and other
                        // arguments are ignored.
                        rewardEarned = b;
                    }

                    @Override public void onRewardArrived(boolean b, int i, Bundle bundle) { }
                    @Override public void onSkippedVideo() { rewardEarned = false; }
                    @Override public void onVideoComplete() { }
                });

                ad.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * ----------------------------------------------------------
     * 广点通：插屏广告
     * ----------------------------------------------------------
     */
    private void loadGdtInterstitial(Activity activity) {

      // The listener refers to the interstitialAd field rather than a local, so the field must
      // hold this instance before loadAD triggers any callback; a second call on the same
      // controller replaces it.
      interstitialAd = new UnifiedInterstitialAD(
                activity,
                bridgeBean.getPid(),
                new UnifiedInterstitialADListener() {

                    @Override public void onADReceive() {
                        // Shows the ad as soon as it is received, then reports 12; rewardEarned is
                        // cleared although no interstitial callback reads it.
                        interstitialAd.show();
                        String json = buildSimpleLog(bridgeBean.getRequestId(), 12);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                        rewardEarned = false;
                    }

                    @Override public void onADClosed() {
                        // A close always reports 6 because interstitials have no reward check; the
                        // ad is then destroyed and the field cleared.
                        String json = buildSimpleLog(bridgeBean.getRequestId(), 6);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                            interstitialAd = null;
                        }
                    }

                    @Override public void onADExposure() {
                        String json = buildSimpleLog(bridgeBean.getRequestId(), 5);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }

                    @Override public void onADClicked() {
                        String json = buildSimpleLog(bridgeBean.getRequestId(), 7);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Failure details come from the SDK's AdError code and message.
                        String json = buildLogJson(
                                bridgeBean.getRequestId(), 11,
                                adError.getErrorCode(), adError.getErrorMsg()
                        );
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }

                    @Override public void onVideoCached() { }
                    @Override public void onRenderSuccess() { }
                    @Override public void onRenderFail() { }
                    @Override public void onADOpened() { }
                    @Override public void onADLeftApplication() { interstitialAd.show();}
                }
        );
        // Loading starts only after the field has been assigned.
        interstitialAd.loadAD();
    }

    /**
     * ----------------------------------------------------------
     * 广点通：激励视频
     * ----------------------------------------------------------
     */
    private void loadGdtRewardVideo(Activity activity) {

        // Follows the interstitial pattern: the listener calls showAD through the field, so loadAD
        // runs only after the field is set.
        rewardVideoAd = new RewardVideoAD(
                activity,
                bridgeBean.getPid(),
                new RewardVideoADListener() {

                    @Override public void onADShow() { }
                    @Override public void onVideoCached() { }

                    @Override
                    public void onADLoad() {
                        // Shows the ad immediately on load, clears the flag after showAD is
                        // called, and reports 12 last.
                        rewardVideoAd.showAD(activity);
                        rewardEarned = false;

                        String json = buildSimpleLog(bridgeBean.getRequestId(), 12);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }

                    @Override public void onVideoComplete() { }
                    // Any reward callback marks the ad as rewarded; the map's contents are not
                    // read.
                    @Override public void onReward(Map<String, Object> map) { rewardEarned = true; }

                    @Override public void onADExpose() {
                        String json = buildSimpleLog(bridgeBean.getRequestId(), 5);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }

                    @Override public void onADClose() {
                        // Applies the same 6 or 8 choice and the same coin-task rule as the Pangle
                        // reward close.
                        String json = buildSimpleLog(bridgeBean.getRequestId(),
                                rewardEarned ? 6 : 8);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));

                        if (rewardEarned) completeCoinTask();
                    }

                    @Override public void onADClick() {
                        String json = buildSimpleLog(bridgeBean.getRequestId(), 7);
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }

                    @Override
                    public void onError(AdError adError) {
                        String json = buildLogJson(
                                bridgeBean.getRequestId(), 11,
                                adError.getErrorCode(), adError.getErrorMsg());
                        if (callback != null)
                            callback.rewardCall(String.format("javascript:%s(%s)", callbackName, json));
                    }
                }
        );
        rewardVideoAd.loadAD();
    }

    /**
     * ----------------------------------------------------------
     * 统一播后完成任务
     * ----------------------------------------------------------
     */
    private void completeCoinTask() {
        // Gated by coinTaskEnabled, so with it false a rewarded close only reports 6. subscribe()
        // is called without handlers, so neither success nor failure of the task reaches the page.
        if (coinTaskEnabled) {
            UserCoinDataModel.getInstance().completeTaskV5("task_xiaoman").subscribe();
        }
    }

    /**
     * ----------------------------------------------------------
     * 对外暴露的广告调用入口
     * ----------------------------------------------------------
     */
    public void showAd(Activity activity) {
        // A null bean, a null activity or a finishing activity returns silently, without sending
        // any report to the page.
        if (bridgeBean == null || activity == null || activity.isFinishing()) return;

        // adType values other than 1, 19, 20 and 2 match no case, so nothing loads and nothing is
        // reported.
        switch (bridgeBean.getAdType()) {
            case 1:  // 穿山甲激励
                loadPangleRewardVideo(activity);
                break;

            case 19: // 穿山甲全屏
                loadPangleFullScreenVideo(activity);
                break;

            case 20: // 广点通插屏
                loadGdtInterstitial(activity);
                break;

            case 2:  // 广点通激励
                loadGdtRewardVideo(activity);
                break;
        }
    }

    /**
     * ----------------------------------------------------------
     * 外部设置是否启用“播后任务”
     * ----------------------------------------------------------
     */
    public void setCoinTaskEnabled(boolean enabled) {
        // Read only when a reward ad closes, so the value set before that moment is the one that
        // counts.
        this.coinTaskEnabled = enabled;
    }
}
