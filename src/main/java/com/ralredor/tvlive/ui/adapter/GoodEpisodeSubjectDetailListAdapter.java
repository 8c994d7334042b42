/*
 * Binds a mixed list on the good-episode subject detail page: a header image, a player or picture
 * item, section titles and episode/channel cells, with a layout chosen from each item's class.
 * Episode cells fill in a title and a subtitle, fetch playbills through EpgObserver when the
 * channel's EPG is not valid, load a cover and check offline status asynchronously. Each observer
 * is added to the activity's disposables. One VideoDetailPlayer is created on the first type-1
 * player bind and then reused. pausePlayer, resumePlayer and refreshPlayerChannel act on that
 * player and do nothing until it exists. The activity is held weakly, and binding stops once it is
 * gone, finishing or destroyed.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItem;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemHeader;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemPlayer;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemTitle;
import com.ralredor.tvlive.entity.event.ResetGoodEpisodeDetailPageBgColorEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.activity.GoodEpisodeSubjectDetailActivity;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ContentRecommendReporter;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class GoodEpisodeSubjectDetailListAdapter extends BaseRecyclerViewAdapter<Object, BaseRecyclerViewHolder> {
    /**
     * Held weakly so the adapter does not keep the activity reachable. It is null when the
     * constructor gets null, and getActivity then returns null.
     */
    private final WeakReference<GoodEpisodeSubjectDetailActivity> activityRef;
    /**
     * Derived from itemWidth at 9/16, using integer division; for example 480 gives 270.
     */
    private final int itemHeight;
    /**
     * Two cells per row: screen width minus 40dp, halved. At 3x density on a 1080px screen this is
     * (1080 - 120) / 2 = 480px.
     */
    private final int itemWidth;
    private final int cornerRadius;
    /**
     * The channel last handed to the player; refreshPlayerChannel plays it again.
     */
    private ChannelEntity currentChannel;
    /**
     * Created lazily on the first type-1 player bind and reused by later binds, so this adapter
     * owns at most one player.
     */
    private VideoDetailPlayer playerView;
    /**
     * Starts true and is flipped by the sound button. It is passed unchanged to setMuted2 and also
     * picks the sound icon.
     */
    private boolean soundEnabled = true;
    /**
     * Set while the adapter is attached and cleared on detach. The header image callback uses it
     * to scroll to the top.
     */
    private RecyclerView recyclerView;

    public GoodEpisodeSubjectDetailListAdapter(GoodEpisodeSubjectDetailActivity goodEpisodeSubjectDetailActivity) {
        activityRef = goodEpisodeSubjectDetailActivity == null ? null : new WeakReference<>(goodEpisodeSubjectDetailActivity);

        this.itemWidth = (GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.appContext, 40.0F)) / 2;
        this.itemHeight = itemWidth * 9 / 16;
        this.cornerRadius = DisplayUtil.dpToPx(GlobalApplication.appContext, 6.0F);
    }

    private GoodEpisodeSubjectDetailActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Maps the four item classes to view types 1 to 4 in the order shown. Any other class falls
     * back to the base class's type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof GoodEpisodeItemHeader) {
            return 1;
        } else if (item instanceof GoodEpisodeItemPlayer) {
            return 2;
        } else if (item instanceof GoodEpisodeItemTitle) {
            return 3;
        } else if (item instanceof GoodEpisodeItem) {
            return 4;
        }

        return super.getItemViewType(position);
    }

    /**
     * Gives a layout resource for each of view types 1 to 4. Any other type defers to the base
     * class.
     */
    @Override
    protected int getMulTypeLayoutResId(int viewType) {
        if (viewType == 1) {
            return 2131493196;
        } else if (viewType == 2) {
            return 2131493197;
        } else if (viewType == 3) {
            return 2131493198;
        } else if (viewType == 4) {
            return 2131493195;
        }

        return super.getMulTypeLayoutResId(viewType);
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, Object object) {
        // Any Throwable thrown while binding is caught and logged with its stack trace. A failure
        // therefore leaves the row partly bound instead of propagating.
        try {
            // Later steps create a player and add disposables on the activity, so nothing is bound
            // once the page is gone.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                LogUtil.log("GoodEpisodeSubjectDetailActivity_tag", "page invalid......");
                return;
            }

            if (object instanceof GoodEpisodeItem) {
                GoodEpisodeItem item = (GoodEpisodeItem) object;
                ImageView coverView = (ImageView) holder.findViewById(R.id.rez_iv_cover);
                TextView textPlaying = (TextView) holder.findViewById(R.id.tv_playing);
                TextView textTitle = (TextView) holder.findViewById(2131297374);
                TextView textSelfBuild = (TextView) holder.findViewById(R.id.tv_selfbuild);
                TextView textOffline = (TextView) holder.findViewById(R.id.tv_offline);
                ChannelEntity channel = item.getChannel();

                // Title falls back in order: item title, then channel name, then empty text.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    textTitle.setText(item.getTitle());
                } else if (channel != null) {
                    textTitle.setText(channel.getName());
                } else {
                    textTitle.setText("");
                }

                // An explicit subtitle wins. Clearing the tag stops a pending EPG task from an
                // earlier binding of this reused view from overwriting the text, because those
                // tasks compare the tag with their channel name.
                if (!TextUtils.isEmpty(item.getSubtitle())) {
                    ViewUtils.showViews(textPlaying);
                    textPlaying.setTag(null);
                    textPlaying.setText(item.getSubtitle());
                } else if (channel != null) {
                    String channelName = channel.getName();

                    // A valid EPG shows the current program right away. Otherwise the view is
                    // hidden and the playbills are requested on io, with results delivered on main
                    // to an EpgObserver for this view and channel name.
                    if (channel.isEpgValid()) {
                        ViewUtils.showViews(textPlaying);
                        textPlaying.setText(channel.getCurrentEpgItem().getShowTitle());
                    } else {
                        ViewUtils.makeInvisible(textPlaying);

                        EpgObserver epgObserver = new EpgObserver(this, channel, channelName, textPlaying);
                        VideoDetailDataManager.getInstance().loadPlaybills(channel.getChannelId(), 0).compose(RxSchedulers.ioToMain()).subscribe(epgObserver);
                        // Added to the activity's disposables so the request is tracked by the
                        // page rather than by the adapter.
                        getActivity().addDisposable(epgObserver);
                    }
                } else {
                    textPlaying.setText("");
                }

                // .gif covers go through ImageViewLoader with radius 0. Anything else goes through
                // ImageLoader2 at the cell size with rounded corners.
                if (!TextUtils.isEmpty(item.getCover())) {
                    if (TextUtils.isEmpty(item.getCover()) || !item.getCover().endsWith(".gif")) {
                        ImageLoader2.getInstance().display(coverView, new ImageOptions.ImageOptionsBuilder()
                                .setUrl(item.getCover()).setAnimate(false).setCenterCrop(true).setSize(itemWidth, itemHeight)
                                .setPlaceholderResource(2131231135).setTarget(new ImageViewTarget(coverView))
                                .setCornerRadius(cornerRadius).build());
                    } else {
                        ImageViewLoader.loadGifWithRadius(coverView, item.getCover(), 0);
                    }
                } else if (channel != null) {
                    // The tag is set here only when the item has no cover of its own. It becomes
                    // the channel name when there is no subtitle and null otherwise, and EPG tasks
                    // check it before touching the view.
                    textPlaying.setTag(TextUtils.isEmpty(item.getSubtitle()) ? channel.getName() : null);
                    // Cover URL comes from TrackFix.handlerPoser. An empty result takes the
                    // ImageLoader2 path, not ImageViewLoader.
                    String cover = TrackFix.getInstance().handlerPoser(channel.getCover(), channel.getChannelId());

                    if (TextUtils.isEmpty(cover) || !cover.endsWith(".gif")) {
                        ImageLoader2.getInstance().display(coverView, new ImageOptions.ImageOptionsBuilder()
                                .setUrl(cover).setAnimate(false).setCenterCrop(true).setSize(itemWidth, itemHeight)
                                .setPlaceholderResource(2131231135).setTarget(new ImageViewTarget(coverView))
                                .setCornerRadius(cornerRadius).build());
                    } else {
                        ImageViewLoader.loadGifWithRadius(coverView, cover, 0);
                    }
                }

                // Each bind for a channel starts a new offline-status check. The self-build tag
                // shows only when the status enables it; otherwise, and on error, both tags are
                // hidden, and this observer never shows the offline tag.
                if (channel != null) {
                    DisposableObserver<ChannelOfflineStatus> observer = new DisposableObserver<ChannelOfflineStatus>() {
                        @Override
                        public void onNext(ChannelOfflineStatus offlineStatus) {
                            if (offlineStatus.isEnableShowSelfBuildTag()) {
                                ViewUtils.showViews(textSelfBuild);
                                ViewUtils.hideViews(textOffline);
                            } else {
                                ViewUtils.hideViews(textSelfBuild, textOffline);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ViewUtils.hideViews(textSelfBuild, textOffline);
                        }

                        @Override
                        public void onComplete() {
                        }
                    };

                    DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(channel).subscribe(observer);
                    // The observer is registered after subscribing, so a status that arrives
                    // synchronously is handled before registration.
                    getActivity().addDisposable(observer);
                }

                // Reported on every bind of the cell, including rebinding after scrolling back.
                ContentRecommendReporter.reportContentShow(item.getRegionTitle(), item.getTitle());
            } else if (object instanceof GoodEpisodeItemHeader) {
                GoodEpisodeItemHeader header = (GoodEpisodeItemHeader) object;
                ImageView imgCover = holder.findViewById(R.id.iv_top_background);

                // The header loads at full screen width. On any result the list is scrolled back
                // to position 0, and on failure an event is posted to reset the page background
                // color.
                ViewUtils.loadImageWithCallback(imgCover, header.getUrl(), 2131231337, GlobalApplication.getInstance().getScreenWidth(), new ViewUtils.ImageLoadCallback() {
                    @Override
                    public void onLoadResult(boolean success) {
                        DeviceInfoUtil.scrollToPositionSafely(recyclerView, 0);

                        if (!success) {
                            EventBus.getDefault().post(new ResetGoodEpisodeDetailPageBgColorEvent());
                        }
                    }
                });
            } else if (object instanceof GoodEpisodeItemPlayer) {
                GoodEpisodeItemPlayer playerInfo = (GoodEpisodeItemPlayer) object;
                FrameLayout layoutPlayerRoot = holder.findViewById(R.id.layout_player_root);
                AppCompatImageView imgAdpt = holder.findViewById(R.id.img_adpt);
                AppCompatImageView imgSound = holder.findViewById(R.id.img_sound);

                // A tap always flips the flag, but the player and icon are only updated when a
                // player exists. A tap before playback still changes what playing() applies later.
                imgSound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        soundEnabled = !soundEnabled;

                        if (playerView != null) {
                            playerView.setMuted2(soundEnabled);
                            ImageLoader2.getInstance().display(imgSound, new ImageOptions.ImageOptionsBuilder().setResource(soundEnabled ? 2131231585 : 2131231586).build());
                        }
                    }
                });

                TextView tvTitle = holder.findViewById(2131299146);
                AppCompatImageView pvImage = holder.findViewById(R.id.pv_image);

                // Type 1 plays the item's channel in the shared player. Every other type only
                // shows a static cover image.
                if (playerInfo.getType() == 1) {
                    if (playerView == null) {
                        playerView = new VideoDetailPlayer(getActivity(), layoutPlayerRoot, new BrightnessHelper(getActivity()), false);
                    }

                    // Each bind plays the item's channel again and replaces the playback listener,
                    // so only the latest listener receives events.
                    playerView.setNeedTvBusChannelSet(true);
                    playerView.setPlayReason("好剧推荐");
                    currentChannel = playerInfo.getChannel();
                    playerView.playChannel(currentChannel);
                    playerView.setPlaybackListener(new PlayerEventListener() {
                        @Override
                        public void preparing() {
                        }

                        @Override
                        public void playing(String channelIdAndUrl) {
                            // The sound flag is applied again at each play start, and the sound
                            // button is only revealed then.
                            if (playerView != null) {
                                playerView.setMuted2(soundEnabled);
                                ViewUtils.showViews(imgSound);
                                ImageLoader2.getInstance().display(imgSound, new ImageOptions.ImageOptionsBuilder().setResource(soundEnabled ? 2131231585 : 2131231586).build());
                            }
                        }

                        @Override
                        public void playError(String playUrl) {
                        }

                        @Override
                        public void playComplete() {
                        }

                        @Override
                        public void handleBufferingTimeout() {
                        }

                        @Override
                        public void handleLoadingTimeout() {
                        }

                    });

                    // Sets the icon from the current flag right away, before playback starts.
                    ImageLoader2.getInstance().display(imgSound, new ImageOptions.ImageOptionsBuilder().setResource(soundEnabled ? 2131231585 : 2131231586).build());
                    // Mask size is screen width minus 20dp at a ratio of 375:241. A 1080px screen
                    // at 3x gives 1020 wide and 1020 * 241 / 375 = 655 high after integer
                    // division.
                    int adptWidth = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F);
                    int adptHeight = adptWidth * 241 / 375;
                    ImageLoader2.getInstance().display(imgAdpt, new ImageOptions.ImageOptionsBuilder().
                            setUrl(playerInfo.getMask()).setSize(adptWidth, adptHeight).setErrorResource(2131231449).build());
                } else {
                    // Static cover at screen width minus 20dp and 16:9. For example, 1020 wide
                    // gives 1020 * 9 / 16 = 573 high.
                    int width = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0F);
                    int height = width * 9 / 16;
                    ImageLoader2.getInstance().display(pvImage, new ImageOptions.ImageOptionsBuilder().
                            setUrl(playerInfo.getCover()).setSize(width, height).build());

                }

                tvTitle.setText(playerInfo.getTitle());

                // The report label depends on whether the item is the channel player type.
                ContentRecommendReporter.reportPlayerShow(playerInfo.getType() == 1 ? "频道" : "图片", playerInfo.getTitle());
            } else if (object instanceof GoodEpisodeItemTitle) {
                GoodEpisodeItemTitle titleEntity = (GoodEpisodeItemTitle) object;
                TextView textTitle = (AppCompatTextView) holder.findViewById(2131299149);
                ImageView imgTitle = holder.findViewById(R.id.img_title);

                // Title type 1 shows the target as text. Any other type treats the target as an
                // image URL and loads it at screen width minus 30dp with no callback.
                if (((GoodEpisodeItemTitle) object).getTitleType() == 1) {
                    ViewUtils.showViews(textTitle);
                    ViewUtils.hideViews(imgTitle);
                    textTitle.setText(titleEntity.getTarget());
                } else {
                    ViewUtils.hideViews(textTitle);
                    ViewUtils.showViews(imgTitle);
                    int width = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 30.0F);
                    ViewUtils.loadImageWithCallback(imgTitle, titleEntity.getTarget(), -1, width, null);
                }
            } else {
                // An item of any other class is only logged, and the holder keeps whatever it
                // showed before.
                LogUtil.log("GoodEpisodeSubjectDetailActivity_tag", "adapter invalid viewType");
            }
        } catch (Throwable e) {
            LogUtil.log("GoodEpisodeSubjectDetailActivity_tag", "adapter exp: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Stops the shared player when one has been created; otherwise does nothing.
     */
    public void pausePlayer() {
        if (playerView != null) {
            playerView.stopPlayer();
        }
    }

    /**
     * Calls resetPlayer2 on the existing player instead of calling playChannel with the stored
     * channel, which refreshPlayerChannel does.
     */
    public void resumePlayer() {
        if (playerView != null) {
            playerView.resetPlayer2();
        }

    }

    /**
     * Plays currentChannel again, which is the channel from the latest type-1 player bind.
     */
    public void refreshPlayerChannel() {
        if (playerView != null) {
            playerView.playChannel(currentChannel);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the header image callback can scroll this list.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so the adapter holds no reference to a detached list.
        this.recyclerView = null;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View itemView) {
        return new BaseRecyclerViewHolder(itemView);
    }

    @Override
    public int obtainLayoutId() {
        // Returns 0; layouts for this adapter are given per view type by getMulTypeLayoutResId.
        return 0;
    }
}
