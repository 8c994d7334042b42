package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.util.List;

class EpgUpdateTask implements Runnable {
   final EpgObserver observer;
   final List playbills;

    EpgUpdateTask(EpgObserver epgObserver, List<ContentEntity> playbills) {
        this.observer = epgObserver;
        this.playbills = playbills;
    }

    @Override
    public void run() {
        try {
            // Playbills are stored on the channel before the tag check. Even when the view has
            // moved on, a later bind of this channel can then find them cached and show them
            // directly.
            observer.channel.setPlaybills(playbills);
            if (!observer.channelName.equals(observer.titleView.getTag())) {
                return;
            }
            if (observer.channel.isEpgValid()) {
                ViewUtils.showViews(observer.titleView);
                String showTitle = observer.channel.getCurrentEpgItem().getShowTitle();
                observer.titleView.setText(showTitle);

            } else {
                ViewUtils.makeInvisible(observer.titleView);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }
}
