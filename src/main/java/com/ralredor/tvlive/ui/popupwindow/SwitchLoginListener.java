/*
 * Carries a stream choice across a login. When the login manager reports success, it waits 800 ms
 * and then either tells the popup's switch listener that definition 0 was chosen or switches the
 * popup to the saved position and entity. A login failure does nothing.
 */
package com.ralredor.tvlive.ui.popupwindow;

import com.ralredor.tvlive.entity.channel.DefinitionEntity;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.tg.brick.utils.HandlerUtils;

class SwitchLoginListener implements DsjLoginMgr.OnLoginListener
{
    final SwitchStreamPopup switchStreamPopup;

    final boolean needLogin;

    final int position;

    final DefinitionEntity entity;

    SwitchLoginListener(SwitchStreamPopup popup, boolean needLogin, int position,DefinitionEntity entity){
        this.switchStreamPopup = popup;
        this.needLogin = needLogin;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onLoginSuccess(int loginType)
    {
        boolean needLogin2 = needLogin;
        int position2 = position;
        final DefinitionEntity entity2 = entity;
        HandlerUtils.postDelayed(() ->
        {
            // needLogin is true only for an HD row on a login stream. That case defers to the
            // listener instead of switching directly, and only the direct switch clears the
            // popup's loginListener.
            if (needLogin2)
            {
                switchStreamPopup.switchListener.onDefinitionSelected(0);
            } else
            {
                switchStreamPopup.switchDefinition(position2, entity2);
                switchStreamPopup.loginListener = null;
            }
        }, 800L);
    }

    @Override
    public void onLoginFailure(Throwable throwable)
    {
    }
}
