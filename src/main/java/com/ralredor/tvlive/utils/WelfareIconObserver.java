/*
 * Receives the welfare status and fills the operate icon row: on success and on error it applies
 * the same margin, index and show count and loads site 16, but only a successful result passes a
 * listener that may add a material.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.entity.WelfareStatusResponse;
import com.ralredor.tvlive.widget.operate.DsjOperateIconRv;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class WelfareIconObserver implements Observer<WelfareStatusResponse> {

    final DsjOperateIconRv iconRv;
    WelfareIconObserver(CoinSignPresenter outer,DsjOperateIconRv dsjOperateIconRv) {
        this.iconRv = dsjOperateIconRv;
    }
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(WelfareStatusResponse response) {
        iconRv.setMargin(30);
        iconRv.setXiaomanIndex(0);
        iconRv.setShowCount(4.5f);
        iconRv.loadSite(16, new WelfareIconLoadListener(this,response));
    }

    @Override
    public void onError(Throwable e) {
        iconRv.setMargin(30);
        iconRv.setXiaomanIndex(0);
        iconRv.setShowCount(4.5f);
        // A null listener means nothing is added once loading completes.
        iconRv.loadSite(16, null);
    }

    @Override
    public void onComplete() {

    }
}
