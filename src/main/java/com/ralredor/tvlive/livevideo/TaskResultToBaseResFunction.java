/*
 * Maps a TaskResult to a new BaseRes that carries the same errCode. It sets msg to "vip" only when
 * the reward type is 4; other reward types leave msg at the BaseRes default.
 */
package com.ralredor.tvlive.livevideo;

import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.resp.BaseRes;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

class TaskResultToBaseResFunction implements Function<TaskResult, BaseRes> {
    final VideoDetailActivity activity;

    TaskResultToBaseResFunction(VideoDetailActivity videoDetailActivity) {
        this.activity = videoDetailActivity;
    }

    @Override // io.reactivex.functions.Function
    public BaseRes apply(@NonNull TaskResult taskResult) {
        BaseRes baseRes = new BaseRes();
        baseRes.errCode = taskResult.errCode;
        if (taskResult.getRewardType() == 4) {
            baseRes.msg = "vip";
        }
        return baseRes;
    }
}
