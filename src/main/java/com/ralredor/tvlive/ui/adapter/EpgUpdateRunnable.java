/*
 * Stores new playbills on the observer's channel, then, if the view's tag still equals the
 * observer's name, shows the current EPG title, or hides the line when the data is still not
 * valid. The channel is updated even when the view has moved on to another channel.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.util.List;

class EpgUpdateRunnable implements Runnable {

    final List playbills;

    final EpgObserver observer;

    EpgUpdateRunnable(EpgObserver observer, List playbills) {
        this.observer = observer;
        this.playbills = playbills;
    }

    @Override
    public void run() {
        try {
            observer.channel.setPlaybills(playbills);
            if (!observer.name.equals(observer.titleView.getTag())) {
                return;
            }
            if (observer.channel.isEpgValid()) {
                ViewUtils.showViews(observer.titleView);
                String epgTodayName = observer.channel.getCurrentEpgItem().getShowTitle();
                observer.titleView.setText(epgTodayName);
            } else {
                ViewUtils.makeInvisible(observer.titleView);
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }
}
