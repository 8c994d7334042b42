package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.ViewUtils;

import java.util.Objects;

/**
 * Keeps the EPG line hidden after a failed load, matching the state bindEpg set before loading.
 */
class EpgFailTask implements Runnable {
    final EpgObserver observer;

    EpgFailTask(EpgObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // a row rebound to another item meanwhile is left alone
        if (Objects.equals(observer.name, observer.titleView.getTag())) {
            ViewUtils.hideViews(observer.titleView);
        }
    }
}
