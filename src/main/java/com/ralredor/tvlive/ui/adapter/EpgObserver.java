package com.ralredor.tvlive.ui.adapter;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Receives the playbills of one channel row and hands every result to the main thread, where the
 * row's program line is updated by the task of the list the row belongs to (each list shows a
 * result, or a failure, its own way). The channel name travels with it, so that a row rebound to
 * another channel meanwhile is left alone. Callbacks may arrive on any thread; disposing the
 * observer through its fragment stops later ones.
 */
class EpgObserver extends DisposableObserver<List<ContentEntity>> {
    private static final int PROVINCE_LIST = 0;
    private static final int SPORTS_LIST = 1;
    private static final int TOPIC_LIST = 2;
    private static final int RECOMMEND_LIST = 3;
    private static final int VIP_SUB_LIST = 4;

    private final int list;
    final ChannelEntity channel;
    /** The name the row's view is tagged with. */
    final String name;
    final TextView titleView;

    EpgObserver(ChannelProvinceListAdapter adapter, ChannelEntity entity, String name, TextView titleView) {
        this(PROVINCE_LIST, entity, name, titleView);
    }

    EpgObserver(ChannelSportsListAdapter adapter, ChannelEntity channel, String channelName, TextView epgView) {
        this(SPORTS_LIST, channel, channelName, epgView);
    }

    EpgObserver(GoodEpisodeSubjectDetailListAdapter adapter, ChannelEntity channel, String name, TextView titleView) {
        this(TOPIC_LIST, channel, name, titleView);
    }

    EpgObserver(RecommendChannelAdapter adapter, ChannelEntity entity, AppCompatTextView view) {
        this(RECOMMEND_LIST, entity, entity.getName(), view);
    }

    EpgObserver(UserVipSubListAdapter adapter, ChannelEntity channelEntity, String tagName, TextView subTitle) {
        this(VIP_SUB_LIST, channelEntity, tagName, subTitle);
    }

    private EpgObserver(int list, ChannelEntity channel, String name, TextView titleView) {
        this.list = list;
        this.channel = channel;
        this.name = name;
        this.titleView = titleView;
    }

    @Override
    public void onNext(@NonNull List<ContentEntity> playbills) {
        switch (list) {
            case PROVINCE_LIST:
                HandlerUtils.post(new EpgSuccessRunnable(this, playbills));
                break;
            case SPORTS_LIST:
                // The list is handed over unchanged. EpgUpdateRunnable checks whether it makes the
                // channel's EPG valid.
                HandlerUtils.post(new EpgUpdateRunnable(this, playbills));
                break;
            case RECOMMEND_LIST:
                HandlerUtils.post(new EpgApplyTask(this, playbills));
                break;
            default:
                HandlerUtils.post(new EpgUpdateTask(this, playbills));
                break;
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        switch (list) {
            case PROVINCE_LIST:
                HandlerUtils.post(new EpgErrorRunnable(this));
                break;
            case SPORTS_LIST:
                HandlerUtils.post(new EpgClearRunnable(this));
                break;
            case TOPIC_LIST:
                // A failed load hides the program line, and only if the view still shows this
                // channel.
                HandlerUtils.post(new HideTitleTask(this));
                break;
            case RECOMMEND_LIST:
                HandlerUtils.post(new EpgFailTask(this));
                break;
            default:
                HandlerUtils.post(new EpgHideTask(this));
                break;
        }
    }

    @Override
    public void onComplete() {
    }
}
