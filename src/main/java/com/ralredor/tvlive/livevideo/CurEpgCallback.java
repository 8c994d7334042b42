/*
 * Receives the integer result of an action on one programme entry. On a result of 0 it makes that
 * entry the activity's current EPG item and redraws the activity's list. Any other result, or a
 * failure, is only logged.
 */
package com.ralredor.tvlive.livevideo;

import com.ralredor.tvlive.base.ResultCallback;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.utils.LogUtil;

class CurEpgCallback implements ResultCallback<Integer> {
    final ContentEntity contentEntity;
    final VideoDetailActivity activity;

    CurEpgCallback(VideoDetailActivity videoDetailActivity, ContentEntity contentEntity) {
        this.activity = videoDetailActivity;
        this.contentEntity = contentEntity;
    }

    @Override // com.ralredor.tvlive.base.ResultCallback
    public void onFail(Integer num) {
        LogUtil.d("WYY", "fail-->" + num);
    }

    @Override // com.ralredor.tvlive.base.ResultCallback
    public void onSuccess(Integer num) {
        LogUtil.d("WYY", "success-->" + num);
        if (num.intValue() == 0) {
            this.activity.curEpg = this.contentEntity;
            // The adapter may not exist yet, so the redraw is skipped while it is null.
            if (this.activity.sAdapter != null) {
                this.activity.sAdapter.notifyDataSetChanged();
            }
        }
    }
}
