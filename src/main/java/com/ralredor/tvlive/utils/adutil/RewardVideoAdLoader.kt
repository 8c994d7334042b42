/*
 * Shows one full-screen rewarded video ad and then claims the matching coin task. The constructor
 * picks the ad slot and starts loading at once, so building an instance is what triggers the whole
 * flow. The ad SDK callbacks report load, show, click and skip statistics, and closing the ad
 * leads to verifyReward. verifyReward calls the caller's callback or asks the server for coins,
 * and in mobile mode a task-list refresh follows. All loaders share one static
 * CompositeDisposable, which each request joins and which is cleared when its flow ends.
 */
package com.ralredor.tvlive.utils.adutil

import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.ralredor.tvlive.GlobalApplication
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper
import com.ralredor.tvlive.base.BaseActivity
import com.ralredor.tvlive.callback.AdDownloadListener
import com.ralredor.tvlive.config.ApiUrls
import com.ralredor.tvlive.config.HttpClientHelper
import com.ralredor.tvlive.entity.RefreshCoinEvent
import com.ralredor.tvlive.entity.ShowVideoRewardDialog
import com.ralredor.tvlive.entity.TaskResult
import com.ralredor.tvlive.entity.coin.UserCoinDataModel
import com.ralredor.tvlive.entity.resp.TaskResponse
import com.ralredor.tvlive.net.RxSchedulers
import com.ralredor.tvlive.theme.LoginUserManager
import com.ralredor.tvlive.ui.activity.HomeActivity
import com.ralredor.tvlive.utils.AnalyticsUtils
import com.ralredor.tvlive.utils.CopyWritingManager
import com.ralredor.tvlive.utils.DateUtil
import com.ralredor.tvlive.utils.DeviceInfoUtil
import com.ralredor.tvlive.utils.DisplayUtil
import com.ralredor.tvlive.utils.GsonUtil
import com.ralredor.tvlive.utils.LogUtil
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil
import com.ralredor.tvlive.utils.adutil.AdUtil
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter
import com.ralredor.tvlive.widget.loading.LoadingHelper
import com.ralredor.tvlive.widget.toast.ToastUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicBoolean

class RewardVideoAdLoader {

    private val logTag: String = RewardVideoAdLoader::class.java.name + " : Tag"

    private var adSlotId: String = "YOUR_PANGLE_CODE_ID_1"
    /**
     * Guards verifyReward so the reward is handled at most once per loader. It is never reset, so
     * a loader can only be used for one reward.
     */
    private var verifyStarted = AtomicBoolean(false)
    
    private val activity: Activity
    private val mobileMode: Boolean
    /**
     * When set, load failures go to onRewardFail and, outside mobile mode, reward verification
     * goes to onRewardVerify instead of the coin request.
     */
    private val callback: RewardVideoAd2.RewardAdCallback?
    private val coinRewardEnabled: Boolean

    /**
     * Request statistics built per load and reported once with elapsed time and a status. They
     * stay null until loadRewardAd reaches the reporting step.
     */
    private var adLoadStats: MutableMap<String, Any>? = null
    /**
     * Show statistics reported on the first onAdShow and then set to null, so a repeated show
     * event reports nothing.
     */
    private var adShowStats: MutableMap<String, Any>? = null
    private var loadStartTime: Long = 0

    /**
     * Assigns the fields before selectAdSlot and prepareAdLoad run, because the load path reads
     * activity, mobileMode and callback straight away.
     */
    constructor(activity: Activity, index: Int, mobileMode: Boolean, callback: RewardVideoAd2.RewardAdCallback?, coinRewardEnabled: Boolean) {
        this.activity = activity
        this.mobileMode = mobileMode
        this.callback = callback
        this.coinRewardEnabled = coinRewardEnabled
        selectAdSlot(index)
        prepareAdLoad()
    }

    /**
     * Runs on load failures when no callback is set. It posts a sticky coin refresh when coin
     * rewards are enabled, shows the configured error tip if the "sign1" config has one, and hides
     * the loading view.
     */
    private fun showRewardResult() {
        if (coinRewardEnabled) {
            EventBus.getDefault().postSticky(RefreshCoinEvent())
        }
        try {
            val config = CopyWritingManager.getInstance().getActionObject("sign1", false)
            // Any exception from the config lookup is logged and skipped, so the loading view is
            // still dismissed.
            if (config.has("tip_rewardvideo_error")) {
                ToastUtil.showToast(config.getString("tip_rewardvideo_error"))
            }
        } catch (ex: Exception) {
            LogUtil.i(ex)
        }
        LoadingHelper.dismiss()
    }

    /**
     * Re-reads task counts after a mobile-mode coin request. Both a result and an error clear the
     * shared disposables, which disposes this observer along with the finished coin request.
     */
    private fun subscribeTaskRefresh() {
        val taskObserver = object : DisposableObserver<Any>() {
            override fun onNext(result: Any) {
                clearDisposables()
            }

            override fun onError(e: Throwable) {
                clearDisposables()
            }

            override fun onComplete() {}
        }
        // The blocking HTTP work in TaskRefreshSource runs on the io scheduler, and the result is
        // delivered on the main thread.
        Observable.create(TaskRefreshSource.instance)
            .compose(RxSchedulers.ioToMain())
            .subscribe(taskObserver)
        // Added after subscribe, so if the source has already finished, clear has run and this
        // observer is added to the now-empty composite.
        getOrCreateDisposables().add(taskObserver)
    }

    private fun prepareAdLoad() {
        // Nothing happens, not even the loading view, when the activity is closing or no slot id
        // is set.
        if (activity.isFinishing || TextUtils.isEmpty(adSlotId)) return
        try {
            // Only a BaseActivity can host the loading view. Other activities go straight on to
            // loading.
            if (activity is BaseActivity) {
                LoadingHelper.show((activity as BaseActivity))
            }
        } catch (e: Exception) {
            LogUtil.i(e)
        }
        loadRewardAd()
    }

    private fun loadRewardAd() {
        // With the global ad switch off, no ad is shown and the reward is verified at once, as if
        // the ad had been watched.
        if (!AdSwitchUtil.getInstance().getGlobalState()) {
            verifyReward()
            return
        }

        // Mobile mode stops here once the daily limit kept by taskManager is reached. That limit
        // is filled in by TaskStatusFetcher.
        if (mobileMode) {
            val taskState = GlobalApplication.getInstance().taskManager
            if (!taskState.hasRemainingShows()) {
                ToastUtil.showWarning("已达到每日观看次数上限！")
                LoadingHelper.dismiss()
                return
            }
        }

        // The start time is taken before any reporting, so every adGetTime below counts from this
        // point.
        loadStartTime = System.currentTimeMillis()
        adLoadStats = AdEventReporter.buildRequestParams(adSlotId)
        adShowStats = AdEventReporter.buildShowParams(adSlotId)
        
        AdEventReporter.reportAdGet(AdUtil.sanitize(adSlotId))
        com.ralredor.tvlive.utils.adutil.AdEventReporter.reportEvent("ad_fill_event", "reward_ad_fill", "load")

        val adSdkHelper = TtAdSdkHelper.getInstance()
        val manager = adSdkHelper.adManager
        // With no ad manager there is nothing to load. The failure is reported with its elapsed
        // time and handed to the callback, or to showRewardResult when there is no callback.
        if (manager == null) {
            if (adLoadStats != null) {
                adLoadStats!!["adGetTime"] = System.currentTimeMillis() - loadStartTime
                adLoadStats!!["adGetStatus"] = "失败"
                adLoadStats!!["adGetFailReason"] = "穿山甲初始化失败"
                AdEventReporter.reportAdResponse(adLoadStats)
            }
            LoadingHelper.dismiss()
            if (callback != null) {
                callback!!.onRewardFail()
            } else {
                showRewardResult()
            }
            return
        }

        val userManager = LoginUserManager.getInstance()
        // For users who are not logged in, the device id is only fetched here. Its return value is
        // not used.
        if (TextUtils.isEmpty(userManager.userId)) {
            DeviceInfoUtil.getDeviceUuid(activity)
        }

        val adNative = manager.createAdNative(GlobalApplication.getAppInstance())
        // The slot uses the sanitized id and the screen size in dp for express views, allows deep
        // links and asks for orientation 1. The same sanitized id is used in reportAdGet.
        val adSlot = AdSlot.Builder()
            .setCodeId(AdUtil.sanitize(adSlotId))
            .setExpressViewAcceptedSize(DisplayUtil.getScreenWidthDp(activity).toFloat(), DisplayUtil.getScreenHeightDp(activity).toFloat())
            .setSupportDeepLink(true)
            .setOrientation(1)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()

        adNative!!.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            // Load failure path: records the elapsed time, a failure status and the SDK message
            // when there is one, then sends the code and message (or "unkown" when the message is
            // empty) to analytics.
            override fun onError(code: Int, message: String?) {
                if (adLoadStats != null) {
                    adLoadStats!!["adGetTime"] = System.currentTimeMillis() - loadStartTime
                    adLoadStats!!["adGetStatus"] = "失败"
                    if (message != null) {
                        adLoadStats!!["adGetFailReason"] = message
                    }
                    AdEventReporter.reportAdResponse(adLoadStats)
                }
                LoadingHelper.dismiss()
                val errorMsg = if (TextUtils.isEmpty(message)) "unkown" else message!!
                LogUtil.d(logTag, errorMsg)
                AnalyticsUtils.onEventWithParam("event_ad_reward_rate", "code", code.toString() + "")
                AnalyticsUtils.onEventWithParam("event_ad_reward_rate", "msg", errorMsg)
                
                // As with the missing manager, a failure goes to the callback when one is set.
                // Otherwise showRewardResult runs.
                if (callback != null) {
                    callback!!.onRewardFail()
                } else {
                    showRewardResult()
                }
                com.ralredor.tvlive.utils.adutil.AdEventReporter.reportEvent("ad_fill_event", "reward_ad_fill", errorMsg)
            }

            // The response is reported in both cases. A null ad is logged as a failure with an
            // empty-data reason. A loaded ad only adds its load time, so its status stays as
            // buildRequestParams set it.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                if (ad == null) {
                    if (adLoadStats != null) {
                        adLoadStats!!["adGetTime"] = System.currentTimeMillis() - loadStartTime
                        adLoadStats!!["adGetStatus"] = "失败"
                        adLoadStats!!["adGetFailReason"] = "返回数据为空"
                        AdEventReporter.reportAdResponse(adLoadStats)
                    }
                } else {
                    if (adLoadStats != null) {
                        adLoadStats!!["adGetTime"] = System.currentTimeMillis() - loadStartTime
                        AdEventReporter.reportAdResponse(adLoadStats)
                    }
                }
                LoadingHelper.dismiss()
                // A null ad stops here after reporting, and neither failure handler is called.
                ad ?: return
                
                LogUtil.d(logTag, "onRewardVideoAdLoad 加载完成")
                
                // The interaction listener is set before showFullScreenVideoAd so that the show
                // and close events are caught.
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        // Holds the show start as epoch milliseconds set in onAdShow.
                        // onSkippedVideo replaces it with the watched duration.
                        private var showStartTime: Float = 0f

                        // Closing the ad, whether skipped or watched, is what starts reward
                        // verification.
                        override fun onAdClose() {
                            LoadingHelper.dismiss()
                            LogUtil.d(logTag, "onAdClose")
                            verifyReward()
                        }

                        override fun onSkippedVideo() {
                            // Skipped 5000 ms after onAdShow, the value becomes 5000, and 5000 /
                            // 1000 = 5.0 seconds is passed to formatFloat.
                            showStartTime = System.currentTimeMillis().toFloat() - showStartTime
                            AdEventReporter.reportAdSkip(adSlotId, DeviceInfoUtil.formatFloat(showStartTime / 1000))
                            LoadingHelper.dismiss()
                            LogUtil.d(logTag, "onSkippedVideo")
                        }

                        override fun onAdVideoBarClick() {
                            AdEventReporter.reportAdClick(adSlotId)
                        }

                        override fun onAdShow() {
                            LoadingHelper.dismiss()
                            if (adShowStats != null) {
                                AdEventReporter.reportAdShow(adShowStats)
                                // Cleared so that only the first show event is reported for this
                                // load.
                                adShowStats = null
                            }
                            showStartTime = System.currentTimeMillis().toFloat()
                        }

                        override fun onVideoComplete() {
                            LogUtil.d(logTag, "onVideoComplete")
                        }
                    })
                    
                ad.showFullScreenVideoAd(activity)
                ad.setDownloadListener(AdDownloadListener("激励视频"))
            }

            override fun onFullScreenVideoCached() {
                LogUtil.d(logTag, "onRewardVideoCached 缓存完成")
            }

            // The cached callback that takes the ad is left empty. Showing is driven by
            // onFullScreenVideoAdLoad.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            }
        })
    }

    /**
     * Moves the task stage after a successful coin claim. Request code 101 becomes 201 and sets
     * the extra count and boot time. Code 201 keeps its code and sets the wait, toast text and
     * last click time. Any other code changes nothing.
     */
    private fun updateRewardStage() {
        val taskState = GlobalApplication.getAppInstance().taskManager
        val current = taskState.requestCode
        val signingConfig = CopyWritingManager.getInstance().getActionObject("sign1", false)
        if (current == 101) {
            taskState.requestCode = 201
            if (signingConfig != null) {
                try {
                    // The delay from config is applied only when no extra count is set yet, so a
                    // count already running is not reset.
                    if (taskState.getExtraCount() == 0) {
                        taskState.setExtraCount(signingConfig.getInt("task_video_delay"))
                    }
                } catch (e: Exception) {
                    LogUtil.i(e)
                }
            }
            taskState.setBootTime(DateUtil.getCurrentServerTime())
        } else if (current == 201) {
            try {
                // The wait and toast come from config only when no wait is pending. A missing key
                // throws, which is logged, and the last click time is still updated.
                if (signingConfig != null && taskState.getWaitSeconds() == 0) {
                    taskState.setWaitSeconds(signingConfig.getInt("gold_video_delay"))
                    taskState.setToastMessage(signingConfig.getString("gold_video_toast"))
                }
            } catch (e: Exception) {
                LogUtil.i(e)
            }
            taskState.setLastClickTime(DateUtil.getCurrentServerTime())
        }
    }

    /**
     * Clears the companion-held composite. This disposes every observer in it, including ones
     * added by other loader instances.
     */
    private fun clearDisposables() {
        disposables?.clear()
    }

    /**
     * The loading view is dismissed even when a repeated call returns early at the guard.
     */
    private fun verifyReward() {
        LoadingHelper.dismiss()
        if (verifyStarted.get()) return
        verifyStarted.set(true)
        
        // Mobile mode always claims coins. Otherwise a set callback takes priority over
        // coinRewardEnabled, and with neither, only the disposables are cleared.
        if (mobileMode) {
            requestTaskCoin()
        } else {
            if (callback != null) {
                callback!!.onRewardVerify()
                clearDisposables()
            } else if (coinRewardEnabled) {
                requestTaskCoin()
            } else {
                clearDisposables()
            }
        }
    }

    private fun requestTaskCoin() {
        // Both observers handle success the same way. The mobile one always refreshes task counts
        // afterwards. The other one shows a tip for error code 4000 and just clears the
        // disposables.
        val taskObserver = if (mobileMode) {
            object : DisposableObserver<TaskResult>() {
                override fun onNext(taskResult: TaskResult) {
                    if (taskResult.errCode == 0) {
                        updateRewardStage()
                        // Read after updateRewardStage, so the event carries the stage the task
                        // has just moved to, for example 201 after 101.
                        val requestCode = GlobalApplication.getInstance().taskManager.requestCode
                        EventBus.getDefault().postSticky(RefreshCoinEvent(requestCode))
                        // The reward dialog is only posted when the host is HomeActivity itself.
                        // The class names are compared, so a subclass does not match.
                        if (!activity.isFinishing && activity.javaClass.name == HomeActivity::class.java.name) {
                            try {
                                // A done status of 1 posts a dialog with the coins returned for
                                // this claim. Other statuses only refresh the coin display.
                                if (taskResult.getDoneStatus() == 1) {
                                    val coin = taskResult.getGetCoin()
                                    EventBus.getDefault().postSticky(ShowVideoRewardDialog(coin))
                                }
                            } catch (e: Exception) {
                                LogUtil.i(e)
                            }
                        }
                    } else {
                        LogUtil.d(logTag, "task yd video get coin failure !")
                    }
                    // Runs for any error code, so the daily watch counts are re-read even when the
                    // claim was refused.
                    subscribeTaskRefresh()
                }

                override fun onError(e: Throwable) {
                    LogUtil.d(logTag, "task yd video get coin failure !")
                    subscribeTaskRefresh()
                }

                override fun onComplete() {}
            }
        } else {
            object : DisposableObserver<TaskResult>() {
                override fun onNext(taskResult: TaskResult) {
                    if (taskResult.errCode == 0) {
                        updateRewardStage()
                        val requestCode = GlobalApplication.getInstance().taskManager.requestCode
                        EventBus.getDefault().postSticky(RefreshCoinEvent(requestCode))
                        if (!activity.isFinishing && activity.javaClass.name == HomeActivity::class.java.name) {
                            try {
                                if (taskResult.getDoneStatus() == 1) {
                                    val coin = taskResult.getGetCoin()
                                    EventBus.getDefault().postSticky(ShowVideoRewardDialog(coin))
                                }
                            } catch (e: Exception) {
                                LogUtil.i(e)
                            }
                        }
                    } else if (taskResult.errCode == 4000) {
                        // Error code 4000 shows the configured task tip when the "sign1" config
                        // has it. Other codes are only logged.
                        showTaskTip()
                    } else {
                        LogUtil.d(logTag, "task yd video get coin failure !")
                    }
                    clearDisposables()
                }

                override fun onError(e: Throwable) {
                    LogUtil.d(logTag, "task yd video get coin failure !")
                    clearDisposables()
                }

                override fun onComplete() {}
            }
        }
        val taskRequester = UserCoinDataModel.getInstance()
        // The task code sent to the server depends on the mode. The same mobile code is looked up
        // in TaskStatusFetcher to read the daily counts.
        val taskCode = if (mobileMode) "Mobilewatchvideo" else "SpWatchVideo"
        taskRequester.completeTaskV5(taskCode).subscribe(taskObserver)
        // Joins the shared composite so that clearDisposables, or the later refresh in mobile
        // mode, disposes it.
        getOrCreateDisposables().add(taskObserver)
    }

    /**
     * Maps the caller's index to a slot id. An index that is not matched keeps the id adSlotId
     * started with.
     */
    private fun selectAdSlot(index: Int) {
        when (index) {
            1 -> adSlotId = "YOUR_PANGLE_CODE_ID_1"
            2 -> adSlotId = "YOUR_PANGLE_CODE_ID_2"
            3 -> adSlotId = "YOUR_PANGLE_CODE_ID_3"
            4 -> adSlotId = "YOUR_PANGLE_CODE_ID_4"
            5 -> adSlotId = "YOUR_PANGLE_CODE_ID_5"
            6 -> adSlotId = "YOUR_PANGLE_CODE_ID_6"
            7 -> adSlotId = "YOUR_PANGLE_CODE_ID_7"
            8 -> adSlotId = "YOUR_PANGLE_CODE_ID_8"
            9 -> adSlotId = "YOUR_PANGLE_CODE_ID_9"
            10 -> adSlotId = "YOUR_PANGLE_CODE_ID_10"
            11 -> adSlotId = "YOUR_PANGLE_CODE_ID_11"
            12 -> adSlotId = "YOUR_PANGLE_CODE_ID_12"
            14 -> adSlotId = "YOUR_PANGLE_CODE_ID_14"
        }
    }

    /**
     * Shows the configured task tip only when the "sign1" config has that key. Lookup failures are
     * logged and no toast appears.
     */
    private fun showTaskTip() {
        try {
            val config = CopyWritingManager.getInstance().getActionObject("sign1", false)
            if (config.has("tip_rewardvideo_task")) {
                ToastUtil.showToast(config.getString("tip_rewardvideo_task"))
            }
        } catch (ex: Exception) {
            LogUtil.i(ex)
        }
    }

    // Reloads the task list and stores the daily watch counts of the mobile video task
    private class TaskStatusFetcher<T> private constructor() : ObservableOnSubscribe<Any> {
        /**
         * Shared singleton. It keeps no state of its own, so every subscription runs a fresh
         * request.
         */
        companion object {
            val instance = TaskStatusFetcher<Any>()
        }

        /**
         * Runs the HTTP request synchronously on the subscribing thread. It picks the first task
         * whose code matches the mobile video task and stores its daily done count and daily
         * maximum in taskManager.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            val request = Request.Builder().get()
                .url(ApiUrls.getApiUrl("/api/v5/task/get"))
                .build()
            // An exception thrown here or while parsing leaves subscribe, and RxJava passes it to
            // the observer's onError. The refresh observer clears the disposables in that case
            // too.
            val response = HttpClientHelper.executeRequest(request).body()!!.string()
            val tasks = GsonUtil.getInstance().fromJson(response, TaskResponse::class.java)
            if (tasks.errCode == 0) {
                val data = tasks.data
                // If the response has an error code, no data, or no matching task, the stored
                // counts stay as they were. "refresh" is still emitted.
                if (data != null && !data.isEmpty()) {
                    for (t in data) {
                        if (TextUtils.equals(t.code, "Mobilewatchvideo")) {
                            GlobalApplication.getInstance().taskManager.setShownCount(t.dayCompCount)
                            GlobalApplication.getInstance().taskManager.setShownLimit(t.dayDoCountMax)
                            break
                        }
                    }
                }
            }
            // The emitted value only signals completion, and the refresh observer ignores it.
            emitter.onNext("refresh")
            emitter.onComplete()
        }
    }

    private class TaskRefreshSource<T> private constructor() : ObservableOnSubscribe<Any> {
        companion object {
            /**
             * Singleton passed to Observable.create in subscribeTaskRefresh.
             */
            val instance = TaskRefreshSource<Any>()
        }

        override fun subscribe(it: ObservableEmitter<Any>) {
            // Runs the fetch with the same emitter, so its value, completion or error goes
            // straight to the subscriber.
            TaskStatusFetcher.instance.subscribe(it)
        }
    }

    companion object {
        /**
         * Held in the companion object, so every loader instance adds to and clears the same
         * composite.
         */
        var disposables: CompositeDisposable? = null
        /**
         * Creates the composite lazily on first use. Clearing it later leaves the same instance in
         * place for new requests.
         */
        fun getOrCreateDisposables(): CompositeDisposable {
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            return disposables!!
        }
    }
}
