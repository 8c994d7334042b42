/*
 * Completes the replay-trial prompt after a login succeeds. It waits 1000 ms, then checks
 * LoginUserManager.isAdEnabled again. If that is true, it clears the owner's trialEnded flag,
 * resets the TrialHintView, reports true to the callback, and resumes the trial when the
 * controller is not already in one. Otherwise it opens the pay shop with the same callback. A
 * login failure is ignored.
 */
package com.ralredor.tvlive.media.core;

import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.utils.IntentHelper;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.theme.LoginUserManager;

class ReplayTrialLoginListener implements DsjLoginMgr.OnLoginListener {
    final TrialHintView owner;
    final BaseCallback callback;

    ReplayTrialLoginListener(TrialHintView owner, BaseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(int code) {
        HandlerUtils.postDelayed(()->{
            if (LoginUserManager.getInstance().isAdEnabled()) {
                owner.trialEnded = false;
                owner.reset();
                if (callback != null) callback.call(true);
                if (owner.playbackController != null && !owner.playbackController.isInTrial()) {
                    owner.playbackController.resumeTrial();
                }
            } else {
                IntentHelper.startPayShopWithSource(owner.context, "回看试看贴片按钮", callback);
            }
        }, 1000);
    }

    @Override
    public void onLoginFailure(Throwable e) {}
}
