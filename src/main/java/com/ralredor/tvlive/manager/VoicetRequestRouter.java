/*
 * Sends a voice directive to the server and reports the parsed reply. sendControlRemote builds a
 * RequestVoiceSend from either the channel entity or the raw query, serializes it with Gson and
 * lets TrackFix filter the JSON. It then posts the JSON to /api/voice/directive inside an
 * Observable. The reply is parsed into BaseRes and handed to the callback; failures arrive as
 * stack trace text.
 */
package com.ralredor.tvlive.manager;

import android.util.Log;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.voice.RequestVoiceSend;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.callback.VoiceSendCallback;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.net.RxSchedulers;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VoicetRequestRouter {

    /**
     * Collects every observer created by sendControlRemote.
     */
    private CompositeDisposable mCompositeDisposable;

    public VoicetRequestRouter () {
        mCompositeDisposable = new CompositeDisposable();
    }

    public void sendControlRemote(String channelName , ChannelEntity channelEntity , String programJson , String query , VoiceSendCallback voiceReqCall) {
        LogUtil.debug("DsjVoice", "sendControlRemote");
        RequestVoiceSend requestVoiceSend;
        // With a channel entity, the request carries its name and number; without one, it carries
        // the spoken query instead.
        if (channelEntity != null) {
            requestVoiceSend = new RequestVoiceSend(channelName , programJson ,channelEntity.getName() , channelEntity.getNum());
        } else {
            requestVoiceSend = new RequestVoiceSend(channelName, programJson, query);
        }
        String json = new Gson().toJson(requestVoiceSend);
        // When TrackFix has no instance, filtering is skipped and the raw JSON is sent.
        json = TrackFix.getInstance() != null ? TrackFix.getInstance().filterVoiceJson(json) : json;
        final String bodyParams = json;
        DisposableObserver<BaseRes> disposableObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(BaseRes resp) {
                if (voiceReqCall != null) {
                    voiceReqCall.onResponse(resp);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (voiceReqCall != null) {
                    // The callback receives the full stack trace text rather than the Throwable.
                    voiceReqCall.onFailure(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
            @Override
            public void subscribe(ObservableEmitter<BaseRes> emitter) throws Exception {
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyParams);
                Request.Builder request = new Request.Builder()
                        .url(ApiUrls.buildUrl("/api/voice/directive"))
                        .post(body);
                // The call is synchronous, so it runs on whatever scheduler applySchedulers
                // subscribes on. An exception thrown here escapes subscribe, and RxJava turns it
                // into onError.
                Response response = HttpClientHelper.executeSync(request.build());
                try {
                    String resp = response.body().string();
                    BaseRes voiceRes = GsonUtil.getInstance().fromJson(resp, BaseRes.class);
                    emitter.onNext(voiceRes);
                    LogUtil.debug("DsjVoice","responseStr=" + resp);
                } catch (Exception e) {
                    emitter.onError(e);
                    LogUtil.debug("DsjVoice", "e=" + e);
                }
                // After onError the emitter is already terminated, so this onComplete is ignored.
                // On success it ends the stream after the single BaseRes.
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        mCompositeDisposable.add(disposableObserver);
    }

}
