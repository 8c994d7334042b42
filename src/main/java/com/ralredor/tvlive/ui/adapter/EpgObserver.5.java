package com.ralredor.tvlive.ui.adapter;

import android.widget.TextView;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Receives playbills for one channel and posts the view work to the main thread. The subtitle is
 * touched only if it still carries this channel's name as its tag.
 */
class EpgObserver extends DisposableObserver<List<ContentEntity>> {
    final ChannelEntity channel;
    final String channelName;
    final TextView titleView;

    EpgObserver(UserVipSubListAdapter adapter, ChannelEntity channelEntity, String tagName, TextView subTitle) {
        this.channel = channelEntity;
        this.channelName = tagName;
        this.titleView = subTitle;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        HandlerUtils.post(new EpgHideTask(this));
    }

    @Override
    public void onNext(@NonNull List<ContentEntity> playbills) {
        HandlerUtils.post(new EpgUpdateTask(this,playbills));
    }

    @Override
    public void onComplete() {

    }
}
