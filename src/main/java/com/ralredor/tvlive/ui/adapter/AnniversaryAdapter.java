/*
 * Feeds a RecyclerView with a header row, followed by either one row per channel or a single
 * empty-state row. setChannels replaces the list, marks the data as loaded and refreshes
 * everything. getItemCount and getItemViewType work out the row layout from the list size and that
 * loaded flag, and onCreateViewHolder inflates the matching holder. Binding a channel row starts
 * an offline-status check that toggles a tag view. When the channel's guide data is not valid,
 * binding also loads playbills to fill in the current programme title. Row taps go to the listener
 * set through setItemClickListener, which receives the bound channel.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.ChannelClickListener;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.fragment.AnniversaryFragment;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnniversaryAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, resources and dp conversion: the fragment's activity when a fragment is
     * given, otherwise the application context.
     */
    private Context context;
    /**
     * Poster size in pixels, converted from 130 by 75 dp at construction; the image loader is
     * asked for this same size.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * itemPadding (15 dp) pads each channel row; itemSpacing (6 dp) is the poster's corner radius,
     * not a gap between rows.
     */
    private int itemPadding = 0;
    private int itemSpacing = 0;
    private ChannelClickListener itemClickListener = null;
    private ChannelInfoDao channelInfoDao = null;
    /**
     * Collects the offline-status subscriptions made while binding; each channel-row bind adds
     * one.
     */
    private CompositeDisposable disposables;
    /**
     * Never null after construction; setChannels copies entries into this list instead of keeping
     * the caller's list.
     */
    private List<ChannelEntity> channels = null;
    /**
     * False until the first setChannels call; getItemCount uses it to decide whether an empty list
     * shows an empty row, and the empty row uses it to choose its tip text.
     */
    private boolean dataLoaded;
    /**
     * Held weakly so the adapter does not keep the fragment alive; the image loader gets null once
     * the fragment is collected or when none was given.
     */
    private WeakReference<AnniversaryFragment> fragmentRef;

    /**
     * A null fragment is accepted: resources then come from the application context and images
     * load without a fragment.
     */
    public AnniversaryAdapter(AnniversaryFragment fragment) {
        if (fragment == null) {
            this.fragmentRef = null;
            this.context = GlobalApplication.appContext;
        } else {
            this.fragmentRef = new WeakReference<>(fragment);
            this.context = fragment.getActivity();
        }
        this.channels = new ArrayList<>();
        itemWidth = DisplayUtil.dpToPx(context, 130f);
        itemHeight = DisplayUtil.dpToPx(context, 75f);
        itemSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 6f);
        itemPadding = DisplayUtil.dpToPx(context, 15f);
        disposables = new CompositeDisposable();
        channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
        final Handler handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null both when no fragment was given and when the referenced fragment has been
     * collected.
     */
    private @Nullable
    AnniversaryFragment getFragment() {
        if (fragmentRef == null) {
            return null;
        }
        return fragmentRef.get();
    }

    /**
     * Null or empty input leaves the list empty, which, with the loaded flag now set, yields the
     * header plus the empty row; for example, three channels give four rows.
     */
    public void setChannels(List<ChannelEntity> channels) {
        this.dataLoaded = true;
        this.channels.clear();
        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // header, plus either the channels or (once loaded) an empty view
        if (channels == null || channels.isEmpty()) {
            // Example: before any setChannels call only the header shows (1 row); after an empty
            // load the header and the empty row show (2 rows).
            return dataLoaded ? 2 : 1;
        }
        // The header takes position 0, so channel i sits at adapter position i + 1.
        return channels.size() + 1;
    }

    /**
     * 0 is the header, 2 the empty row and 1 a channel row; onCreateViewHolder maps these same
     * values to layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (channels == null || channels.isEmpty()) {
            return 2;
        }
        return 1;
    }

    public void setItemClickListener(ChannelClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row takes no per-item data.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            AnniversaryFragment fragment = getFragment();
            ImageOptions.ImageOptionsBuilder emptyOptions = new ImageOptions.ImageOptionsBuilder();
            emptyOptions.setResourceId(R.drawable.img_channellist_empty);
            // The empty-state image is requested at 160 by 95 dp.
            emptyOptions.setSize(DisplayUtil.dpToPx(context, 160f), DisplayUtil.dpToPx(context, 95f));
            imageLoader.load(fragment, emptyViewHolder.emptyImage, emptyOptions.build());
            // The tip string is chosen by whether setChannels has been called.
            if (dataLoaded) {
                emptyViewHolder.emptyText.setText(context.getResources().getString(R.string.no_anniversary_data_tips_2));
            } else {
                emptyViewHolder.emptyText.setText(context.getResources().getString(R.string.no_anniversary_data_tips));
            }
        } else {
            // Any failure while binding a channel row is caught and printed, which can leave the
            // row partly bound.
            try {
                final ChannelViewHolder2 holder2 = (ChannelViewHolder2) holder;
                holder2.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_light_d2));
                // Position 1 is the first channel, so the list index is one less than the
                // position.
                final ChannelEntity channelEntity = channels.get(position - 1);
                // The first channel row gets no top padding so it sits directly under the header;
                // later rows are padded on every side except the right.
                if (position == 1) {
                    holder2.itemLayout.setPadding(itemPadding, 0, 0, itemPadding);
                } else {
                    holder2.itemLayout.setPadding(itemPadding, itemPadding, 0, itemPadding);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder2.poster.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                // An isVip value of 1 shows the badge; any other value hides it, which also resets
                // a recycled view.
                if (channelEntity.getIsVip() == 1) {
                    holder2.vipView.setVisibility(View.VISIBLE);
                } else {
                    holder2.vipView.setVisibility(View.GONE);
                }
                final TextView selfBuildTagView = holder2.selfBuildTag;
                // Looks up the stored channel by channel id and asks DsjRiskManager whether to
                // show the self-build tag; the tag view is captured before the call, and an error
                // hides it.
                disposables.add(DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(channelInfoDao.queryChannelById(channelEntity.getChannelId()))
                        .subscribeWith(new DisposableObserver<ChannelOfflineStatus>() {
                            @Override
                            public void onNext(ChannelOfflineStatus channelOfflineStatus) {
                                if (channelOfflineStatus.isEnableShowSelfBuildTag()) {
                                    ViewUtils.showViews(selfBuildTagView);
                                } else {
                                    ViewUtils.hideViews(selfBuildTagView);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ViewUtils.hideViews(selfBuildTagView);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
                // Applies the width and height set on the poster's params above.
                holder2.poster.setLayoutParams(layoutParams);
                holder2.poster.setScaleType(ImageView.ScaleType.FIT_XY);
                String cover = TrackFix.getInstance().handlerPoser(channelEntity.cover, channelEntity.getChannelId());
                // Covers ending in .gif go to the GIF loader with a zero radius; all other covers,
                // including an empty one, go through ImageLoader2 with a placeholder, no animation
                // and rounded corners.
                if (!TextUtils.isEmpty(cover) && cover.endsWith(".gif")) {
                    ImageViewLoader.loadGifWithRadius(holder2.poster, cover, 0);
                } else {
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    AnniversaryFragment fragment = getFragment();
                    ImageView posterView = holder2.poster;
                    ImageOptions.ImageOptionsBuilder posterOptions = new ImageOptions.ImageOptionsBuilder();
                    posterOptions.setUrl(cover);
                    posterOptions.setAnimate(false);
                    posterOptions.setPlaceholder(R.drawable.ic_image_channel_default);
                    posterOptions.setTarget(new ImageViewTarget(holder2.poster));
                    posterOptions.setCenterCrop(false);
                    posterOptions.setSize(itemWidth, itemHeight);
                    posterOptions.setRadius(itemSpacing);
                    imageLoader.load(fragment, posterView, posterOptions.build());
                }
                holder2.title.setText(channelEntity.getName());
                final String channelName = channelEntity.getName();
                // The channel name is stored as the guide view's tag so that the async callbacks
                // can tell whether this holder still shows the same channel.
                holder2.epgName.setTag(channelEntity.getName());
                // Without a valid current guide, the title view is hidden and playbills are
                // loaded; otherwise the current item's title is shown at once.
                if (!channelEntity.isEpgValid()) {
                    ViewUtils.hideViews(holder2.epgName);
                    DisposableObserver epgObserver = new DisposableObserver<List<ContentEntity>>() {
                        @Override
                        public void onNext(@NonNull List<ContentEntity> contentEntities) {
                            // The playbills are stored on the entity before the view check, so the
                            // data is kept even if this holder now shows another channel.
                            channelEntity.setPlaybills(contentEntities);
                            try {
                                // the holder may have been rebound to another channel meanwhile
                                if (!channelName.equals(holder2.epgName.getTag())) {
                                    return;
                                }
                                if (channelEntity.isEpgValid()) {
                                    ViewUtils.showViews(holder2.epgName);
                                    holder2.epgName.setText(channelEntity.getCurrentEpgItem().getShowTitle());
                                } else {
                                    ViewUtils.makeInvisible(holder2.epgName);
                                }
                            } catch (Throwable t) {
                                LogUtil.i(t);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            try {
                                // On failure, the guide view is cleared only if it still belongs
                                // to this channel.
                                if (channelName.equals(holder2.epgName.getTag())) {
                                    ViewUtils.makeInvisible(holder2.epgName);
                                }
                            } catch (Throwable t) {
                                LogUtil.i(t);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    };
                    // Playbills are loaded by getId() with a second argument of 0, while the
                    // offline check above uses getChannelId().
                    VideoDetailDataManager.getInstance().loadPlaybills(channelEntity.getId(), 0).compose(RxSchedulers.applySchedulers()).subscribe(epgObserver);
                } else {
                    ViewUtils.showViews(holder2.epgName);
                    holder2.epgName.setText(channelEntity.getCurrentEpgItem().getShowTitle());
                }
                // Each bind replaces the click listener, so a recycled row reports the channel it
                // was bound to last; itemClickListener is read at click time, and an empty string
                // is passed as the first argument.
                holder2.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onChannelClick("", channelEntity);
                        }
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Any view type other than 0 or 2 falls through to the channel row layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_anniversary_activity_header, parent, false));
            }

            case 2: {
                return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.channel_empty_list_layout, parent, false));
            }

            default: {
                return new ChannelViewHolder2(LayoutInflater.from(context).inflate(R.layout.anniversary_channel_item_layout, parent, false));
            }
        }
    }

    /**
     * Uses the position itself as the id, so ids change when rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the channel row's views; onBindViewHolder casts the poster's layout params to
     * RelativeLayout.LayoutParams, so the poster must sit inside a RelativeLayout.
     */
    static class ChannelViewHolder2 extends RecyclerView.ViewHolder {
        ImageView poster;
        RelativeLayout itemLayout;
        TextView title;
        TextView selfBuildTag;
        TextView vipView;
        TextView epgName;

        private ChannelViewHolder2(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.poster);
            itemLayout = itemView.findViewById(R.id.item_layout);
            title = itemView.findViewById(R.id.title);
            selfBuildTag = itemView.findViewById(R.id.selfBuildTagView);
            vipView = itemView.findViewById(R.id.vipView);
            epgName = itemView.findViewById(R.id.epgName);
        }
    }

    /**
     * Holds the image and text of the row shown when a load returned no channels.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        ImageView emptyImage;
        TextView emptyText;

        private EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyImage = itemView.findViewById(R.id.emptyImage);
            emptyText = itemView.findViewById(R.id.emptyText);
        }
    }

    /**
     * Looks up the header's button and message layout; onBindViewHolder does not use them.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        View button;
        ConstraintLayout messageLayout;

        private HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
            messageLayout = itemView.findViewById(R.id.messageLayout);
        }
    }
}
