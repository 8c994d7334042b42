package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.ViewUtils;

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
        ViewUtils.hideViews(observer.titleView);
    }
}
