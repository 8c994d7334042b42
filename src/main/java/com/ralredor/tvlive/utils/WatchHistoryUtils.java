/*
 * Reads, adds and deletes the signed-in user's channel watch history on the server. loadHistory
 * fetches a page of records and fills each one from the local channel database, with a poster URL
 * and optionally the programme-guide entry for the time it was watched, before handing the list to
 * the caller. addHistory and deleteHistory build JSON POST bodies and run them with a blocking
 * client call inside RxJava chains; add only logs the reply, while delete parses it and returns it
 * to a callback. Loading and adding do nothing for a logged-out user, but deleting does not check
 * login.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ChannelHistory;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ExchangeVipCoceResponse;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class WatchHistoryUtils {
    /**
     * offset and time are passed unchanged to the API for paging. The callback always receives
     * onSuccess, with null when logged out or when the request fails, so callers cannot tell those
     * cases apart from the value.
     */
    public static void loadHistory(final int offset, long time, final HttpCallback<List<ChannelHistory>> callback, final boolean needEpg) {
        if (callback == null) {
            return;
        }
        if (!LoginUserManager.getInstance().isLogin()){
            callback.onSuccess(null);
            return;
        }
        HttpRequestHelper.execute(ApiService.getInstance().getWatchHistory(offset, time), new HttpCallback<List<ChannelHistory>>() {
            @Override
            public void onSuccess(List<ChannelHistory> datas) {
                ChannelInfoDao dao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
                // A null list skips the loop and is passed on as null.
                for (int i = 0; datas != null && i < datas.size(); i++) {
                    ChannelHistory record = datas.get(i);
                    ChannelEntity channel = dao.queryChannelById(record.getChannelId());
                    // Records whose channel is not in the local database keep no entity and no
                    // poster URL, but are still returned.
                    if (channel != null) {
                        record.setEntity(channel);
                        record.setUrl(TrackFix.getInstance().handlerPoser(channel.cover, record.getChannelId()));
                    }
                    if (needEpg) {
                        // The record time is in seconds and the guide lookup takes milliseconds,
                        // so 60 becomes 60000; the long literal keeps the product from overflowing
                        // int.
                        long time = record.getUtime() * 1000L;
                        ContentEntity contentEntity = queryEpg(record.getChannelId(), time);
                        record.setEpg(contentEntity);
                    }
                }
               callback.onSuccess(datas);
            }

            @Override
            public void onFail(int errorCode, String message) {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Returns whatever the manager finds for that channel at that moment, possibly null.
     */
    private static ContentEntity queryEpg(String channelId, long time) {
        ProgramAndOrderManager manager = ProgramAndOrderManager.getInstance();
        ContentEntity contentEntity = manager.getEpgByTime(channelId, time);
        return contentEntity;
    }

    /**
     * Fire-and-forget: no result reaches the caller, the reply body is only logged, and any error
     * ends in the logging consumer.
     */
    public static void addHistory(final String channelId, final String channelName, final String channelTag) {
        if (!LoginUserManager.getInstance().isLogin()){
            return;
        }
        // 异步
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> subscriber) throws Exception {
                String url = ApiUrls.buildUrl("/api/user/record/add");
                JSONObject params = new JSONObject();
                params.put("channelId", channelId);
                params.put("channelName", channelName);
                params.put("channelTag", channelTag);
                String jsonString = params.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                HttpUrl parse = HttpUrl.parse(url);
                // Rebuilding the parsed URL leaves it unchanged; HttpUrl.parse returns null for a
                // malformed URL, and the resulting exception goes to the error consumer.
                HttpUrl build = parse.newBuilder().build();

                Request request = new Request.Builder()
                        .url(build)
                        .post(body)
                        .build();
                // executeSync blocks, which is why the request runs inside the Observable chain
                // composed with RxSchedulers.io().
                Response response = HttpClientHelper.executeSync(request);

                if (response.body() != null) {
                    String string = response.body().string();
                    LogUtil.d("Tag", string);

                }
            }
        }).compose(RxSchedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                LogUtil.d("Tag", String.valueOf(e));
            }
        });

    }


    /**
     * The response is null when the request or parsing failed, otherwise the parsed server reply.
     */
    public interface HistoryDeleteCallback {
        void onResult(ExchangeVipCoceResponse response);
    }

    /**
     * An empty id string returns at once without calling the callback. The ids are sent as one
     * string, as the caller formats them.
     */
    public static void deleteHistory(final String channelIds, final HistoryDeleteCallback callback) {
        if (TextUtils.isEmpty(channelIds)) {
            return;
        }

        // 异步
        Observable.create(new ObservableOnSubscribe<ExchangeVipCoceResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ExchangeVipCoceResponse> subscriber) throws Exception {
                String url = ApiUrls.buildUrl("/api/user/record/del");

                ExchangeVipCoceResponse rsp;
                try {
                    JSONObject params = new JSONObject();
                    params.put("channelIds", channelIds);
                    String jsonString = params.toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                    HttpUrl parse = HttpUrl.parse(url);
                    HttpUrl build = parse.newBuilder().build();

                    Request request = new Request.Builder()
                            .url(build)
                            .post(body)
                            .build();
                    Response response = HttpClientHelper.executeSync(request);

                    String string = response.body().string();
                    Gson gson = new Gson();
                    rsp = gson.fromJson(string, ExchangeVipCoceResponse.class);

                } catch (Exception ex) {
                    rsp = new ExchangeVipCoceResponse();
                    rsp.setMsg("解析数据出错，本地填充信息");
                }
                subscriber.onNext(rsp);
                subscriber.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<ExchangeVipCoceResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ExchangeVipCoceResponse mCashExchangeResponse) {
                if (callback != null) {
                    // The marker message is matched here and mapped back to null, so callers see
                    // null for failures and the parsed object otherwise.
                    if (TextUtils.equals(mCashExchangeResponse.getMsg(), "解析数据出错，本地填充信息")) {
                        callback.onResult(null);
                    } else {
                        callback.onResult(mCashExchangeResponse);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
