package com.ralredor.tvlive.ui.adapter;

import android.widget.TextView;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Receives playbills for one channel and hands every result to the main thread. The matching
 * channel name and view travel with it, so stale updates can be dropped there.
 */
class EpgObserver extends DisposableObserver<List<ContentEntity>> {
    final ChannelEntity channel;
    final String name;
    final TextView titleView;

    EpgObserver(GoodEpisodeSubjectDetailListAdapter adapter, ChannelEntity channel, String name, TextView titleView) {
        this.channel = channel;
        this.name = name;
        this.titleView = titleView;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // A failed load hides the program line, and only if the view still shows this channel.
        HandlerUtils.post(new HideTitleTask(this));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(@NonNull List<ContentEntity> contentEntities) {
        // Runs on the main thread via HandlerUtils because the task touches views.
        HandlerUtils.post(new EpgUpdateTask(this, contentEntities));
    }
}
