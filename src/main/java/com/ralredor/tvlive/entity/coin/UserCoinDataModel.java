package com.ralredor.tvlive.entity.coin;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.ads.WxPayOrder;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.entity.user.UserCoinPageData;
import com.ralredor.tvlive.net.RxSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signed-in user's coins and tasks, kept with the server: the coin balance and its coin
 * bubbles, the task list, completing tasks and taking their coins, and the orders of the coin shop.
 * Each request runs on the io threads and answers on the main thread. An answer that can't be
 * read ends the stream with an error.
 */
public class UserCoinDataModel {

    private static final String TAG = "UserCoinDataModel";
    /** The task of watching a short video. */
    private static final String TASK_SHORT_VIDEO_PLAY = "ShortvideoPlay";
    /** Seconds a short video plays before its task completes when the task names no time. */
    private static final int DEFAULT_SHORT_VIDEO_SECONDS = 15;

    private static final UserCoinDataModel INSTANCE = new UserCoinDataModel();

    private final Gson gson = new Gson();
    private final List<MineCoinResponse.TempCoinBean> bubbles = Collections.synchronizedList(new ArrayList<>());
    private Disposable shortVideoTask;

    public static UserCoinDataModel getInstance() {
        return INSTANCE;
    }

    private <T> T get(String path, Class<T> type, String... params) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(ApiUrls.buildUrl(path)).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.addQueryParameter(params[i], params[i + 1]);
            }
        }
        return read(new Request.Builder().url(url.build()).get().build(), type);
    }

    private <T> T read(Request request, Class<T> type) throws IOException {
        try (Response response = HttpClientHelper.executeSync(request)) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + request.url().encodedPath());
            }
            T answer = gson.fromJson(response.body().string(), type);
            if (answer == null) {
                throw new IOException("empty answer " + request.url().encodedPath());
            }
            return answer;
        }
    }

    private static <T> Observable<T> call(java.util.concurrent.Callable<T> request) {
        return Observable.fromCallable(request).compose(RxSchedulers.<T>applySchedulers());
    }

    /** The coin balance; a good answer also replaces the coin bubbles. */
    public Observable<MineCoinResponse> getUserCoinData() {
        return call(() -> {
            MineCoinResponse answer = get("/api/v5/coin/info", MineCoinResponse.class);
            if (answer.errCode == 0 && answer.getData() != null) {
                synchronized (bubbles) {
                    bubbles.clear();
                    if (answer.getData().getTempCoin() != null) {
                        bubbles.addAll(answer.getData().getTempCoin());
                    }
                }
            }
            return answer;
        });
    }

    public List<MineCoinResponse.TempCoinBean> getBubbleDatas() {
        synchronized (bubbles) {
            return new ArrayList<>(bubbles);
        }
    }

    public boolean hasBubbles() {
        return !bubbles.isEmpty();
    }

    public void clearBubbles() {
        bubbles.clear();
    }

    /**
     * Takes the coins of a bubble (watched: after a reward video); the bubble is dropped once the
     * server has given them.
     */
    public void completeBubbleTask(boolean watched, String id, int coin) {
        Disposable ignored = call(() -> {
            Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/v5/coin/bubble/receive"))
                    .post(new FormBody.Builder().add("id", id == null ? "" : id)
                            .add("coin", String.valueOf(coin))
                            .add("watched", watched ? "1" : "0").build())
                    .build();
            return read(request, BaseRes.class);
        }).subscribe(answer -> {
            if (answer.errCode == 0) {
                synchronized (bubbles) {
                    for (int i = bubbles.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(bubbles.get(i).getId(), id)) {
                            bubbles.remove(i);
                        }
                    }
                }
            }
        }, e -> Log.w(TAG, "bubble " + id + " failed", e));
    }

    /** Orders a product of the shop; the answer holds the pay request and the order's ticket. */
    public Observable<WxPayOrder> createPreOrder(String productCode, String payType, String couponId, boolean bindPhone) {
        return call(() -> get("/api/v2/payorder/mobilecreate", WxPayOrder.class,
                "productCode", productCode, "payType", payType, "couponId", couponId,
                "bindPhone", bindPhone ? "1" : "0"));
    }

    /** Pays a product with coins. */
    public Observable<BaseRes> exchangeProduct(String productCode) {
        return call(() -> get("/api/v5/product/exchange", BaseRes.class, "productCode", productCode));
    }

    public Observable<BaseRes> cancelPay(String ticket) {
        return call(() -> get("/api/payorder/cancel", BaseRes.class, "ticket", ticket));
    }

    /** Asks the server to check the order's payment; errCode 0 once it is paid. */
    public Observable<BaseRes> paySyncState(String ticket) {
        return call(() -> get("/api/payorder/syncState", BaseRes.class, "ticket", ticket));
    }

    /** Reports a task as done; the answer says what it gave. */
    public Observable<TaskResult> completeTaskV5(String code) {
        return call(() -> get("/api/v5/task/complete", TaskResult.class, "code", code));
    }

    private List<TaskResponse.TaskInfo> tasks() throws IOException {
        TaskResponse answer = get("/api/v5/task/get", TaskResponse.class);
        if (answer.errCode != 0 || answer.getData() == null) {
            throw new IOException("task list: errCode " + answer.errCode);
        }
        return answer.getData();
    }

    /** The task of that code; an error when the list has none. */
    public Observable<TaskResponse.TaskInfo> getTask(String code) {
        return call(() -> {
            for (TaskResponse.TaskInfo info : tasks()) {
                if (TextUtils.equals(info.getCode(), code)) {
                    return info;
                }
            }
            throw new NoSuchElementException("no task " + code);
        });
    }

    /** Takes the coins of a completed task. */
    public Observable<BaseRes> getOnceTaskCoin(String code) {
        return call(() -> get("/api/v5/task/receiveCoin", BaseRes.class, "code", code));
    }

    /** Takes the coins of every completed repeatable task; code names the page asking. */
    public Observable<BaseRes> exchangeAllNoOnceTaskCoin(String code) {
        return call(() -> get("/api/v5/task/receiveAll", BaseRes.class, "code", code));
    }

    /**
     * The coin page: the balance, and as rows the page's header (coins and the daily sign-in), the
     * title of the daily tasks and the tasks, the last one marked.
     */
    public Observable<UserCoinPageData> getSignTaskPageData() {
        return call(() -> {
            UserCoinPageData page = new UserCoinPageData();
            MineCoinResponse coin = get("/api/v5/coin/info", MineCoinResponse.class);
            page.setCoinData(coin.getData());
            List<SignTaskPageUseData> rows = new ArrayList<>();
            SignTaskPageUseData header = new SignTaskPageUseData();
            header.setViewType(SignTaskPageUseData.COIN_PAGE_TYPE_HEADER);
            rows.add(header);
            SignTaskPageUseData title = new SignTaskPageUseData();
            title.setViewType(SignTaskPageUseData.COIN_PAGE_TYPE_TITLE_BAR);
            title.setHead(true);
            title.setTitleName("每日任务");
            rows.add(title);
            for (TaskResponse.TaskInfo info : tasks()) {
                rows.add(taskRow(info));
            }
            rows.get(rows.size() - 1).setLastPos(true);
            page.setSignTaskPageUseData(rows);
            return page;
        });
    }

    private static SignTaskPageUseData taskRow(TaskResponse.TaskInfo info) {
        SignTaskPageUseData row = new SignTaskPageUseData();
        row.setViewType(SignTaskPageUseData.COIN_PAGE_TYPE_DAILY_TASK);
        row.setCode(info.getCode());
        row.setName(info.getName());
        row.setSubTitle(info.getSubTitle());
        row.setState(info.getDoneStatus());
        row.setCoinNum(info.getGetCoin());
        row.setDayCompCount(info.getDayCompCount());
        row.setDayDoCountMax(info.getDayDoCountMax());
        row.setTaskType(info.getReplayType());
        row.setTaskProType(info.getType());
        row.setRewardType(info.getRewardType());
        row.setPicUrl(info.getImg());
        row.setJumpUrl(info.getJumpUrl());
        row.setChaWatchTime(info.getChaWatchTime());
        return row;
    }

    /**
     * The current state of the operate card of the coin page: where it leads (jumpCode, jumpUrl)
     * and its status (1 open, 2 failed with errorMsg).
     */
    public Observable<SignTaskPageUseData> getOperateCardStateData() {
        return call(() -> {
            CardState answer = get("/api/v5/task/operateCard", CardState.class);
            if (answer.errCode != 0 || answer.data == null) {
                throw new IOException("operate card: errCode " + answer.errCode);
            }
            SignTaskPageUseData card = new SignTaskPageUseData();
            card.setViewType(SignTaskPageUseData.COIN_PAGE_TYPE_OPERATE_CARD);
            card.setOperateCardStatus(answer.data.status);
            card.setJumpCode(answer.data.jumpCode);
            card.setJumpUrl(answer.data.jumpUrl);
            card.setJumpErrorMsg(answer.data.errorMsg);
            return card;
        });
    }

    private static class CardState extends BaseRes {
        Data data;

        static class Data {
            int status;
            String jumpCode;
            String jumpUrl;
            String errorMsg;
        }
    }

    /**
     * Starts the short-video task for the video shown: once it has played for the task's watch
     * time, the task is completed. A later video or {@link #cancleShortVideoTask()} starts over.
     */
    public synchronized void completePlayShortVideo(String videoId) {
        cancleShortVideoTask();
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        shortVideoTask = getTask(TASK_SHORT_VIDEO_PLAY)
                .map(info -> info.getChaWatchTime() > 0 ? info.getChaWatchTime() : DEFAULT_SHORT_VIDEO_SECONDS)
                .flatMap(seconds -> Observable.timer(seconds, TimeUnit.SECONDS))
                .flatMap(tick -> completeTaskV5(TASK_SHORT_VIDEO_PLAY))
                .subscribe(result -> Log.d(TAG, "short video task: " + result.errCode),
                        e -> Log.w(TAG, "short video task failed", e));
    }

    public synchronized void cancleShortVideoTask() {
        if (shortVideoTask != null) {
            shortVideoTask.dispose();
            shortVideoTask = null;
        }
    }
}
