/*
 * Submits coin-reward tasks to the server through UserCoinDataModel.completeTaskV5 and handles the
 * results, mostly by logging them. A daily watch-time task counts minutes in PreferenceStore under
 * a key made from the user id (or the device UUID when logged out), the task code and the server
 * date. It submits once twenty minutes are recorded. Reward-video results drive a request-code
 * state in the shared AppStateManager (101, then 201) through refreshTimes, post sticky EventBus
 * events for the coin display and reward dialog, and reload the daily ad quota with initAdCount.
 * Callers pass a one-slot Disposable array to receive the subscription so they can cancel it
 * later.
 */
package com.ralredor.tvlive.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.RefreshCoinEvent;
import com.ralredor.tvlive.entity.ShowVideoRewardDialog;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.manager.AppStateManager;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户金币任务管理类
 */
public class UserCoinTaskManager {
    private static final String TAG = UserCoinTaskManager.class.getSimpleName();
    private static UserCoinTaskManager instance;
    /**
     * Holds only the most recent completeDau20Task subscription; clearRes disposes it.
     */
    private Disposable mDau30TaskDisposable;


    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static UserCoinTaskManager getInstance() {
        if (instance == null) instance = new UserCoinTaskManager();
        return instance;
    }

    /**
     * Example: user id "42" and code "1M002" give "42_1M002_" followed by the server date, so each
     * server day starts a fresh counter for that user or device.
     */
    private String getTaskCompleteStateCacheKey(String code) {
        //根据登录用户id或UUID(针对未登陆的用户)、任务code、日期组成key
        String userId = LoginUserManager.getInstance().getUserId();
        String currentData = DateUtil.getServerDate();//当前日期
        if (TextUtils.isEmpty(userId)) {
            String uuid = DeviceInfoUtil.getDeviceUuid(GlobalApplication.appContext);
            return String.format("%1$s_%2$s_%3$s", uuid, code, currentData);
        } else {
            return String.format("%1$s_%2$s_%3$s", userId, code, currentData);
        }
    }

    /**
     * Stops the minute counter and zeroes the count stored under the fixed fallback key; counts
     * stored under per-user dated keys are left unchanged.
     */
    public void clearRes() {
        if (mDau30TaskDisposable != null && !mDau30TaskDisposable.isDisposed()) {
            mDau30TaskDisposable.dispose();
        }
        PreferenceStore.getInstance().setLongValue("key_today_DAU_20_count", 0);

    }


    /**
     * Counts minutes toward a 20-minute daily task and submits task 1M002 once the count is
     * reached.
     */
    public void completeDau20Task() {
        final String code = "1M002";

        String cacheKey = getTaskCompleteStateCacheKey(code);
        // Falls back to the fixed key that clearRes resets when the built key is empty.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = "key_today_DAU_20_count";
        }
        final String key = cacheKey;
        // intervalRange emits 1 through 21, the first at once and the rest one minute apart, then
        // completes.
        Observable
                .intervalRange(1, 21, 0, 1, TimeUnit.MINUTES)
                .flatMap(new Function<Long, ObservableSource<TaskResult>>() {
                    @Override
                    public ObservableSource<TaskResult> apply(Long aLong) throws Exception {
                        // The count persists across launches on the same day. Starting from 0,
                        // ticks 1 to 20 raise it to 20 without emitting, and tick 21 at minute 20
                        // sees 20 and submits. If 20 was already stored earlier that day, the
                        // first tick submits.
                        long timeCount = PreferenceStore.getInstance().getLong(key, 0);
                        LogUtil.debug(TAG, "completeDau20Task: " + aLong + ",timeCount:" + timeCount);
                        if (timeCount >= 20) {
                            return UserCoinDataModel.getInstance().completeTaskV5(code);
                        }
                        // Below the threshold a tick only advances the stored count and emits
                        // nothing, so the observer receives no item.
                        PreferenceStore.getInstance().setLongValue(key, timeCount + 1);
                        return Observable.empty();
                    }
                }).subscribe(new Observer<TaskResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so clearRes can stop the counter before its 21 ticks finish.
                mDau30TaskDisposable = disposable;
            }

            @Override
            public void onNext(TaskResult response) {
                // Removing the key on success resets the count. A non-zero errCode leaves it at
                // 20, so the next run submits on its first tick.
                if (response.errCode == 0) {
                    LogUtil.debug(TAG, "completeDau20Task  onComplete successfully!");
                    PreferenceStore.getInstance().removeKey(key);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An error from the submission ends the whole interval stream, so no further ticks
                // run in this session.
                LogUtil.debug(TAG, "completeDau20Task  onError: " + Log.getStackTraceString(throwable));
            }

            @Override
            public void onComplete() {
                LogUtil.debug(TAG, "completeDau20Task  onComplete");
            }
        });
    }

    /**
     * Submits task_mgtv_detail once and only logs the outcome.
     */
    public void completeMgTvDetailTimerTask(final Disposable[] holder) {
        final String TaskCode = "task_mgtv_detail";
        Observable<TaskResult> result = UserCoinDataModel.getInstance().completeTaskV5(TaskCode);
        result.subscribe(new Observer<TaskResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Handing out the Disposable lets the caller cancel the request; a null or empty
                // array is ignored.
                if (holder != null && holder.length > 0)
                    holder[0] = d;
            }

            @Override
            public void onNext(TaskResult response) {
                if (response.errCode == 0) {
                    LogUtil.debug(TAG, "task share get coin successfully!");
                } else
                    LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as completeMgTvDetailTimerTask, with code task_mgtv_page.
     */
    public void completeMgTvPageViewTask(final Disposable[] holder) {
        final String TaskCode = "task_mgtv_page";
        Observable<TaskResult> result = UserCoinDataModel.getInstance().completeTaskV5(TaskCode);
        result.subscribe(new Observer<TaskResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (holder != null && holder.length > 0)
                    holder[0] = d;
            }

            @Override
            public void onNext(TaskResult response) {
                if (response.errCode == 0) {
                    LogUtil.debug(TAG, "task share get coin successfully!");
                } else
                    LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 播放任务
     */
    public void completePlayTask(final Disposable[] holder) {
        // Submits "playTask" and only logs the outcome; the holder works as in the methods above.
        Observable<TaskResult> result = UserCoinDataModel.getInstance().completeTaskV5("playTask");
        result.subscribe(new Observer<TaskResult>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (holder != null && holder.length > 0)
                    holder[0] = d;
            }

            @Override
            public void onNext(TaskResult response) {
                if (response.errCode == 0) {
                    LogUtil.debug(TAG, "task play get coin successfully!");
                } else {
                    LogUtil.debug(TAG, "task play get coin failure !");
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "task play get coin failure !");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Submits a watched reward video: "Mobilewatchvideo" when isVideoYd is true, otherwise
     * "SpWatchVideo". On success both branches advance the request-code state and post a sticky
     * RefreshCoinEvent. When act is a live SplashHomeActivity and doneStatus is 1, they also post
     * a ShowVideoRewardDialog with the coins earned. Only the first branch reloads the ad quota,
     * and only the second shows a toast for errCode 4000.
     */
    public void completeReward(final Activity act, boolean isVideoYd) {
        DisposableObserver disposableObserver;
        if (isVideoYd) {
            disposableObserver = new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult response) {
                    if (response.errCode == 0) {
                        // refreshTimes runs before the event is built, so a request made at code
                        // 101 posts a RefreshCoinEvent carrying 201.
                        refreshTimes();
                        EventBus.getDefault().postSticky(new RefreshCoinEvent(GlobalApplication.getInstance().getTaskManager().getRequestCode()));
                        // Comparing class names limits the dialog to the home screen; a finishing
                        // activity gets no dialog.
                        if (act != null && !act.isFinishing() && act.getClass().getName().equals(SplashHomeActivity.class.getName())) {
                            try {
                                // Exceptions from reading these response fields are logged, so
                                // initAdCount below still runs.
                                if (response.getDoneStatus() == 1) {
                                    int accesscodehours = response.getGetCoin();
                                    EventBus.getDefault().postSticky(new ShowVideoRewardDialog(accesscodehours));
                                }
                            } catch (Exception e) {
                                LogUtil.logException(e);
                            }
                        }
                    } else {
                        LogUtil.debug(TAG, "task yd video get coin failure !");
                    }
                    // Runs after every result, successful or not, so the shown count and limit
                    // follow the server's updated tally.
                    initAdCount();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.debug(TAG, "task yd video get coin failure !");
                    // A failed request also reloads the quota.
                    initAdCount();
                }

                @Override
                public void onComplete() {

                }
            };
        } else {
            disposableObserver = new DisposableObserver<TaskResult>() {
                @Override
                public void onNext(TaskResult response) {
                    if (response.errCode == 0) {
                        refreshTimes();
                        EventBus.getDefault().postSticky(new RefreshCoinEvent(GlobalApplication.getInstance().getTaskManager().getRequestCode()));
                        if (act != null && !act.isFinishing() && act.getClass().getName().equals(SplashHomeActivity.class.getName())) {
                            try {
                                if (response.getDoneStatus() == 1) {
                                    int accesscodehours = response.getGetCoin();
                                    EventBus.getDefault().postSticky(new ShowVideoRewardDialog(accesscodehours));
                                }
                            } catch (Exception e) {
                                LogUtil.logException(e);
                            }
                        }
                    } else if (response.errCode == 4000) {
                        toastMsg();
                    } else {
                        LogUtil.debug(TAG, "task yd video get coin failure !");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.debug(TAG, "task yd video get coin failure !");
                }

                @Override
                public void onComplete() {

                }
            };
        }

        // The observer is not kept anywhere, so nothing here can cancel this request.
        UserCoinDataModel.getInstance().completeTaskV5(isVideoYd ? "Mobilewatchvideo" : "SpWatchVideo").subscribe(disposableObserver);
    }


    /**
     * Submits task 1M005 once and only logs the outcome.
     */
    public void completeShareTask(final Disposable[] holder) {
        final String TaskCode = "1M005";
        Observable<TaskResult> result = UserCoinDataModel.getInstance().completeTaskV5(TaskCode);
        result.subscribe(new Observer<TaskResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (holder != null && holder.length > 0)
                    holder[0] = d;
            }

            @Override
            public void onNext(TaskResult response) {
                if (response.errCode == 0) {
                    LogUtil.debug(TAG, "task share get coin successfully!");
                } else
                    LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The same submit-and-log flow as above, for any task code the caller passes.
     */
    public void completeTask(String code, final Disposable[] holder) {
        final String TaskCode = code;
        Observable<TaskResult> result = UserCoinDataModel.getInstance().completeTaskV5(TaskCode);
        result.subscribe(new Observer<TaskResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (holder != null && holder.length > 0)
                    holder[0] = d;
            }

            @Override
            public void onNext(TaskResult response) {
                if (response.errCode == 0) {
                    LogUtil.debug(TAG, "task share get coin successfully!");
                } else
                    LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "task share get coin failure !");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the task list and copies the daily completed count and daily maximum of the first
     * "Mobilewatchvideo" entry into AppStateManager as the shown count and shown limit.
     */
    public void initAdCount() {
        Observable
                .create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        Request request = new Request.Builder().
                                get().
                                url(ApiUrls.buildUrl("/api/v5/task/get")).
                                build();
                        // The synchronous call sits inside create, so it runs on whatever
                        // scheduler applySchedulers subscribes on.
                        String resp = HttpClientHelper.executeSync(request).body().string();
                        final TaskResponse taskResponse = GsonUtil.getInstance().fromJson(resp, TaskResponse.class);
                        // A non-zero errCode, an empty list or no matching entry leaves the stored
                        // count and limit unchanged.
                        if (taskResponse.errCode == 0) {
                            List<TaskResponse.TaskInfo> taskInfoList = taskResponse.getData();
                            if (taskInfoList != null && !taskInfoList.isEmpty()) {
                                for (TaskResponse.TaskInfo taskInfo : taskInfoList) {
                                    if (taskInfo.getCode().equals("Mobilewatchvideo")) {
                                        GlobalApplication.getInstance().getTaskManager().setShownCount(taskInfo.getDayCompCount());
                                        GlobalApplication.getInstance().getTaskManager().setShownLimit(taskInfo.getDayDoCountMax());
                                        break;
                                    }
                                }
                            }
                        }
                        // Emitted whenever the request and parsing finish, whatever the errCode;
                        // the empty subscribe ignores the value.
                        emitter.onNext("refresh");
                        emitter.onComplete();
                    }
                }).compose(RxSchedulers.<Object>applySchedulers())
                .subscribe();
    }

    /**
     * Advances the reward-video state in AppStateManager after a successful reward.
     */
    public void refreshTimes() {
        AppStateManager appStateManager = GlobalApplication.getInstance().getTaskManager();
        int requestCode = GlobalApplication.getInstance().getTaskManager().getRequestCode();
        // From 101 the code moves to 201. The extra count is taken from sign1's task_video_delay
        // only while it is still 0, and the boot time is stamped with server time.
        if (requestCode == 101) {
            appStateManager.setRequestCode(201);
            try {
                JSONObject sign1 = CopyWritingManager.getInstance().getActionObject("sign1", false);
                if (sign1 != null && appStateManager.getExtraCount() == 0) {
                    appStateManager.setExtraCount(sign1.getInt("task_video_delay"));
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }

            appStateManager.setBootTime(DateUtil.getCurrentServerTime());
        } else if (requestCode == 201) {
            try {
                JSONObject sign1 = CopyWritingManager.getInstance().getActionObject("sign1", false);
                if (sign1 != null && appStateManager.getWaitSeconds() == 0) {
                    appStateManager.setWaitSeconds(sign1.getInt("gold_video_delay"));
                    appStateManager.setToastMessage(sign1.getString("gold_video_toast"));
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            appStateManager.setLastClickTime(DateUtil.getCurrentServerTime());
        }
    }

    /**
     * Shows sign1's tip_rewardvideo_task text when it is present. Any failure reading the config,
     * including a null object, is logged and no toast appears.
     */
    public void toastMsg() {
        try {
            JSONObject sign1 = CopyWritingManager.getInstance().getActionObject("sign1", false);
            if (sign1.has("tip_rewardvideo_task")) {
                String s = sign1.getString("tip_rewardvideo_task");
                ToastUtil.show(s);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
