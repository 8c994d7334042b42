/*
 * Applies loaded playbills by storing them on the channel entity first, and then updates the epg
 * view only if its tag still equals this channel's name.
 */
package com.ralredor.tvlive.ui.adapter.card;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.util.List;

class EpgUpdateRunnable implements Runnable {
    final EpgObserver observer;
    final List playbills;

    EpgUpdateRunnable(EpgObserver epgObserver, List list) {
        this.observer = epgObserver;
        this.playbills = list;
    }

    @Override
    public void run() {
        try {
            observer.channel.setPlaybills(playbills);
            // A recycled view now tagged with another channel is left alone, though the entity
            // still keeps the data.
            if (!observer.channelName.equals(observer.epgView.getTag())) {
                return;
            }
            if (observer.channel.isEpgValid()) {
                ViewUtils.showViews(observer.epgView);
                String epgTitle = observer.channel.getCurrentEpgItem().getShowTitle();
                observer.epgView.setText(epgTitle);
            } else {
                ViewUtils.makeInvisible(observer.epgView);
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }
}
