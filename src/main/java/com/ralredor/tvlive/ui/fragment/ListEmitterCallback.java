/*
 * Bridges an ad callback to an RxJava emitter: whichever of its two callbacks fires, the held list
 * is emitted once and the stream then completes, so subscribers get the items whether or not the
 * ad succeeded.
 */
package com.ralredor.tvlive.ui.fragment;

import com.ralredor.tvlive.callback.AdCallback;

import io.reactivex.ObservableEmitter;

import java.util.List;

class ListEmitterCallback implements AdCallback {

    final ObservableEmitter emitter;
    final List items;

    ListEmitterCallback(ChannelVideoListFragment fragment, ObservableEmitter emitter, List items) {
        this.emitter = emitter;
        this.items = items;
    }

    @Override
    public void onSuccess() {
        this.emitter.onNext(this.items);
        this.emitter.onComplete();
    }

    @Override
    public void onFallback() {
        this.emitter.onNext(this.items);
        this.emitter.onComplete();
    }
}
