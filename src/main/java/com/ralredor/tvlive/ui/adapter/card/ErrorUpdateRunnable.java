/*
 * On a failed playbill load, hides the epg view only if its tag still equals the channel name, so
 * a view rebound to another channel is untouched; exceptions are logged.
 */
package com.ralredor.tvlive.ui.adapter.card;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

class ErrorUpdateRunnable implements Runnable {
    final EpgObserver observer;

    ErrorUpdateRunnable(EpgObserver epgObserver) {
        this.observer = epgObserver;
    }

    @Override
    public void run() {
        try {
            if (observer.channelName.equals(observer.epgView.getTag())) {
                ViewUtils.makeInvisible(observer.epgView);
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }
}
