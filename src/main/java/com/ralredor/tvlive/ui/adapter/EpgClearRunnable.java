/*
 * Hides an EPG line through an EpgObserver, but only while the view's tag still equals the
 * observer's name, so a recycled view now showing another channel is left alone; any error is only
 * logged.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

class EpgClearRunnable implements Runnable {

    final EpgObserver observer;

    EpgClearRunnable(EpgObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            if (!observer.name.equals(observer.titleView.getTag())) {
                return;
            }
            ViewUtils.makeInvisible(observer.titleView);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }
}
