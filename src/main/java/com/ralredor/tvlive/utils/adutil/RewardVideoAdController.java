/*
 * Loads a rewarded video ad and shows it as soon as it arrives, reporting load, show and click
 * events, then pays out when the video closes after a verified reward. Both constructors start
 * loading at once: loadRewardAd checks the activity and shows a loading indicator, requestAd asks
 * the SDK, and the load callback attaches the interaction listener and shows the ad.
 * onRewardVerify or onRewardArrived sets rewardVerified, and onAdClose reads it to pick between
 * onAdRewarded and failure. A set callback receives the outcome; without one the class can
 * complete a coin task itself.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.callback.AdDownloadListener;
import com.ralredor.tvlive.entity.RefreshCoinEvent;
import com.ralredor.tvlive.entity.ShowVideoRewardDialog;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.manager.UserCoinTaskManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.widget.loading.LoadingHelper;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RewardVideoAdController {
    private static final String logTag = RewardVideoAdController.class.getName() + " : Tag";
    private Activity activity;
    private String codeId = "YOUR_PANGLE_REWARD_CODE_ID_1";
    /**
     * When set, the caller receives success or failure; when null, failures go to onAdFailed and a
     * verified reward may complete a coin task instead.
     */
    private RewardVideoAd2.RewardAdCallback callback = null;
    private boolean coinEnabled = false;
    /**
     * True only when the second constructor gets adType 4; it outranks the callback in
     * onAdRewarded and selects the task name sent to the server.
     */
    private boolean isMobileWatch = false;
    private Map<String, Object> reportMap = null;
    private Map<String, Object> showReportMap = null;
    private long loadStartTime = 0;

    /**
     * Guards onAdRewarded so a reward is granted at most once per instance.
     */
    private AtomicBoolean rewarded = new AtomicBoolean(false);
    /**
     * Set by either reward callback and never cleared; onAdClose reads it to choose between reward
     * and failure.
     */
    private final AtomicBoolean rewardVerified = new AtomicBoolean(false);

    /**
     * Starts loading right away, so the activity must still be running; isMobileWatch stays false
     * with this constructor.
     */
    public RewardVideoAdController(Activity activity, String codeId, RewardVideoAd2.RewardAdCallback callback, boolean coinEnable, int adType) {
        this.activity = activity;
        this.codeId = codeId;
        this.callback = callback;
        this.coinEnabled = coinEnable;
        loadRewardAd();
    }

    /**
     * Has no callback and turns coins on, so a verified reward always completes a task: the
     * mobile-watch task when adType is 4, otherwise the other one.
     */
    public RewardVideoAdController(Activity activity, String codeId, int adType) {
        this.activity = activity;
        this.codeId = codeId;
        callback = null;
        coinEnabled = true;
        isMobileWatch = adType == 4;
        loadRewardAd();
    }

    /**
     * Failure path when no callback is set, and also for video errors: refreshes coins through a
     * sticky event if coins are enabled, shows the error tip from the copy-writing config when
     * that key exists, and always hides the loading indicator. Any exception while reading the
     * config is only logged.
     */
    private void onAdFailed(String errorMsg) {
        if (coinEnabled) {
            EventBus.getDefault().postSticky(new RefreshCoinEvent());
        }
        try {
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("sign1", false);
            if (jsonObject.has("tip_rewardvideo_error")) {
                ToastUtil.show(jsonObject.getString("tip_rewardvideo_error"));
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        LoadingHelper.dismiss();
    }

    /**
     * Static, so release on one instance clears the observers added by every instance.
     */
    private static CompositeDisposable sharedDisposables;

    private static CompositeDisposable getDisposables() {
        if (sharedDisposables == null) {
            sharedDisposables = new CompositeDisposable();
        }
        return sharedDisposables;
    }

    /**
     * Returns true for four fixed code ids; requestAd sets an express view size only when this
     * returns false.
     */
    private boolean isNonExpressCodeId(String codeId) {
        if (TextUtils.equals(codeId, "YOUR_PANGLE_REWARD_CODE_ID_1")) {
            return true;
        }
        if (TextUtils.equals(codeId, "YOUR_PANGLE_REWARD_CODE_ID_2")) {
            return true;
        }
        if (TextUtils.equals(codeId, "YOUR_PANGLE_REWARD_CODE_ID_3")) {
            return true;
        }
        if (TextUtils.equals(codeId, "YOUR_PANGLE_REWARD_CODE_ID_4")) {
            return true;
        }
        return false;
    }

    private void loadRewardAd() {
        // Does nothing at all, not even a callback, when the activity is gone or finishing or the
        // code id is empty.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(codeId)) {
            return;
        }

        // The cast fails for an activity that is not a BaseActivity; the exception is printed and
        // loading continues without the indicator.
        try {
            LoadingHelper.show((BaseActivity) activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAd();
    }

    private void requestAd() {
        // The sanitised id is used for the get report and the ad slot, while both report maps are
        // built from the raw codeId.
        final String realCodeId = AdUtil.sanitize(codeId);
        AdEventReporter.reportAdGet(realCodeId);
        loadStartTime = System.currentTimeMillis();
        reportMap = AdEventReporter.buildRequestParams(codeId);
        showReportMap = AdEventReporter.buildShowParams(codeId);
        // A separate reporter in this package, not the imported one; it logs the load here and the
        // error message on failure.
        com.ralredor.tvlive.utils.adutil.AdEventReporter.reportEvent("ad_fill_event", "reward_ad_fill", "load");
        String userId = LoginUserManager.getInstance().getUserId();
        // Without a logged-in user, the device id is sent as the user id.
        if (TextUtils.isEmpty(userId)) {
            userId = DeviceInfoUtil.getDeviceUuid(activity);
        }
        TTAdManager adManager = TtAdSdkHelper.getInstance().getAdManager();
        // No ad manager is available: hide the loading indicator, report a fixed failure reason,
        // then notify the callback or fall back to onAdFailed.
        if (adManager == null) {
            LoadingHelper.dismiss();
            if (reportMap != null) {
                reportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                reportMap.put("adGetStatus", "失败");
                reportMap.put("adGetFailReason", "穿山甲初始化失败");
                AdEventReporter.reportAdResponse(reportMap);
            }
            if (callback != null) {
                callback.onRewardFail();
            } else {
                onAdFailed("s");
            }
            return;
        }
        TTAdNative ttan = adManager.createAdNative(GlobalApplication.getAppInstance());
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(realCodeId);
        builder.setSupportDeepLink(true);
        if (!isNonExpressCodeId(realCodeId)) {
            // Express ids get the full screen size in dp as their accepted view size.
            builder.setExpressViewAcceptedSize(DisplayUtil.getScreenWidthDp(activity), DisplayUtil.getScreenHeightDp(activity));
        }
        builder.setUserID(userId);//透传用户id
        builder.setMediaExtra("media_extra");//用户自定义扩展数据
        builder.setOrientation(TTAdConstant.VERTICAL);//设置期望视频播放的方向
        builder.setAdLoadType(TTAdLoadType.LOAD);
        ttan.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                LoadingHelper.dismiss();
                // An empty error message is replaced, so the report and the event always carry
                // some text.
                s = TextUtils.isEmpty(s) ? "unkown" : s;
                if (reportMap != null) {
                    reportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    reportMap.put("adGetStatus", "失败");
                    reportMap.put("adGetFailReason", s);
                    AdEventReporter.reportAdResponse(reportMap);
                }
                if (callback != null) {
                    callback.onRewardFail();
                } else {
                    onAdFailed(s);
                }
                com.ralredor.tvlive.utils.adutil.AdEventReporter.reportEvent("ad_fill_event", "reward_ad_fill", s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LoadingHelper.dismiss();
                // A null ad is handled exactly like a load error, with its own reason.
                if (ttRewardVideoAd == null) {
                    if (reportMap != null) {
                        reportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        reportMap.put("adGetStatus", "失败");
                        reportMap.put("adGetFailReason", "返回数据为空");
                        AdEventReporter.reportAdResponse(reportMap);
                    }
                    if (callback != null) {
                        callback.onRewardFail();
                    } else {
                        onAdFailed("返回数据为空");
                    }
                    return;
                }
                // The listener is attached before showRewardVideoAd so no show, close or reward
                // event is missed; the ad is shown immediately rather than kept for later.
                if (reportMap != null) {
                    reportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    AdEventReporter.reportAdResponse(reportMap);
                }
                LogUtil.d(logTag, "onRewardVideoAdLoad 加载完成");
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LoadingHelper.dismiss();
                        // Cleared after reporting so the show is counted once.
                        if (showReportMap != null) {
                            AdEventReporter.reportAdShow(showReportMap);
                            showReportMap = null;
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdEventReporter.reportAdClick(codeId);
                    }

                    @Override
                    public void onAdClose() {
                        LoadingHelper.dismiss();
                        // 激励视频关闭
                        if (rewardVerified.get()) {
                            onAdRewarded();
                        } else {
                            if (callback != null) {
                                callback.onRewardFail();
                            }
                            release();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.d(logTag, "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        // Goes straight to onAdFailed whether or not a callback is set.
                        onAdFailed("onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName, int errorCode, String errorMsg) {
                        LogUtil.d(logTag, "onRewardVerify 奖励完成回调");
                        // Only a true result sets the flag; a false one leaves an earlier true in
                        // place.
                        if (rewardVerify) {
                            rewardVerified.set(true);
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle){
                        // Either this or onRewardVerify is enough to mark the reward as earned.
                        if (b) {
                            rewardVerified.set(true);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LoadingHelper.dismiss();
                        LogUtil.d(logTag, "onSkippedVideo");
                    }
                });
                ttRewardVideoAd.setDownloadListener(new AdDownloadListener("激励视频"));
                ttRewardVideoAd.showRewardVideoAd(activity);
            }

            // Both cache overloads only log or do nothing, because the ad is already shown from
            // onRewardVideoAdLoad.
            @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
            @Override
            public void onRewardVideoCached() {
                LogUtil.d(logTag, "onRewardVideoCached 缓存完成");
            }
        });
    }

    /**
     * synchronized plus the rewarded flag make any second call return early. The branches are
     * checked in order: mobile-watch completes a task even with a callback; otherwise a callback
     * receives onRewardVerify and the controller releases; otherwise enabled coins complete a
     * task; otherwise it just releases. Example: the second constructor with adType 1 has no
     * callback and coins on, so it completes the SpWatchVideo task.
     */
    private synchronized void onAdRewarded() {
        LoadingHelper.dismiss();
        if (rewarded.get()) {
            return;
        }
        rewarded.set(true);
        if (isMobileWatch) {
            completeTask();
        } else if (callback != null) {
            callback.onRewardVerify();
            release();
        } else if (coinEnabled) {
            completeTask();
        } else {
            release();
        }
    }

    /**
     * Builds one of two observers and subscribes it to the task request named by isMobileWatch.
     * Both refresh times and post a sticky coin event on errCode 0, and post a reward dialog only
     * when the activity is a still-running HomeActivity and the task reports done status 1.
     */
    private void completeTask() {
        DisposableObserver<TaskResult> observer;
        if (isMobileWatch) {
            observer = new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult taskResult) {
                    if (taskResult.errCode == 0) {
                        UserCoinTaskManager.getInstance().refreshTimes();
                        EventBus.getDefault().postSticky(
                                new RefreshCoinEvent(LoginUserManager.getInstance().getTotalCoin()));
                        if (activity != null && !activity.isFinishing() && activity.getClass().getName().equals(HomeActivity.class.getName())) {
                            try {
                                if (taskResult.getDoneStatus() == 1) {
                                    int getCoin = taskResult.getGetCoin();
                                    EventBus.getDefault().postSticky(new ShowVideoRewardDialog(getCoin));
                                }
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        }
                    } else {
                        LogUtil.d(logTag, "task yd video get coin failure !");
                    }
                    // The mobile-watch observer ends by resetting the ad count on success, failure
                    // and error alike.
                    UserCoinTaskManager.getInstance().initAdCount();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d(logTag, "task yd video get coin failure !");
                    UserCoinTaskManager.getInstance().initAdCount();
                }

                @Override
                public void onComplete() {

                }
            };
        } else {
            observer = new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult taskResult) {
                    if (taskResult.errCode == 0) {
                        UserCoinTaskManager.getInstance().refreshTimes();
                        EventBus.getDefault().postSticky(
                                new RefreshCoinEvent(LoginUserManager.getInstance().getTotalCoin()));
                        if (activity != null && !activity.isFinishing() && activity.getClass().getName().equals(HomeActivity.class.getName())) {
                            try {
                                if (taskResult.getDoneStatus() == 1) {
                                    int getCoin = taskResult.getGetCoin();
                                    EventBus.getDefault().postSticky(new ShowVideoRewardDialog(getCoin));
                                }
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        }
                    } else if (taskResult.errCode == 4000) {
                        UserCoinTaskManager.getInstance().toastMsg();
                    } else {
                        LogUtil.d(logTag, "task yd video get coin failure !");
                    }
                    // This observer releases the controller after any result or error.
                    release();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d(logTag, "task yd video get coin failure !");
                    release();
                }

                @Override
                public void onComplete() {

                }
            };
        }
        // Adding the observer to the shared disposables after subscribing lets release dispose it
        // while the request is still pending.
        UserCoinDataModel.getInstance().completeTaskV5(isMobileWatch ? "Mobilewatchvideo" : "SpWatchVideo").subscribe(observer);
        getDisposables().add(observer);
    }

    /**
     * Clearing the activity makes later HomeActivity checks fail. Clearing the static disposables
     * disposes the pending task observers of every instance, while the container stays usable for
     * new ones.
     */
    public void release() {
        activity = null;
        if (sharedDisposables != null) {
            sharedDisposables.clear();
        }
    }

}
