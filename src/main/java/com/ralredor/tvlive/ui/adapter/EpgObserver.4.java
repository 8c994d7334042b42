package com.ralredor.tvlive.ui.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Receives the loaded playbills and posts all view work to the main thread, since results can
 * arrive off it.
 */
class EpgObserver extends DisposableObserver<List<ContentEntity>> {
    final ChannelEntity entity;
    final AppCompatTextView view;

    EpgObserver(RecommendChannelAdapter adapter, ChannelEntity entity, AppCompatTextView view) {
        this.entity = entity;
        this.view = view;
    }

    @Override
    public void onNext(@NonNull List<ContentEntity> list) {
        HandlerUtils.post(new EpgApplyTask(this, list));
    }

    @Override
    public void onError(@NonNull Throwable e) {
        HandlerUtils.post(new EpgFailTask(this));
    }

    @Override
    public void onComplete() {

    }
}
