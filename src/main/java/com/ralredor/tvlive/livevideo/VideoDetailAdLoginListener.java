/*
 * Waits for the result of a login tied to one ad. When login succeeds, it performs the ad's jump
 * through IntentHelper with the ad's jump type, value and id, then clears the activity's
 * loginListener. A failed login does nothing, so the jump never happens.
 */
package com.ralredor.tvlive.livevideo;

import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.utils.IntentHelper;

class VideoDetailAdLoginListener implements DsjLoginMgr.OnLoginListener {
    final DsjAdBean dsjAdBean;
    final VideoDetailActivity activity;

    VideoDetailAdLoginListener(VideoDetailActivity videoDetailActivity, DsjAdBean dsjAdBean) {
        this.activity = videoDetailActivity;
        this.dsjAdBean = dsjAdBean;
    }

    @Override // com.ralredor.tvlive.manager.DsjLoginMgr.OnLoginListener
    public void onLoginFailure(Throwable e) {
    }

    @Override // com.ralredor.tvlive.manager.DsjLoginMgr.OnLoginListener
    public void onLoginSuccess(int i) {
        IntentHelper.adJump(this.activity.mContext, this.dsjAdBean.getJumpType(), this.dsjAdBean.getJumpValue(), this.dsjAdBean.getId(), this.activity.baseCallback);
        this.activity.loginListener = null;
    }
}
