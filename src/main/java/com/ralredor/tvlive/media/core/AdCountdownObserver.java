/*
 * Receives ticks from the ad display timer in PlayDetailAdView and hides every ad child view when
 * the tick carrying 9 arrives or the stream fails; subscription and completion do nothing.
 */
package com.ralredor.tvlive.media.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AdCountdownObserver implements Observer<Long> {
    final PlayDetailAdView adView;

    AdCountdownObserver(PlayDetailAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Long aLong) {
        if (aLong == 9) {
            adView.hideAll();
        }
    }

    @Override
    public void onError(Throwable e) {
        adView.hideAll();
    }

    @Override
    public void onComplete() {
    }
}
