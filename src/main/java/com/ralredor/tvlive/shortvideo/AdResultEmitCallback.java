/*
 * Adapts an ad-load callback to an RxJava ObservableEmitter held in a field. Neither callback
 * reads its argument: the loaded ads and the error are both dropped. The list given to the
 * constructor goes out unchanged as one onNext followed by onComplete.
 */
package com.ralredor.tvlive.shortvideo;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

// Emits the pending item list once the ad request finishes, whether it succeeded or failed.
class AdResultEmitCallback implements com.ralredor.tvlive.callback.AdLoadCallback {

    final ObservableEmitter emitter;
    final List data;

    AdResultEmitCallback(ObservableOnSubscribe<?> source, ObservableEmitter emitter, List itemBeans) {
        this.emitter = emitter;
        this.data = itemBeans;
    }

    @Override
    public void onAdLoaded(List<NativeUnifiedADData> unifiedADDatas) {
        // onNext has to come before onComplete, because an emitter that has completed ignores any
        // later items.
        AdResultEmitCallback.this.emitter.onNext(AdResultEmitCallback.this.data);
        AdResultEmitCallback.this.emitter.onComplete();
    }

    @Override
    public void onAdError(AdError error) {
        AdResultEmitCallback.this.emitter.onNext(AdResultEmitCallback.this.data);
        AdResultEmitCallback.this.emitter.onComplete();
    }
}
