/*
 * Books or cancels a program on the server and keeps the local order list in step. bookProgram
 * returns a cold Observable, so nothing runs until subscription. On subscription it clears the
 * cached program bill, posts a JSON body with a bookType query, emits the parsed BaseRes and, on
 * errCode 0, updates OrderManager. bookAndSubscribe and bookProgramWithReport subscribe with
 * RxSchedulers.applySchedulers and only log errors. reportBooking resolves the channel and its
 * category from the database for TeaUtil.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.manager.ProgramBillCacheManager;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.event_report.TeaUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ProgramBookingUtil {

    /**
     * 执行节目预约/取消预约请求
     *
     * @param content 节目内容
     * @return Observable 请求结果
     */
    public static Observable<BaseRes> bookProgram(ContentEntity content, String playingChannelName, boolean shouldReport) {
        // Read once when the Observable is built, not when it runs. True sends bookType 2 and
        // later calls cancelOrder; false sends 1 and calls addOrder.
        final boolean isBooked = content.isOrder(); // 当前是否已预约，决定操作类型
        return Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(ObservableEmitter<BaseRes> emitter) throws Exception {
                // The cached bill for this channel and start time is dropped before the request,
                // so it is gone even if the request fails.
                ProgramBillCacheManager.getInstance().removeCache(content.getChannelId(), content.getStartTime());

                // 1. 构建请求参数
                String url = ApiUrls.buildUrl("/api/livePreview/bookProgram");
                JSONObject json = new JSONObject();
                json.put("channelCode", content.getChannelId());
                json.put("showTitle", content.getTitle());
                json.put("startTime", content.getStartTime() / 1000);
                json.put("token", DeviceInfoUtil.getLoginToken());
                String bodyStr = json.toString();
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                RequestBody requestBody = RequestBody.create(mediaType, bodyStr);

                // 2. 添加 bookType 参数到 URL
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                urlBuilder.addQueryParameter("bookType", isBooked ? "2" : "1");
                HttpUrl finalUrl = urlBuilder.build();

                // 3. 执行网络请求
                Request request = new Request.Builder().url(finalUrl).post(requestBody).build();
                // Runs synchronously on the subscribing thread. This call and the JSON steps above
                // sit outside the try, but Observable.create turns anything thrown from subscribe
                // into onError.
                Response response = HttpClientHelper.executeSync(request);

                try {
                    // A null body makes this throw, and the catch passes the exception to onError.
                    String responseStr = response.body().string();
                    // 预约时才上报
                    if(!isBooked&&shouldReport){
                        ProgramBookingUtil.reportBooking(content, playingChannelName);
                    }
                    BaseRes baseRes = GsonUtil.getInstance().fromJson(responseStr, BaseRes.class);
                    // emit 结果
                    emitter.onNext(baseRes);
                    // Local order state changes only on errCode 0, and only after the result has
                    // been emitted.
                    if (baseRes.errCode == 0) {
                        if (isBooked) {
                            OrderManager.cancelOrder(content);
                        } else {
                            OrderManager.addOrder(content);
                        }
                    }
                } catch (Exception e) {
                    // 请求异常，emit error
                    emitter.onError(e);
                }
                // Also reached after onError; the emitter is already terminated by then, so RxJava
                // ignores this call.
                emitter.onComplete();
            }
        });
    }

    /**
     * 上报节目预约事件埋点
     * @param content 预约的节目内容
     * @param playingChannelName 当前播放的频道名称
     */
    public static void reportBooking(ContentEntity content, String playingChannelName) {
        // A null content returns without reporting; failures further down are logged, not thrown.
        if (content == null) {
            return;
        }
        try {
            // 从 DB 查询频道信息（优先按 ID 查，查不到按名称查）
            String channelId = content.getChannelId();
            String programName = content.getTitle();
            ChannelInfoDao dbHelper = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
            ChannelEntity playingChannel = dbHelper.queryChannelById(channelId);
            if (playingChannel == null) {
                playingChannel = dbHelper.queryChannelByName(content.getChannelName());
            }

            // 查询频道类型
            ChannelType categoryType = null;
            // categoryType stays null when no channel was found or the channel has no parent id,
            // and TeaUtil receives these nulls as they are.
            if (playingChannel != null && !TextUtils.isEmpty(playingChannel.getParentItemId())) {
                categoryType = DbManager.getInstance().getChannelTypeById(playingChannel.getParentItemId());
            }

            // 上报埋点
            TeaUtil.reportAppointment(programName, playingChannel, categoryType, playingChannelName);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * 触发预约操作并自动上报
     *
     * @param content            节目内容
     * @param playingChannelName 当前播放的频道名称
     */
    public static void bookProgramWithReport(ContentEntity content, String playingChannelName) {
        // Same as bookAndSubscribe with shouldReport true, so a new booking is reported and a
        // cancellation is not.
        bookAndSubscribe(content, playingChannelName, true);
    }

    /**
     * 触发预约/取消预约操作
     *
     * @param content            节目内容
     * @param playingChannelName 当前播放的频道名称
     * @param shouldReport       true:预约时上报埋点, false:不上报
     */
    public static void bookAndSubscribe(ContentEntity content, String playingChannelName, boolean shouldReport) {
        // The success consumer discards the result and errors are only logged, so callers learn
        // nothing of the outcome; the threading comes from RxSchedulers.applySchedulers.
        bookProgram(content, playingChannelName, shouldReport)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseRes>() {
                    @Override
                    public void accept(BaseRes baseRes) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                });
    }
}
