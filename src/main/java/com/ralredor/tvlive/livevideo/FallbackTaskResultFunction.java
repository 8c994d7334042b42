/*
 * RxJava error handler that replaces any Throwable with a single TaskResult holding only the
 * stored task code, so later steps still receive a result for that code instead of an error.
 */
package com.ralredor.tvlive.livevideo;

import com.ralredor.tvlive.entity.TaskResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

class FallbackTaskResultFunction implements Function<Throwable, ObservableSource<TaskResult>> {
    final String code;
    final VideoDetailActivity activity;

    FallbackTaskResultFunction(VideoDetailActivity videoDetailActivity, String code) {
        this.activity = videoDetailActivity;
        this.code = code;
    }

    @Override // io.reactivex.functions.Function
    public ObservableSource<TaskResult> apply(@NonNull Throwable e) {
        TaskResult taskResult = new TaskResult();
        taskResult.setCode(this.code);
        // Unlike FailedTaskResultFunction, errCode is not set here and keeps whatever value
        // TaskResult's constructor gives it.
        return Observable.just(taskResult);
    }
}
