/*
 * RxJava step that takes a TaskResult and returns UserCoinDataModel's request for the one-time
 * task coin reward for that result's code. It passes on the resulting observable of BaseRes
 * without changing it.
 */
package com.ralredor.tvlive.livevideo;

import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.resp.BaseRes;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

class OnceTaskCoinFunction implements Function<TaskResult, ObservableSource<BaseRes>> {
    final VideoDetailActivity activity;

    OnceTaskCoinFunction(VideoDetailActivity videoDetailActivity) {
        this.activity = videoDetailActivity;
    }

    @Override // io.reactivex.functions.Function
    public ObservableSource<BaseRes> apply(@NonNull TaskResult taskResult) {
        return UserCoinDataModel.getInstance().getOnceTaskCoin(taskResult.getCode());
    }
}
