/*
 * Adapts the string callback from ApiRequester to the Rx stream built in
 * LiveNoticeManager.loadNotices. The JSON is parsed into a LiveNotice and emitted, and the stream
 * is completed.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.entity.notice.LiveNotice;
import com.ralredor.tvlive.config.ApiRequester;
import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;

class LiveNoticeResponseCallback implements ApiRequester.StringCallback {
    final ObservableEmitter emitter;
    LiveNoticeResponseCallback(LiveNoticeManager manager, ObservableEmitter emitter){
        this.emitter = emitter;
    }
    @Override
    public void callStr(String json) {
        try {
            Gson gson = new Gson();
            LiveNotice notice = gson.fromJson(json, LiveNotice.class);
            // A null parse result, such as for empty input, is still emitted, as a LiveNotice with
            // errCode -1, so the subscriber gets onNext rather than nothing.
            if(notice ==null){
                notice = new LiveNotice();
                notice.errCode = -1;
            }
            emitter.onNext(notice);
        }catch (Exception e){
            // A parse exception is routed to the observer's onError and not thrown into
            // ApiRequester.
            emitter.onError(e);
        }
        emitter.onComplete();
    }
}
