/*
 * Turns a raw API response string into a SportResponse and hands it to an RxJava emitter as one
 * item followed by completion. Unparseable input does not end the stream with an error. It is
 * replaced by an empty SportResponse marked with errCode -1, so subscribers must check errCode
 * instead of relying on onError.
 */
package com.ralredor.tvlive.ui.fragment;

import com.ralredor.tvlive.entity.sport.SportResponse;
import com.ralredor.tvlive.config.ApiRequester;
import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;

class SportResponseCallback implements ApiRequester.StringCallback {
    final ObservableEmitter emitter;

    SportResponseCallback(SportListFragment sportListFragment, ObservableEmitter observableEmitter) {
        this.emitter = observableEmitter;
    }

    @Override
    public void callStr(String responseStr) {
        SportResponse sportResponse;
        try {
            sportResponse = new Gson().fromJson(responseStr, SportResponse.class);
        } catch (Exception ignored) {
            sportResponse = new SportResponse();
            sportResponse.errCode = -1;
        }
        // onComplete follows onNext, so each emitter carries a single response.
        emitter.onNext(sportResponse);
        emitter.onComplete();
    }
}
