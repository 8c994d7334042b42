/*
 * Loads a rewarded video ad, shows it as soon as it loads, and, once the viewer earns the reward,
 * either passes control to a caller callback or claims a coin task from the server. A constructor
 * stores its settings and calls checkAndLoad, which shows a loading indicator and starts loadAd;
 * the SDK then drives adListener. onReward only sets a flag, and onADClose uses that flag to
 * choose between onRewardVerified and release. Task claims run through completeTask, and for
 * type-4 tasks also through refreshTaskStatus, and those paths finish by calling release. release
 * drops the activity and clears a static subscription set shared by all instances.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.RefreshCoinEvent;
import com.ralredor.tvlive.entity.ShowVideoRewardDialog;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.utils.manager.AppStateManager;
import com.ralredor.tvlive.widget.loading.LoadingHelper;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 广点通激励视频广告加载管理类
 */

public class RewardVideoAdManager {

    private static final String TAG = RewardVideoAdManager.class.getName() + " : Tag";
    private String adPositionId = "YOUR_REWARD_POS_ID";
    private RewardVideoAd2.RewardAdCallback rewardCallback = null;
    private Activity activity;
    /**
     * When true and no callback is set, a verified reward claims the coin task. Load errors
     * without a callback also post a coin refresh event when it is true.
     */
    private boolean coinRefreshEnabled = false;
    /**
     * Set only by the three-argument constructor, when type is 4. It picks the task code and adds
     * the refresh step, and it is checked first in onRewardVerified.
     */
    private boolean isYdTask = false;
    /**
     * Static and created lazily by getDisposables, so every manager adds its subscriptions to the
     * same set.
     */
    private static CompositeDisposable disposables;
    private RewardVideoAD rewardVideoAD = null;

    /**
     * 用于上报信息的参数
     */
    private Map<String, Object> adLoadStats = null;
    /**
     * Show stats are nulled after the first report, so each load reports at most one show.
     */
    private Map<String, Object> adShowStats = null;
    private long adRequestTime = 0; // 广告请求时间

    /**
     * Set by onReward and read in onADClose to decide whether the reward is claimed.
     */
    private final AtomicBoolean rewardEarned = new AtomicBoolean(false);

    /**
     * 广点通激励视频广告监听
     */
    private final RewardVideoADListener adListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            if (adLoadStats != null) {
                adLoadStats.put("adGetTime", System.currentTimeMillis() - adRequestTime);
                AdEventReporter.reportAdResponse(adLoadStats);
            }

            // Shows the ad as soon as it is loaded, but only if it has not been shown yet and the
            // SDK still reports it valid.
            if (rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
                rewardVideoAD.showAD();
            }
            LoadingHelper.dismiss();
        }

        @Override
        public void onVideoCached() {
            LogUtil.d("Tag", TAG + "onVideoCached");
        }

        @Override
        public void onADShow() {
            LoadingHelper.dismiss();
            if (adShowStats != null) {
                AdEventReporter.reportAdShow(adShowStats);
                adShowStats = null;
            }
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onVideoComplete() {
            LogUtil.d("Tag", TAG + "onVideoComplete");
        }

        @Override
        public void onReward(Map<String, Object> map) {
            // Only records that the reward was earned; the claim waits until the ad is closed.
            rewardEarned.set(true);
        }

        @Override
        public void onADClick() {
            AdEventReporter.reportAdClick(adPositionId);
        }

        @Override
        public void onADClose() {
            // Closing without an earned reward only releases, while closing after one runs
            // onRewardVerified.
            LoadingHelper.dismiss();
            if (rewardEarned.get()) {
                onRewardVerified();
            } else {
                release();
            }
        }

        @Override
        public void onError(AdError adError) {
            LoadingHelper.dismiss();
            if (adLoadStats != null) {
                adLoadStats.put("adGetTime", System.currentTimeMillis() - adRequestTime);
                adLoadStats.put("adGetStatus", "失败");
                adLoadStats.put("adGetFailReason", adError.getErrorMsg());
                AdEventReporter.reportAdResponse(adLoadStats);
            }

            // A caller callback receives the failure. Without one, a toast text from the config is
            // shown instead.
            if (rewardCallback != null) {
                rewardCallback.onRewardFail();
            } else {
                showRewardError(adError.getErrorMsg());
            }

            // This report goes through the same-package AdEventReporter, which is a different
            // class from the imported report one. It tags the fill event with the error message.
            com.ralredor.tvlive.utils.adutil.AdEventReporter.reportEvent("ad_fill_event", "reward_ad_fill", adError.getErrorMsg());

        }
    };

    private void showRewardError(String msg) {
        if (coinRefreshEnabled) {
            EventBus.getDefault().postSticky(new RefreshCoinEvent());
        }
        JSONObject signConfig = CopyWritingManager.getInstance().getActionObject("sign1", false);
        // The toast appears only if the sign1 config object exists and defines
        // tip_rewardvideo_error.
        if (signConfig != null && signConfig.has("tip_rewardvideo_error")) {
            try {
                ToastUtil.show(signConfig.optString("tip_rewardvideo_error", ""));
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        LoadingHelper.dismiss();
    }

    private static CompositeDisposable getDisposables() {
        // Created once; after clear() the same set is reused, because CompositeDisposable.clear
        // disposes its members but not the set itself.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }


    /**
     * Constructor for callers that want the verified reward reported through the callback. type is
     * not stored, and loading starts at once.
     */
    public RewardVideoAdManager(Activity activity, String adPositionId, RewardVideoAd2.RewardAdCallback callback, boolean coinRefreshEnabled, int type) {
        this.activity = activity;
        this.adPositionId = adPositionId;
        this.rewardCallback = callback;
        this.coinRefreshEnabled = coinRefreshEnabled;
        checkAndLoad();
    }

    /**
     * Constructor without a callback, so a verified reward always claims a task. Type 4 selects
     * the Mobilewatchvideo task and any other type selects SpWatchVideo.
     */
    public RewardVideoAdManager(Activity activity, String adPositionId, int type) {
        this.activity = activity;
        this.adPositionId = adPositionId;
        this.rewardCallback = null;
        this.coinRefreshEnabled = true;
        isYdTask = type == 4;
        checkAndLoad();
    }

    private void checkAndLoad() {
        // Returns without loading when the activity is null or finishing, or when no position id
        // is set.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(adPositionId)) {
            return;
        }

        try {
            // The loading indicator needs a BaseActivity. A failed cast or show is caught, and
            // loading still goes ahead.
            LoadingHelper.show((BaseActivity) activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadAd();
    }

    // 101 -> 201: 首次完成视频任务；201: 金币视频
    private void updateTaskTimestamp() {
        // Advances task state after a successful claim. With code 101 the code becomes 201, the
        // extra count comes from task_video_delay only when it is still 0, and the boot time is
        // set to server time. With code 201 the wait seconds and toast come from gold_video_delay
        // and gold_video_toast only when the wait is 0, and the last click time is stamped. Any
        // other code changes nothing.
        AppStateManager manager = GlobalApplication.getInstance().getTaskManager();
        int code = GlobalApplication.getInstance().getTaskManager().getRequestCode();
        if (code == 101) {
            manager.setRequestCode(201);
            try {
                JSONObject object = CopyWritingManager.getInstance().getActionObject("sign1", false);
                if (object != null && manager.getExtraCount() == 0)
                    manager.setExtraCount(object.getInt("task_video_delay"));
            } catch (Exception e) {
                LogUtil.i(e);
            }
            manager.setBootTime(DateUtil.getCurrentServerTime());
        } else if (code == 201) {
            try {
                JSONObject object = CopyWritingManager.getInstance().getActionObject("sign1", false);
                if (object != null && manager.getWaitSeconds() == 0) {
                    manager.setWaitSeconds(object.getInt("gold_video_delay"));
                    manager.setToastMessage(object.getString("gold_video_toast"));
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }
            manager.setLastClickTime(DateUtil.getCurrentServerTime());
        }
    }

    /**
     * Together with the synchronized method, this lets the reward branch run at most once per
     * manager, even if close fires again.
     */
    private AtomicBoolean rewardHandled = new AtomicBoolean(false);

    private synchronized void onRewardVerified() {
        LoadingHelper.dismiss();

        if (rewardHandled.get()) return;
        rewardHandled.set(true);

        // Branch order matters: a type-4 task claim comes first, then the caller callback, then
        // the coin task, and otherwise only release.
        if (isYdTask) {
            completeTask();
        } else if (rewardCallback != null) {
            rewardCallback.onRewardVerify();
            release();
        } else if (coinRefreshEnabled) {
            completeTask();
        } else {
            release();
        }
    }

    private void completeTask() {
        DisposableObserver<TaskResult> observer;
        if (isYdTask) {
            observer = new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult result) {
                    if (result.errCode == 0) {
                        updateTaskTimestamp();
                        // Posted after updateTaskTimestamp, so the event carries the updated
                        // request code, for example 201 when a first claim moved it from 101.
                        EventBus.getDefault().postSticky(new RefreshCoinEvent(GlobalApplication.getInstance().getTaskManager().getRequestCode()));
                        // The reward dialog event is posted only when the activity's class is
                        // exactly HomeActivity and the server reports done status 1. The dialog
                        // shows the returned coin count.
                        if (activity != null && !activity.isFinishing() && activity.getClass().getName().equals(HomeActivity.class.getName())) {
                            try {
                                if (result.getDoneStatus() == 1) {
                                    int coins = result.getGetCoin();
                                    EventBus.getDefault().postSticky(new ShowVideoRewardDialog(coins));
                                }
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "task yd video get coin failure !");
                    }
                    // Type-4 claims always refresh the task counts next, and release happens only
                    // after that refresh finishes.
                    refreshTaskStatus();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d(TAG, "task yd video get coin failure !");
                    refreshTaskStatus();
                }

                @Override
                public void onComplete() {
                }
            };
        } else {
            observer = new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult result) {
                    if (result.errCode == 0) {
                        updateTaskTimestamp();
                        EventBus.getDefault().postSticky(new RefreshCoinEvent(GlobalApplication.getInstance().getTaskManager().getRequestCode()));
                        if (activity != null && !activity.isFinishing() && activity.getClass().getName().equals(HomeActivity.class.getName())) {
                            try {
                                if (result.getDoneStatus() == 1) {
                                    int coins = result.getGetCoin();
                                    EventBus.getDefault().postSticky(new ShowVideoRewardDialog(coins));
                                }
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        }
                    } else if (result.errCode == 4000) {
                        showTaskTip();
                    } else {
                        LogUtil.d(TAG, "task yd video get coin failure !");
                    }
                    release();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d(TAG, "task yd video get coin failure !");
                    release();
                }

                @Override
                public void onComplete() {
                }
            };
        }
        // The task code depends on isYdTask. The observer is added to the shared set so that
        // release can dispose it.
        UserCoinDataModel.getInstance().completeTaskV5(isYdTask ? "Mobilewatchvideo" : "SpWatchVideo").subscribe(observer);
        getDisposables().add(observer);
    }

    private void showTaskTip() {
        try {
            JSONObject signConfig = CopyWritingManager.getInstance().getActionObject("sign1", false);
            // A missing sign1 config or key ends in the catch below, which logs it, so no toast
            // appears.
            if (signConfig.has("tip_rewardvideo_task")) {
                ToastUtil.show(signConfig.getString("tip_rewardvideo_task"));
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public void refreshTaskStatus() {
        DisposableObserver<Object> observer = new DisposableObserver<Object>() {
            @Override
            public void onNext(Object result) {
                release();
            }

            @Override
            public void onError(Throwable e) {
                release();
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Request request = new Request.Builder().get().url(ApiUrls.buildUrl("/api/v5/task/get")).build();
                // Blocking HTTP call. Any exception here or in parsing reaches onError, which
                // still calls release.
                Response response = HttpClientHelper.executeSync(request);
                String jsonString = response.body().string();
                TaskResponse taskResponse = GsonUtil.getInstance().fromJson(jsonString, TaskResponse.class);

                if (taskResponse.errCode == 0) {
                    List<TaskResponse.TaskInfo> taskInfoList = taskResponse.getData();
                    if (taskInfoList != null && !taskInfoList.isEmpty()) {
                        // Copies the day's completed count and daily maximum from the first
                        // Mobilewatchvideo entry into the task manager; later entries are ignored.
                        for (TaskResponse.TaskInfo info : taskInfoList) {
                            if (info.getCode().equals("Mobilewatchvideo")) {
                                GlobalApplication.getInstance().getTaskManager().setShownCount(info.getDayCompCount());
                                GlobalApplication.getInstance().getTaskManager().setShownLimit(info.getDayDoCountMax());
                                break;
                            }
                        }
                    }
                }
                // Emits even when errCode is non-zero or the task entry is missing, so a completed
                // request always leads to release.
                emitter.onNext("refresh");
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
        getDisposables().add(observer);
    }

    //开始加载广告
    public void loadAd() {
        // The get report and the SDK request use the sanitized position id, while both stats maps
        // are built from the raw id.
        AdEventReporter.reportAdGet(AdUtil.sanitize(adPositionId));
        adRequestTime = System.currentTimeMillis();
        adLoadStats = AdEventReporter.buildRequestParams(adPositionId);
        adShowStats = AdEventReporter.buildShowParams(adPositionId);

        com.ralredor.tvlive.utils.adutil.AdEventReporter.reportEvent("ad_fill_event", "reward_ad_fill", "load");

        //新建一个激励视频广告对象
        rewardVideoAD = new RewardVideoAD(activity, AdUtil.sanitize(adPositionId), adListener);
        //加载广告
        rewardVideoAD.loadAD();
    }

    //释放页面引用并清除订阅
    public void release() {
        // After this, completeTask observers see a null activity and skip the HomeActivity dialog
        // check.
        activity = null;
        // Because the set is static, this disposes pending requests started by every manager, not
        // just this one.
        if (disposables != null) disposables.clear();
    }
}
