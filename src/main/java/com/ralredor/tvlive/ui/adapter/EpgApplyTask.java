/*
 * Runnable that stores loaded programmes on the observer's channel, then shows the current
 * programme title in the row's title view, or hides the view when the guide isn't valid or
 * anything throws.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.utils.ViewUtils;

import java.util.List;
import java.util.Objects;

class EpgApplyTask implements Runnable {
    final EpgObserver observer;
    final List<ContentEntity> programs;

    EpgApplyTask(EpgObserver observer, List<ContentEntity> programs) {
        this.observer = observer;
        this.programs = programs;
    }

    @Override
    public void run() {
        try {
            // Playbills are stored before the tag check, so the channel keeps the data even when
            // the row has since moved on to another item.
            observer.channel.setPlaybills(programs);
            // the row may have been rebound to another item meanwhile
            if (!Objects.equals(observer.name, observer.titleView.getTag())) {
                return;
            }
            if (observer.channel.isEpgValid()) {
                ViewUtils.showViews(observer.titleView);
                String title = observer.channel.getCurrentEpgItem().getShowTitle();
                observer.titleView.setText(title);
            } else {
                ViewUtils.hideViews(observer.titleView);
            }
        } catch (Throwable e) {
            ViewUtils.hideViews(observer.titleView);
        }
    }
}
