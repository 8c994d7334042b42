/*
 * Holds process-wide app state in memory: ad display flags and limits, the reward-button
 * countdown, a registry of open activities, and lazily parsed remote configs. It also computes
 * today's step count from the cumulative pedometer reading, persisting the last reading in
 * PreferenceStore so later calls can work out the difference. Each computeStepCount call persists
 * its result and then calls fetchWalkInfo, which reports the count to the server. bindRewardButton
 * reads lastClickTime, waitSeconds and toastMessage, so their setters must run before the button
 * is bound.
 */
package com.ralredor.tvlive.utils.manager;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.entity.ads.ShortVideoDrawConfig;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.WebPreload;
import com.ralredor.tvlive.utils.adutil.base.BaseSplashAd;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.RewardDialogBtn;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.tg.brick.utils.AppUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 应用状态管理器
 */
public class AppStateManager {

    /**
     * Filled lazily by getSwitchConfig from the "common_swtich_config" copywriting string, and
     * replaced again while it reports itself as default.
     */
    private CommonSwitchEntity switchConfig;

    private String userTag = "";

    private boolean visible = false;

    private boolean adsEnabled = true;

    private BaseSplashAd adInfo;

    /**
     * Compared with shownLimit by hasRemainingShows; because shownLimit starts at -1, that check
     * is false until a limit is set.
     */
    private int shownCount = 0;

    private int shownLimit = -1;

    /**
     * Set when the instance is built and set again on every setStarted call.
     */
    private long startTime = System.currentTimeMillis();


    private long operateTime = 0;

    /**
     * Last result of computeStepCount (or of setStepCount); fetchWalkInfo sends it as the "step"
     * query parameter.
     */
    private int stepCount = 0;

    private boolean started = true;

    private boolean coinEnabled = false;

    private boolean shortVideoEnabled = false;

    private boolean chainEnabled = false;

    private boolean rewardReady = false;

    private int extraCount = 0;

    private WebPreload webPreload;

    private long bootTime = 0L;

    private int waitSeconds = 0;

    /**
     * Base time in server milliseconds for the reward countdown; bindRewardButton measures elapsed
     * time from it.
     */
    private long lastClickTime = 0L;

    private String toastMessage;

    private int requestCode = 201;

    /**
     * Registry filled by addActivity and emptied by releaseAll; entries are matched by class name
     * when removed or finished.
     */
    private List<BaseActivity> activities = new ArrayList<>();

    private boolean pendingRefresh = false;

    private List<ChannelEntity> channels = new ArrayList<>();

    private AtomicInteger scoreMatch = new AtomicInteger(-1);

    private ShortVideoDrawConfig drawConfig = null;

    private String adSlotName = "";

    /**
     * Guards fetchWalkInfo; the shown code sets it but never clears it, so at most one walk
     * request is made per instance.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /** 计算当日步数 */
    public synchronized int computeStepCount(float steps) {
        // steps is the cumulative pedometer reading; four preference keys hold the previous read
        // time, reading, computed count and the count carried across a device restart.
        PreferenceStore store = PreferenceStore.getInstance();
        long lastReadTime = store.getLong("STEP_TIME_LAST_READ", 0L);
        long totalBeforeRestart = store.getLong("STEP_TOTAL_BEFORE_RESTART", 0L);
        float lastTotal = 0.0F;
        // Stored negative readings or counts are treated as 0.
        if (!(store.getFloat("STEP_TOTAL_LAST_READ", 0.0F) < 0.0F)) {
            lastTotal = store.getFloat("STEP_TOTAL_LAST_READ", 0.0F);
        }
        int lastCount;
        if (store.getInt("STEP_COUNT_LAST_READ", 0) < 0) {
            lastCount = 0;
        } else {
            lastCount = store.getInt("STEP_COUNT_LAST_READ", 0);
        }
        long now = DateUtil.getCurrentServerTime();
        String timeStr = DateUtil.getDashDateTimeFormat().format(new Date(now));
        String dayStr = DateUtil.getDashDateFormat().format(new Date(now));
        // Same calendar day (by server time) as the previous read: the count grows by the change
        // in the sensor reading.
        if (lastReadTime != 0L && DateUtil.getDashDateFormat().format(new Date(lastReadTime)).equals(dayStr)) {
            float lastCountValue = lastCount;
            // Example of a reading that went down: last reading 5000, new reading 200, stored
            // restart base 1300 gives 1300 + 200 = 1500; if no base was stored, lastCount becomes
            // the base.
            if (steps < lastTotal) {
                // 计步器读数变小（设备重启），在重启前的累计步数上继续累加
                if (totalBeforeRestart <= 0L) {
                    totalBeforeRestart = lastCount;
                    store.putLong("STEP_TOTAL_BEFORE_RESTART", totalBeforeRestart);
                }
                stepCount = (int) Math.floor(totalBeforeRestart + steps);
            } else {
                // Example: last reading 4000, last count 300, new reading 5000 gives 5000 - 4000 +
                // 300 = 1300, which is also saved as the restart base for a later drop in the
                // reading.
                stepCount = (int) Math.floor(steps - lastTotal + lastCountValue);
                store.putLong("STEP_TOTAL_BEFORE_RESTART", stepCount);
            }
        } else {
            // 当天首次读取：按今日已过时间（扣除 6 小时）占开机时长的比例估算步数
            long elapsedRealtime = SystemClock.elapsedRealtime();
            try {
                // Both strings come from the same instant, so this is the milliseconds elapsed
                // since the start of today.
                long sinceDayStart = Math.abs(DateUtil.getDashDateTimeFormat().parse(timeStr).getTime() - DateUtil.getDashDateFormat().parse(dayStr).getTime());
                // More time has passed today than since boot, so the device booted today and the
                // whole reading counts as today's steps.
                if (sinceDayStart > elapsedRealtime) {
                    stepCount = (int) Math.floor(steps);
                } else {
                    // Example: 10 h into the day (36,000,000 ms), 20 h since boot (72,000,000 ms),
                    // reading 8000 gives (36,000,000 - 21,600,000) * 8000 / 72,000,000 = 1600;
                    // before 06:00 the result is 0.
                    stepCount = (int) Math.floor((sinceDayStart > 21600000L ? sinceDayStart - 21600000L : 0L) * steps / elapsedRealtime);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // A new day starts without a restart base.
            store.putLong("STEP_TOTAL_BEFORE_RESTART", 0L);
        }
        if (stepCount < 0) {
            stepCount = 0;
        }
        // Saves this read so the next call can compute the difference; this must happen after
        // stepCount is final.
        store.putLong("STEP_TIME_LAST_READ", now);
        store.putFloat("STEP_TOTAL_LAST_READ", steps);
        store.putInt("STEP_COUNT_LAST_READ", stepCount);
        fetchWalkInfo();
        return stepCount;
    }

    public void onStepChanged(int steps) {
    }

    public void onTimestamp(long ts) {
    }

    public void reset() {
    }

    public void releaseWebPreload() {
        if (webPreload != null) {
            webPreload.release();
            webPreload = null;
        }
    }

    /** 添加Activity */
    public void addActivity(BaseActivity activity) {
        // Adding the same activity twice has no effect.
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 根据Activity名称移除 */
    public void removeActivityByName(String className) {
        if (!TextUtils.isEmpty(className) && activities != null) {
            // Only the first activity whose class name matches is removed.
            for (int i = 0; i < activities.size(); i++) {
                if (TextUtils.equals(activities.get(i).getClass().getName(), className)) {
                    activities.remove(i);
                    break;
                }
            }
        }
    }

    /** 根据Activity名称移除并关闭 */
    public void finishActivityByName(String className) {
        if (!TextUtils.isEmpty(className) && activities != null) {
            for (int i = 0; i < activities.size(); i++) {
                if (TextUtils.equals(activities.get(i).getClass().getName(), className)) {
                    BaseActivity activity = activities.get(i);
                    // Taken out of the registry before finishing, and finish is skipped if the
                    // activity is already finishing.
                    activities.remove(activity);
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    break;
                }
            }
        }
    }

    /**
     * get switch config
     */
    public CommonSwitchEntity getSwitchConfig() {

        // Re-reads and re-parses the remote string whenever the cached value is missing or still
        // the default, so a default result is retried on each call.
        if (switchConfig == null || switchConfig.isDefault()) {

            try {

                String configStr = CopyWritingManager.getInstance().getActionString("common_swtich_config", false);

                switchConfig = GsonUtil.getInstance().fromJson(configStr, CommonSwitchEntity.class);

            } catch (Exception e) {


                e.printStackTrace();

            }

        }


        if (switchConfig == null) {


            // A parse failure or missing string still yields a non-null default entity.
            switchConfig = CommonSwitchEntity.getNew();

        }


        return switchConfig;

    }

    /** get ads info */

    public BaseSplashAd getAdInfo() {
        return adInfo;
    }


    /** 清除广告信息 */
    public void clearAdInfo() {
        adInfo = null;
    }

    /** 是否有剩余展示次数 */
    public boolean hasRemainingShows() { return shownCount < shownLimit; }

    public long getStartTime() {
        return startTime;
    }


    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
        // Also pushes the time to OperateManager so both hold the same value.
        OperateManager.getInstance().setOperateTime(operateTime);
    }

    public long getOperateTime() {
        return operateTime;
    }


    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
        // The start time resets on every call, whatever value is passed.
        startTime = System.currentTimeMillis();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCoinEnabled(boolean enabled) {
        this.coinEnabled = enabled;
    }

    public boolean isCoinEnabled() {
        return coinEnabled;
    }

    public void setAdsEnabled(boolean enabled) {
        this.adsEnabled = enabled;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }


    public boolean isShortVideoEnabled() {

        return shortVideoEnabled;

    }

    public void setShortVideoEnabled(boolean v) {
        this.shortVideoEnabled = v;
    }
    public boolean isChainEnabled() {
        return chainEnabled;
    }

    /** 设置链路启用 */
    public void setChainEnabled(boolean enabled) {

        this.chainEnabled = enabled;

    }
    public boolean isRewardReady() {
        return rewardReady;
    }

    /** 设置奖励准备就绪 */
    public void setRewardReady(boolean ready) {

        this.rewardReady = ready;

    }


    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }


    public int getExtraCount() {
        return extraCount;
    }


    public void setBootTime(long bootTime) {

        this.bootTime = bootTime;

    }


    public long getBootTime() {
        return bootTime;
    }


    public void setShownLimit(int limit) {

        this.shownLimit = limit;

    }


    public void setShownCount(int count) {

        this.shownCount = count;

    }


    public void setWaitSeconds(int wait) {


        this.waitSeconds = wait;

    }

    public int getWaitSeconds() {


        return waitSeconds;
    }

    public void setLastClickTime(long clickTime) {

        this.lastClickTime = clickTime;

    }


    /** 绑定领奖按钮：等待倒计时结束后才可领取 */
    public synchronized void bindRewardButton(final RewardDialogBtn btnCollect, final String collectText, final NormalDialog dialog, final View.OnClickListener listener) {
        // Nothing is bound when there is no button or no collect text.
        if (btnCollect == null || TextUtils.isEmpty(collectText)) { return; }
        long now = DateUtil.getCurrentServerTime();
        // Example: waitSeconds 30 and a click 12 s ago give elapsedTime 12 and remainingTime 18,
        // so the button first reads "18/30".
        long elapsedTime = (now - lastClickTime) / 1000;
        int remainingTime = (int) (waitSeconds - elapsedTime);
        // With no wait configured, or the wait already over, the button shows the collect text at
        // once.
        if (remainingTime > 0 && waitSeconds != 0) {
            btnCollect.settext(remainingTime + "/" + waitSeconds);
            // Emits 0 to remainingTime - 1 once per second, starting at once, and updates the
            // button on the main thread.
            Disposable disposable = Observable.intervalRange(0, remainingTime, 0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // Counts down from remainingTime - 1 to 0; while above 0 the button is hidden
                    // and shows the time, and at 0 it becomes visible with the collect text.
                    final int all = (int) (remainingTime - aLong - 1);
                    if (all == 0) {
                        btnCollect.settext(collectText);
                        btnCollect.setVisibility(View.VISIBLE);
                    } else {
                        btnCollect.settext(DateUtil.formatMinutesSeconds(all));
                        btnCollect.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The subscription is handed to the button, so whoever owns the button can dispose of
            // it.
            btnCollect.setDisposable(disposable);
        } else {
            btnCollect.settext(collectText);
        }
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks the wait again in milliseconds rather than trusting the
                // countdown; an early tap shows toastMessage and the dialog stays open.
                long out = DateUtil.getCurrentServerTime() - lastClickTime;
                boolean readyReward = out >= (waitSeconds * 1000);
                if (readyReward) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                } else {
                    // Cancels any toast on screen so repeated early taps do not pile up.
                    ToastUtil.cancel();
                    ToastUtil.show(toastMessage);
                }
            }
        });
    }

    /** 设置未到领取时间时的提示文案 */
    public void setToastMessage(String message) {
        this.toastMessage = message;
    }


    public int getRequestCode() {
        return requestCode;
    }


    /** 设置请求码 */
    public void setRequestCode(int code) {

        this.requestCode = code;

    }

    /**
     * Only the web preload, the activity registry and the channel list are released; flags and
     * counters keep their values.
     */
    public void releaseAll() {
        // 释放Web预加载
        releaseWebPreload();
        // 清除Activity列表
        activities.clear();
        // 清除频道列表
        channels.clear();
    }

    /** 读取并清除待刷新标志 */
    public boolean consumePendingRefresh() {
        // One-shot flag: a true result is returned once, then it reads false until set again.
        if (pendingRefresh) {
            pendingRefresh = false;
            return true;
        }
        return false;
    }
    public void setPendingRefresh(boolean pending) {

        this.pendingRefresh = pending;

    }


    /** 上报步数并拉取走路任务信息，仅请求一次 */private void fetchWalkInfo() {
        // Skips the call if a request has already been started.
        if (requesting.get()) { return; }
        requesting.set(true);
        Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Integer>> emitter) throws Exception {
                // Sends the current stepCount as the "step" query parameter.
                Request request = new Request.Builder().get().url(HttpUrl.parse(ApiUrls.buildUrl("/api/taskext/getWalk")).newBuilder().addQueryParameter("step", String.valueOf(stepCount)).build()).build();
                Response response = HttpClientHelper.executeSync(request);
                List<Integer> values = new ArrayList<>();
                try {
                    String json = response.body().string();
                    JSONObject res = new JSONObject(json);
                    // On errCode 0 it emits a list of exactly three ints in the order unGetCoin,
                    // smallPopBegin, smallPopEnd; any other code or a parse failure becomes an
                    // error.
                    if (res.getInt("errCode") == 0) {
                        JSONObject data = res.getJSONObject("data");
                        values.add(data.getInt("unGetCoin"));
                        values.add(data.getInt("smallPopBegin"));
                        values.add(data.getInt("smallPopEnd"));
                        emitter.onNext(values);
                    } else {
                        emitter.onError(new NullPointerException());
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    emitter.onError(new NullPointerException());
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<List<Integer>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<Integer> integers) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /** 获取步数 */
    public int getStepCount() {
        return stepCount;
    }

    public void setDrawConfig(ShortVideoDrawConfig config) {
        drawConfig = config;
    }

    public ShortVideoDrawConfig getDrawConfig() {
        try {
            // Parsed once and cached; if parsing throws, the field stays null and the next call
            // tries again.
            if (drawConfig == null) {
                String info = CopyWritingManager.getInstance().getActionString("shortvideo_drawAd_config", false);
                drawConfig = new Gson().fromJson(info, ShortVideoDrawConfig.class);
            }
        } catch (Exception e) {
            drawConfig = null;
        }
        return drawConfig;
    }

    public void setAdSlotName(String slotName) {
        if (TextUtils.isEmpty(slotName)) { return; }
        // The first nine entries of OperateManager2.clickTags map to fixed display names for the
        // slot.
        if (TextUtils.equals(slotName, OperateManager2.clickTags[0])) {
            adSlotName = "首页腰封运营位";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[1])) {
            adSlotName = "播放详情页运营位";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[2])) {
            adSlotName = "免广告页面运营位";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[3])) {
            adSlotName = "赚赚腰封运营位";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[4])) {
            adSlotName = "首页icon运营位第一个";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[5])) {
            adSlotName = "首页icon运营位第二个";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[6])) {
            adSlotName = "首页icon运营位第三个";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[7])) {
            adSlotName = "首页icon运营位第四个";
        } else if (TextUtils.equals(slotName, OperateManager2.clickTags[8])) {
            adSlotName = "我的页面运营位";
        } else {
            // Tags outside that set are stored as given; an empty tag leaves the previous name
            // unchanged.
            adSlotName = slotName;
        }
    }

    public String getAdSlotName() {

        return adSlotName;

    }

    /** 设置用户标签 */
    public void setUserTag(String tag) {

        userTag = tag;

    }

    public String getUserTag() {

        return userTag;

    }

    /** Server clock minus local clock, ms; set by DateUtil.syncServerTimeOffset. */
    private volatile long serverTimeOffset = 0L;

    private boolean splashAdShown = false;

    private boolean splashAdSkipped = false;

    private int homeAttachCount = 0;

    private long homeAttachedTime = 0L;

    private String signSource = "";

    private boolean fromSign = false;

    private String signTicket;

    private String refreshSource = "";

    private boolean fontChanged = false;

    public void setServerTimeOffset(long ms) {
        serverTimeOffset = ms;
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public void setSplashAdShown(boolean shown) {
        splashAdShown = shown;
    }

    public boolean isAdShown() {
        return splashAdShown;
    }

    public void setSplashAdSkipped(boolean skipped) {
        splashAdSkipped = skipped;
    }

    public boolean isAdSkipped() {
        return splashAdSkipped;
    }

    /** Each attach of the home window counts; the first one of the process is the cold start. */
    public void setHomeAttachedTime(long time) {
        homeAttachedTime = time;
        // Counts every call, so the first call of the process marks the cold start.
        homeAttachCount++;
    }


    public boolean isColdStart() {
        // Also true before any attach has been recorded.
        return homeAttachCount <= 1;
    }

    public void setSignSource(String source) {
        signSource = source;
    }

    public String getSignSource() {
        return signSource;
    }

    public void setFromSign(boolean fromSign) {
        this.fromSign = fromSign;
    }


    public void setSignTicket(String ticket) {
        signTicket = ticket;
    }


    public void setStepCount(int steps) {
        stepCount = steps;
    }

    public void setRefreshSource(String source) {
        refreshSource = source;
    }


    public void setFontChanged(boolean changed) {
        fontChanged = changed;
    }

    private boolean newlyRewardHandled = false;

    private int svHomeIndex = -1;

    /** The newcomer reward dialog has been dealt with (NewlyRewardDialog). */
    public void setNewlyRewardHandled(boolean handled) {
        newlyRewardHandled = handled;
    }

    /** Where the short-video tab sits among the TV tab's channel types (ShortVideoTabUtil). */
    public void setSvHomeIndex(int index) {
        svHomeIndex = index;
    }

    /** A play page resumes its channel only while the app is in the foreground. */
    public boolean shouldResumePlayback() {
        // Asks AppUtils on each call rather than using the visible flag.
        return AppUtils.isAppForeground();
    }
}
