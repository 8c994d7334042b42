/*
 * Receives the playbill list loaded for one channel tile and hands the result to a runnable
 * through HandlerUtils.post: EpgUpdateRunnable on data, ErrorUpdateRunnable on failure. The holder
 * argument is not stored; only the channel, its name and the view are kept.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.widget.TextView;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

class EpgObserver extends DisposableObserver<List<ContentEntity>> {

    final ChannelEntity channel;
    final String channelName;
    final TextView epgView;

    EpgObserver(ChannelCardViewHolder holder, ChannelEntity channel, String channelName, TextView epgView) {
        this.channel = channel;
        this.channelName = channelName;
        this.epgView = epgView;
    }

    @Override
    public void onNext(@NonNull List<ContentEntity> list) {
        HandlerUtils.post(new EpgUpdateRunnable(this, list));
    }

    @Override
    public void onError(@NonNull Throwable e) {
        HandlerUtils.post(new ErrorUpdateRunnable(this));
    }

    @Override
    public void onComplete() {

    }
}
