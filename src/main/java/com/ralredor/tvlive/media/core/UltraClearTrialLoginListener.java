/*
 * Completes the ultra-clear trial banner flow after a login succeeds. It waits 800 ms, then checks
 * isAdEnabled again. If that is true, it hides the banner's trial views and marks the trial as not
 * in use. Otherwise it calls the banner's onUpgradeClicked. A login failure is ignored.
 */
package com.ralredor.tvlive.media.core;

import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.VideoUltraClearTrialManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.tg.brick.utils.HandlerUtils;

class UltraClearTrialLoginListener implements DsjLoginMgr.OnLoginListener {
    final TrialBannerView owner;

    UltraClearTrialLoginListener(TrialBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess(int code) {
        HandlerUtils.postDelayed(() -> {
            if (LoginUserManager.getInstance().isAdEnabled()) {
                owner.hideTrialViews(); VideoUltraClearTrialManager.getInstance().setTrialUsing(false);
            } else {
                owner.onUpgradeClicked();
            }
        }, 800);
    }

    @Override
    public void onLoginFailure(Throwable e) {}
}
