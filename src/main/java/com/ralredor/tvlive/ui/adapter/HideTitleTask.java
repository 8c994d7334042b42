/*
 * Runnable that makes the observer's title view invisible only while the view's tag still equals
 * the observer's name, leaving a view rebound to another channel untouched. Any Throwable is
 * logged.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

class HideTitleTask implements Runnable {
    final EpgObserver observer;

    HideTitleTask(EpgObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            if (observer.name.equals(observer.titleView.getTag())) {
                ViewUtils.makeInvisible(observer.titleView);
            }
        } catch (Throwable t) {
            LogUtil.i(t);
        }
    }
}
