/*
 * Runnable that saves a loaded playbill list on the observer's channel. It then updates the title
 * view, but only while the view's tag still equals the observer's name: it shows the current
 * program title when the channel's EPG is valid and hides the view otherwise. Any Throwable is
 * logged.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.util.List;

class EpgUpdateTask implements Runnable {
    final EpgObserver observer;
    final List list;

    EpgUpdateTask(EpgObserver observer, List list) {
        this.observer = observer;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            // The playbills are saved before the tag check, so the channel keeps them even when
            // the view now shows another item.
            observer.channel.setPlaybills(list);

            // the view may have been rebound to another channel meanwhile
            if (!observer.name.equals(observer.titleView.getTag())) {
                return;
            }

            if (observer.channel.isEpgValid()) {
                ViewUtils.showViews(observer.titleView);
                String programName = observer.channel.getCurrentEpgItem().getShowTitle();
                observer.titleView.setText(programName);
            } else {
                ViewUtils.makeInvisible(observer.titleView);
            }
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }
}
