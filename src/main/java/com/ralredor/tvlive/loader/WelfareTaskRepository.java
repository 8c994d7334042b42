/*
 * Loads reward-task data from the server as RxJava Observables: the welfare status, completion of
 * a task by its code, and the task list. Each Observable makes a blocking HTTP call inside create
 * and then applies RxSchedulers.applySchedulers. The status and completion streams turn a failure
 * into a result with errCode -1 instead of an error signal. The list stream filters, weights and
 * sorts the tasks, and caches them as JSON in PreferenceStore. It then prepends a header row and
 * fills each row's description. On a server error, on a failed request, or when the later stages
 * throw, it falls back to that cache.
 */
package com.ralredor.tvlive.loader;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.TaskResultV2;
import com.ralredor.tvlive.entity.WelfareStatusResponse;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.RewardFormatUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.net.RxSchedulers;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DateUtil;

public class WelfareTaskRepository {

    /**
     * Carries the server errCode and the converted rows between the stages of fetchWelfareTasks.
     * tasks stays null when the request fails or the server returns no tasks.
     */
    private static class TaskListResult {
        public int errCode;
        public List<SignTaskPageUseData> tasks;
    }

    /**
     * Emits exactly one WelfareStatusResponse and then completes. That is the server reply when
     * its errCode is 0, or otherwise a fresh instance with errCode -1, so subscribers check
     * errCode rather than handle onError.
     */
    public static Observable<WelfareStatusResponse> fetchWelfareStatus() {
        return Observable.create(new ObservableOnSubscribe<WelfareStatusResponse>() {
            @Override
            public void subscribe(ObservableEmitter<WelfareStatusResponse> emitter) {
                WelfareStatusResponse status = null;
                try {
                    Request request = new Request.Builder().url(ApiUrls.getApiUrl("/api/task/getWelfareStatus")).get().build();
                    String body = HttpClientHelper.execute(request).body().string();
                    WelfareStatusResponse resp = GsonUtil.getInstance().fromJson(body, WelfareStatusResponse.class);
                    if (resp.errCode == 0) {
                        status = resp;
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                } finally {
                    // Emitting from finally still yields one item when the request throws or Gson
                    // returns null.
                    if (status != null) {
                        emitter.onNext(status);
                        emitter.onComplete();
                    } else {
                        status = new WelfareStatusResponse();
                        status.errCode = -1;
                        emitter.onNext(status);
                        emitter.onComplete();
                    }
                }
            }
        }).compose(RxSchedulers.<WelfareStatusResponse>applySchedulers());
    }

    /**
     * Reports one task as completed by its code. Emits the server result, or a new TaskResultV2
     * with errCode -1 on any failure or missing data.
     */
    public static Observable<TaskResultV2> completeWelfareTask(final String code) {
        return Observable.create(new ObservableOnSubscribe<TaskResultV2>() {
            @Override
            public void subscribe(ObservableEmitter<TaskResultV2> emitter) {
                TaskResultV2 result = null;
                try {
                    HttpUrl httpUrl = HttpUrl.parse(ApiUrls.getApiUrl("/api/task/completeWelfareTask"))
                            .newBuilder().addQueryParameter("code", code).build();
                    Request request = new Request.Builder().get().url(httpUrl).build();
                    String body = HttpClientHelper.execute(request).body().string();
                    TaskResultV2 response = GsonUtil.getInstance().fromJson(body, TaskResultV2.class);
                    // Only a successful result with data is passed on; anything else becomes errCode -1
                    if (response.errCode == 0 && response.getData() != null) {
                        result = response;
                        // The analytics event is sent only after a successful completion. If the
                        // event itself fails, that is logged and does not change the result
                        // already chosen.
                        try {
                            TaskResultV2.TaskData taskData = response.getData();
                            EventFlowBuilder builder = new EventFlowBuilder("task");
                            builder.build("Task_type", RewardFormatUtil.taskTypeName(taskData.getReplayType()))
                                    .build("Task_name", taskData.getName())
                                    .build("Reward_type", RewardFormatUtil.rewardTypeName(taskData.getRewardType()))
                                    .build("Acquire_gold_coins", taskData.getGetCoin() + "")
                                    .setTypeReport(ReporterRole.TEA_ONLY);
                            DsjEvtUploaderAdmin.getManager().reportEventBuilder(builder);
                        } catch (Throwable e) {
                            LogUtil.i(e);
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                } finally {
                    if (result == null) {
                        result = new TaskResultV2();
                        result.errCode = -1;
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        }).compose(RxSchedulers.<TaskResultV2>applySchedulers());
    }

    /**
     * Emits one list of display rows: a header row followed by task rows, the cached rows on a
     * server error, or an empty list when neither is available. title names the header row, and an
     * empty title uses the default name.
     */
    public static Observable<List<SignTaskPageUseData>> fetchWelfareTasks(final String title) {
        return Observable.create(new ObservableOnSubscribe<TaskListResult>() {
            @Override
            public void subscribe(ObservableEmitter<TaskListResult> emitter) {
                // errCode starts at 0, the int default, and tasks starts null. A successful reply
                // with no tasks therefore leaves errCode 0 and tasks null.
                TaskListResult result = new TaskListResult();
                List<SignTaskPageUseData> list = new ArrayList<>();
                try {
                    Request request = new Request.Builder().get().url(ApiUrls.getApiUrl("/api/task/getWelfareTasks")).build();
                    String body = HttpClientHelper.execute(request).body().string();
                    TaskResponse resp = GsonUtil.getInstance().fromJson(body, TaskResponse.class);
                    result.errCode = resp.errCode;
                    if (result.errCode == 0) {
                        List<TaskResponse.TaskInfo> apiList = resp.getData();
                        if (apiList != null && !apiList.isEmpty()) {
                            for (TaskResponse.TaskInfo info : apiList) {
                                int taskState = info.getDoneStatus();
                                String taskName = info.getName();
                                String name = info.getSubTitle();
                                int coinNum = info.getGetCoin();
                                int dayCompCount = info.getDayCompCount();
                                int dayDoCountMax = info.getDayDoCountMax();
                                int taskType = info.getReplayType();
                                String iconUrl = info.getImg();
                                String code = info.getCode();
                                int rewardType = info.getRewardType();
                                int type = info.getType();
                                int gameType = info.getGameType();
                                int chaWatchTime = info.getChaWatchTime();
                                String extraTaskLogoUrl = info.getExtraImg();
                                String jumpUrl = info.getJumpUrl();
                                // Each TaskInfo becomes one row with viewType 3, as opposed to the
                                // viewType 1 given to the header row.
                                SignTaskPageUseData data = new SignTaskPageUseData();
                                data.setTaskType(taskType);
                                data.setState(taskState);
                                data.setCoinNum(coinNum);
                                data.setState(taskState);
                                data.setName(taskName);
                                data.setSubTitle(name);
                                data.setCode(code);
                                data.setDayCompCount(dayCompCount);
                                data.setDayDoCountMax(dayDoCountMax);
                                data.setPicUrl(iconUrl);
                                data.setViewType(3);
                                data.setRewardType(rewardType);
                                data.setTaskProType(type);
                                data.setGameType(gameType);
                                data.setJumpUrl(jumpUrl);
                                data.setChaWatchTime(chaWatchTime);
                                data.setExtraTaskLogoUrl(extraTaskLogoUrl);
                                data.setUmComTitle(info.getUnComTitle());
                                list.add(data);
                            }
                            result.tasks = list;
                        }
                    }
                } catch (Exception e) {
                    // Only Exception is caught here. Setting errCode -1 makes the next stage fall
                    // back to the cached list.
                    LogUtil.i(e);
                    result.errCode = -1;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).map(new Function<TaskListResult, TaskListResult>() {
            @Override
            public TaskListResult apply(TaskListResult taskListResult) {
                // When tasks is null, iterator() throws and the outer catch logs it, so the next
                // stage receives null tasks.
                List<SignTaskPageUseData> taskList = taskListResult.tasks;
                try {
                    Iterator<SignTaskPageUseData> iterator = taskList.iterator();
                    while (iterator.hasNext()) {
                        SignTaskPageUseData task = iterator.next();
                        // Tasks with taskType 2 that are already in state 2 are removed from the
                        // list entirely.
                        if (task.getTaskType() == 2 && task.getState() == 2) {
                            iterator.remove();
                        }
                    }
                    // Unfinished tasks first, finished ones pushed behind by the offset
                    int size = taskList.size();
                    // Worked example with size 3: index starts at 3, so unfinished rows get 4, 5
                    // and so on in list order, and an unfinished "Mobilewatchvideo" row gets -1.
                    // offset starts at 1003, so finished rows get 1004, 1005 and so on. A taskType
                    // 2 row that has reached its daily maximum but is not in state 2 keeps its
                    // position i as its weight.
                    int offset = size + 1000;
                    int index = size;
                    for (int i = 0; i < size; ++i) {
                        SignTaskPageUseData task = taskList.get(i);
                        // A task counts as unfinished while its daily completion count is below
                        // the daily maximum, whatever its state.
                        if (task.getDayCompCount() < task.getDayDoCountMax()) {
                            if (!TextUtils.equals("Mobilewatchvideo", task.getCode())) {
                                task.setSortWeight(index += 1);
                            } else {
                                task.setSortWeight(-1);
                            }
                        } else if (task.getState() == 2) {
                            task.setSortWeight(offset += 1);
                        } else if (task.getTaskType() == 2) {
                            task.setSortWeight(i);
                        } else {
                            // A taskType 1 row that has reached its daily maximum is marked as
                            // state 2 here, so the later stages and the cache see it as done.
                            if (task.getTaskType() == 1) {
                                task.setState(2);
                            }
                            task.setSortWeight(offset += 1);
                        }
                    }
                    try {
                        // The order comes from SignTaskPageUseData's own comparison. If sorting
                        // fails, the error is logged and the weighted list keeps its current
                        // order.
                        Collections.sort(taskList);
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                } finally {
                    taskListResult.tasks = taskList;
                }
                try {
                    // Sets setLastPos(true) on the last task row. The header is inserted later at
                    // index 0, so the flag stays on the final row. On an empty or null list this
                    // throws, and the error is only logged.
                    taskListResult.tasks.get(taskListResult.tasks.size() - 1).setLastPos(true);
                } catch (Throwable thr) {
                    LogUtil.i(thr);
                }
                return taskListResult;
            }
        }).map(new Function<TaskListResult, List<SignTaskPageUseData>>() {
            @Override
            public List<SignTaskPageUseData> apply(TaskListResult taskListResult) {
                List<SignTaskPageUseData> allList = null;
                // A success with a non-empty list refreshes the cache. A success with no tasks
                // yields an empty list without reading the cache.
                if (taskListResult.errCode == 0) {
                    List<SignTaskPageUseData> list = taskListResult.tasks;
                    if (list != null && !list.isEmpty()) {
                        try {
                            // The JSON is written before the header is inserted, so the cache
                            // holds task rows only, and each reader of the cache adds its own
                            // fresh header.
                            String taskJson = GsonUtil.getInstance().toJson(taskListResult.tasks);
                            if (!TextUtils.isEmpty(taskJson)) {
                                PreferenceStore.getInstance().putString("KEY_USER_TASK_LIST_DATA_CACHE_v2", taskJson);
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                        allList = WelfareTaskRepository.addSectionHeaderInternal(title, taskListResult.tasks);
                    }
                } else {
                    // Any nonzero errCode, including the -1 from a failed request, falls back to
                    // the last cached list.
                    List<SignTaskPageUseData> cached = WelfareTaskRepository.loadCachedTasks();
                    if (cached != null) {
                        allList = WelfareTaskRepository.addSectionHeaderInternal(title, cached);
                    }
                }
                if (allList == null || allList.isEmpty()) {
                    allList = new ArrayList<>();
                } else {
                    // Every row, header included, first gets a description built from its reward
                    // type and coin count.
                    for (SignTaskPageUseData item : allList) {
                        item.setTaskDesc(RewardFormatUtil.formatReward(item.getRewardType(), item.getCoinNum()));
                    }
                    // When the preference switch is on, a remote JSON object keyed by task code
                    // replaces those descriptions. Rows keep the locally built text when their
                    // code is empty, is "taskExtraAndroid" or is missing from the object, and all
                    // rows keep it if the request or parsing fails.
                    if (PreferenceStore.getInstance().getBooleanOr("KEY_SWITCH_TASK_DESC_CONFIG", false)) {
                        try {
                            // Server time in seconds goes into the t query parameter, so the
                            // request URL changes every second.
                            long time = DateUtil.getCurrentServerTime() / 1000;
                            Request request = new Request.Builder()
                                    .get()
                                    .url(String.format(Locale.CHINA,
                                            "http://cdn.tvapp.example/assets/mobile/task_coin_reward_v2.json?t=%d", time))
                                    .build();
                            Response response = HttpClientHelper.execute(request);
                            String json = response.body().string();
                            JSONObject object = new JSONObject(json);
                            for (SignTaskPageUseData item : allList) {
                                String code = item.getCode();
                                if (!TextUtils.equals("taskExtraAndroid", code)
                                        && !TextUtils.isEmpty(code)
                                        && object.has(code)) {
                                    item.setTaskDesc(object.optString(item.getCode()));
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                    }
                }
                return allList;
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<List<SignTaskPageUseData>>>() {
            @Override
            public ObservableSource<List<SignTaskPageUseData>> apply(Throwable e) {
                // Errors thrown by the earlier stages arrive here. If a cached list exists, it is
                // emitted with a header; otherwise the original error passes downstream. Rows from
                // this path skip the description step.
                List<SignTaskPageUseData> cached = WelfareTaskRepository.loadCachedTasks();
                if (cached == null) {
                    return Observable.<List<SignTaskPageUseData>>error(e);
                }
                List<SignTaskPageUseData> result = WelfareTaskRepository.addSectionHeaderInternal(title, cached);
                return Observable.just(result);
            }
        }).compose(RxSchedulers.<List<SignTaskPageUseData>>applySchedulers());
    }

    /**
     * Returns null when nothing is stored, the stored list is empty or parsing fails, so callers
     * treat null as having no cache.
     */
    private static List<SignTaskPageUseData> loadCachedTasks() {
        try {
            String json = PreferenceStore.getInstance().getString("KEY_USER_TASK_LIST_DATA_CACHE_v2");
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken keeps the generic element type, so Gson builds SignTaskPageUseData
                // objects rather than generic maps.
                Type type = new TypeToken<List<SignTaskPageUseData>>() {
                }.getType();
                List<SignTaskPageUseData> list = GsonUtil.getInstance().getGson().fromJson(json, type);
                if (list != null && !list.isEmpty()) {
                    return list;
                }
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return null;
    }

    // Inserts a title row at the top of the list
    private static List<SignTaskPageUseData> addSectionHeaderInternal(String title, List<SignTaskPageUseData> list) {
        // The list is changed in place and the same reference is returned. A failed insert is
        // logged, and the list comes back without the header.
        try {
            SignTaskPageUseData header = new SignTaskPageUseData();
            header.setViewType(1);
            // A null or empty title falls back to the fixed default header name.
            if (TextUtils.isEmpty(title)) {
                header.setTitleName("新手专区");
            } else {
                header.setTitleName(title);
            }
            list.add(0, header);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return list;
    }
}
