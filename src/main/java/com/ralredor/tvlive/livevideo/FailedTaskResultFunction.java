/*
 * RxJava error handler that turns any Throwable into a single TaskResult holding the stored task
 * code and errCode -1, so the stream goes on with a failure marker instead of ending in an error.
 */
package com.ralredor.tvlive.livevideo;

import com.ralredor.tvlive.entity.TaskResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

class FailedTaskResultFunction implements Function<Throwable, ObservableSource<? extends TaskResult>> {
    final String code;
    final VideoDetailActivity activity;

    FailedTaskResultFunction(VideoDetailActivity videoDetailActivity, String code) {
        this.activity = videoDetailActivity;
        this.code = code;
    }

    @Override // io.reactivex.functions.Function
    public ObservableSource<? extends TaskResult> apply(@NonNull Throwable e) {
        TaskResult taskResult = new TaskResult();
        taskResult.setCode(this.code);
        taskResult.errCode = -1;
        return Observable.just(taskResult);
    }
}
