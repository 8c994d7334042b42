package com.ralredor.tvlive.ui.adapter;

import android.widget.TextView;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Callbacks may arrive on any thread, so every view update is posted to the main thread. Disposing
 * it through the fragment stops later callbacks.
 */
class EpgObserver extends DisposableObserver<List<ContentEntity>> {

    final String channelName;

    final TextView epgView;

    final ChannelEntity channel;

    EpgObserver(ChannelSportsListAdapter adapter, ChannelEntity channel, String channelName, TextView epgView) {
        this.channel = channel;
        this.channelName = channelName;
        this.epgView = epgView;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        HandlerUtils.post(new EpgClearRunnable(this));
    }

    @Override
    public void onNext(@NonNull List<ContentEntity> list) {
        // The list is handed over unchanged. EpgUpdateRunnable checks whether it makes the
        // channel's EPG valid.
        HandlerUtils.post(new EpgUpdateRunnable(this, list));
    }

    @Override
    public void onComplete() {
    }
}
