/*
 * Runs on the main thread after a province row's playbill load fails and hides that row's program
 * line, logging any exception.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

class EpgErrorRunnable implements Runnable {
    final EpgObserver observer;

    EpgErrorRunnable(EpgObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            // Skipped when the tag no longer matches, meaning the row now shows another channel.
            if (observer.name.equals(observer.titleView.getTag())) {
                ViewUtils.makeInvisible(observer.titleView);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }
}
