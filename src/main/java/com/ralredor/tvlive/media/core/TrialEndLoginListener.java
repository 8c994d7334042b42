/*
 * Completes the trial-ended prompt after a login succeeds. It waits 1000 ms, then checks
 * isAdEnabled again. If that is true, it clears trialEnded, resets the TrialHintView, reports true
 * to the callback, and resumes the trial when the controller is not already in one. Otherwise it
 * sends the owner to payment with the model's end jump URL. A login failure is ignored.
 */
package com.ralredor.tvlive.media.core;

import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.TrialConfigModel;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.tg.brick.utils.HandlerUtils;

class TrialEndLoginListener implements DsjLoginMgr.OnLoginListener {
    final TrialHintView owner;
    final BaseCallback callback;
    final TrialConfigModel model;

    TrialEndLoginListener(TrialHintView owner, BaseCallback callback, TrialConfigModel model) {
        this.owner = owner;
        this.callback = callback;
        this.model = model;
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
                owner.jumpToPay(model.getEndJumpUrl(), callback);
            }
        }, 1000);
    }

    @Override
    public void onLoginFailure(Throwable e) {}
}
