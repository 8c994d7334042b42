/*
 * Turns a raw JSON string from ApiRequester into a SportResponse, pushes it as the single item of
 * an Rx stream, and then completes that stream.
 */
package com.ralredor.tvlive.ui.activity;

import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.sport.SportResponse;
import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;

class SportListCallback implements ApiRequester.StringCallback {

    final SportListActivity activity;
    final ObservableEmitter emitter;

    SportListCallback(SportListActivity sportListActivity, ObservableEmitter emitter) {
        activity = sportListActivity;
        this.emitter = emitter;
    }

    @Override
    public void callStr(String s) {

        BaseRes sportResponse;
        try {
            sportResponse = new Gson().fromJson(s, SportResponse.class);
        } catch (Exception e) {
            // Malformed JSON still yields an item. An empty response flagged with errCode -1 lets
            // subscribers detect the failure instead of getting no value.
            sportResponse = new SportResponse();
            sportResponse.errCode = -1;
        }
        emitter.onNext(sportResponse);
        emitter.onComplete();

    }
}
