/*
 * Binds recommended live-channel entries to rows with a title, a description or current programme
 * line, and a rounded cover. When an entry has no description, the text view is tagged with the
 * channel name. If that channel's guide isn't valid, an EpgObserver is subscribed to load its
 * playbills, and the follow-up tasks touch the view only while the tag still equals the observer's
 * name. Every such subscription is collected in one CompositeDisposable.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RecommendLives;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class RecommendChannelAdapter extends BaseQuickAdapter<RecommendLives.ChannelsBean, RecommendChannelAdapter.ChannelHolder> {

    /**
     * Holds each EpgObserver started by bindEpg so they can be disposed as a group.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private int coverRadius;

    public RecommendChannelAdapter(@Nullable List<RecommendLives.ChannelsBean> data) {
        super(R.layout.item_recommend_channel, data);
        // Cover corner radius: 6dp converted to pixels once.
        coverRadius = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6);
    }

    @Override
    protected void convert(@NonNull ChannelHolder holder, RecommendLives.ChannelsBean bean) {
        ChannelEntity channel = bean.getEntity();
        // Title order: the entry's own name, else the channel name for type 1 entries that have a
        // channel, else an empty string.
        String title = !TextUtils.isEmpty(bean.getChannelName()) ?
                bean.getChannelName() :
                (bean.getType() == 1 && channel != null ? channel.getName() : "");
        holder.setText(R.id.tv_recommend_title, title);
        AppCompatTextView epgTextView = holder.getView(R.id.tv_recommend_epg);
        // Tags the row with the channel whose programme it may show, so a late load for an
        // earlier item leaves it alone.
        epgTextView.setTag(TextUtils.isEmpty(bean.getDesc()) && channel != null ? channel.getName() : null);
        // A description takes priority over the guide; with neither a description nor a channel,
        // the view's text and visibility are not touched here.
        if (!TextUtils.isEmpty(bean.getDesc())) {
            ViewUtils.showViews(epgTextView);
            epgTextView.setText(bean.getDesc());
        } else if (channel != null) {
            bindEpg(channel, epgTextView);
        }
        AppCompatImageView imageView = holder.getView(R.id.aiv_recommend_cover);
        String coverUrl = "";
        // Cover order: the entry's own cover, else for type 1 channels a URL that TrackFix builds
        // from the channel's cover and id.
        if (!TextUtils.isEmpty(bean.getCover())) {
            coverUrl = bean.getCover();
        } else if (bean.getType() == 1 && channel != null) {
            coverUrl = TrackFix.getInstance().handlerPoser(channel.cover, channel.getChannelId());
        }
        // URLs ending in .gif go through the GIF loader; anything else, including an empty URL, is
        // loaded at 128x72dp with centre crop and the rounded corners.
        if (!TextUtils.isEmpty(coverUrl) && coverUrl.endsWith(".gif")) {
            ImageViewLoader.loadGifWithRadius(imageView, coverUrl, 0);
        } else {
            ImageLoader2.getInstance().load(
                    imageView,
                    new ImageOptions.ImageOptionsBuilder().setUrl(coverUrl)
                            .setSize(
                                    DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 128),
                                    DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 72))
                            .setCenterCrop(true)
                            .setPlaceholder(R.drawable.channel_cover_default)
                            .setCircleCrop(false)
                            .setRadius(coverRadius)
                            .build()
            );
        }
        // Row, cover and title all report taps through the child-click listener.
        holder.addOnClickListener(R.id.ll_recommend_item, R.id.aiv_recommend_cover, R.id.tv_recommend_title);
    }

    /**
     * Either shows the current programme title at once, or hides the view and starts an
     * asynchronous playbill load for the channel.
     */
    private void bindEpg(ChannelEntity channelEntity, AppCompatTextView epgTextView) {
        if (channelEntity == null || epgTextView == null) {
            return;
        }
        if (!channelEntity.isEpgValid()) {
            ViewUtils.hideViews(epgTextView);
            // The observer carries the channel and the view so the result can be applied to this
            // row later.
            EpgObserver observer = new EpgObserver(this, channelEntity, epgTextView);
            VideoDetailDataManager.getInstance()
                    .loadPlaybills(channelEntity.channelId, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer);
            if (disposables != null) {
                disposables.add(observer);
            }
        } else {
            ViewUtils.showViews(epgTextView);
            epgTextView.setText(channelEntity.getCurrentEpgItem().getShowTitle());
        }
    }

    static class ChannelHolder extends BaseViewHolder {

        public ChannelHolder(View view) {
            super(view);
        }
    }
}
