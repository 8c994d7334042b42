/*
 * Hides the observer's title view only while the view's tag still equals the observer's name; any
 * error is logged rather than thrown.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

class EpgHideTask implements Runnable {
    final EpgObserver observer;

    EpgHideTask(EpgObserver epgObserver) {
        this.observer = epgObserver;
    }

    @Override
    public void run() {
        try {
            // The tag check skips views that a recycled row has since retagged for a different
            // name.
            if (observer.name.equals(observer.titleView.getTag())) {
                ViewUtils.makeInvisible(observer.titleView);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }
}
