/*
 * Binds each channel in a list to a row showing its name, current program, rounded logo and a
 * status tag, and opens playback when the row is tapped. onCreateViewHolder inflates one layout
 * for every row and passes layoutStyle to the holder, then onBindViewHolder fills it from the
 * channel at that position. The tag is set from an asynchronous offline-status check, so it can
 * change after the row first appears. The play source given to setPlaySource is read when a row is
 * tapped, not when it is bound.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.display.ProgramItemBinder;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.viewholder.ChannelViewHolder;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TagView;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
    /**
     * Reassigned on every bind, so it refers to the logo of the most recently bound row, not to
     * any particular channel.
     */
    ImageView logoView;
    protected Context context;
    protected int layoutStyle;
    /**
     * Kept by reference as passed in; getItemCount treats null as an empty list.
     */
    protected List<ChannelEntity> channels;
    private String playSource;

    public ChannelAdapter(Context context, List<ChannelEntity> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelEntity entity = channels.get(position);
        logoView = (ImageView) holder.getView(R.id.item_iv_channel_img);
        holder.setText(R.id.item_tv_channel_title, entity.getName());
        TextView itemTitle = (TextView) holder.getView(R.id.item_tv_channel_programme);

        ProgramItemBinder.bindChannelView(entity, itemTitle);

        String loadUrl;
        // With an empty cover, a poster address is derived from that cover and the channel id; a
        // non-empty cover is used as it is.
        if (TextUtils.isEmpty(entity.getCover())) {
            loadUrl = TrackFix.getInstance().handlerPoser(entity.getCover(), entity.getChannelId());
        } else {
            loadUrl = entity.getCover();
        }
        int radius = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6);
        // Addresses ending in .gif go to the GIF loader with the pixel radius; anything else,
        // including an empty address, goes to ImageLoader2's rounded display.
        if (!TextUtils.isEmpty(loadUrl) && loadUrl.endsWith(".gif")) {
            ImageViewLoader.loadGifWithRadius(logoView, loadUrl, radius);
        } else {
            ImageLoader2.getInstance().displayRounded(logoView, loadUrl, 6);
        }
        // The live button gets its own click registration, separate from the whole-row listener
        // set below.
        holder.addOnClickListener(R.id.item_tv_channel_live);
        final TagView tagView = (TagView) holder.getView(R.id.tag_view);
        final ChannelEntity channelEntity = entity;
        // A self-built tag (type 1) takes priority; otherwise a VIP channel seen by a user who is
        // not VIP gets type 2; otherwise the tag is hidden. The final locals let the callbacks
        // reach this binding's channel and view.
        DisposableObserver disposableObserver = new DisposableObserver<ChannelOfflineStatus>() {
            @Override
            public void onNext(ChannelOfflineStatus channelOfflineStatus) {
                if (channelOfflineStatus.isEnableShowSelfBuildTag()) {
                    tagView.setType(1);
                    ViewUtils.showViews(tagView);
                } else {
                    if (channelEntity.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                        tagView.setType(2);
                        ViewUtils.showViews(tagView);
                    } else {
                        ViewUtils.hideViews(tagView);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed check falls back to the VIP rule alone, so a VIP channel still shows
                // its tag to a non-VIP user.
                if (channelEntity.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                    tagView.setType(2);
                    ViewUtils.showViews(tagView);
                } else {
                    ViewUtils.hideViews(tagView);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        // Subscribing starts the check; its result can arrive after this method has returned.
        DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(entity).subscribe(disposableObserver);

        // The lambda reads playSource at tap time, so a later setPlaySource call also affects rows
        // that are already bound.
        holder.itemView.setOnClickListener(v -> IntentHelper.goPlayActivityReal(context, channelEntity, playSource));

    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_channel, parent, false);
        // Every row uses the same layout; viewType is not consulted.
        return new ChannelViewHolder(view, layoutStyle);
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

}
