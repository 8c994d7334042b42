/*
 * Relays a login result from DsjLoginMgr to a PlayerControlBar. On success it opens the stored ad
 * through jumpAd and then clears the bar's loginListener field. A failure is ignored.
 */
package com.ralredor.tvlive.media.core;

import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.manager.DsjLoginMgr;

class AdLoginListener implements DsjLoginMgr.OnLoginListener {
    final PlayerControlBar owner;
    final DsjAdBean adBean;

    AdLoginListener(PlayerControlBar owner, DsjAdBean adBean) {
        this.owner = owner;
        this.adBean = adBean;
    }

    @Override
    public void onLoginSuccess(int code) {
        owner.jumpAd(adBean);
        owner.loginListener = null;
    }

    @Override
    public void onLoginFailure(Throwable e) {}
}
