/*
 * Feeds one RecyclerView on the sports channel list with a mixed list of rows: a header banner,
 * section titles, channel cards with a current EPG line and status tags, a horizontal strip of
 * video collections, and short video cards. getItemViewType maps each row object's class to a type
 * number, getMulTypeLayoutResId maps that number to a layout, and bindHolder branches on the same
 * classes to fill the views, so all three must stay in step. Work started in bindHolder (banner
 * fetch, EPG load, offline status check) reports back later into shared fields, or into views
 * whose tag is checked before writing. The owning fragment is held weakly and receives the EPG and
 * tag subscriptions through putDisposable.
 */
package com.ralredor.tvlive.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.callback.BannerEventListener;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.program.SvCollectionData;
import com.ralredor.tvlive.entity.program.SvCollectionResponse;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.sports.SportsChannelFold;
import com.ralredor.tvlive.entity.sports.SportsChannelTitle;
import com.ralredor.tvlive.entity.sports.SportsChannelUnfold;
import com.ralredor.tvlive.entity.sports.SportsHeaderBanner;
import com.ralredor.tvlive.entity.sports.SportsSvAutoTitle;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.fragment.ChannelSportsListFragment;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.HomeBannerUtil2;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.RoundCornerTransform;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.banner.BannerInterceptor;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.widget.SportsRecyclerBanner;
import com.ralredor.tvlive.widget.TagView;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ChannelSportsListAdapter extends BaseRecyclerViewAdapter<Object, BaseRecyclerViewHolder> {
    // Short videos with this id are placeholders rendered with a blank layout
    private static final String VIDEO_ID_PLACEHOLDER = String.valueOf(Integer.MAX_VALUE);
    /**
     * Card size for channel covers, computed once from the screen width in the constructor, so
     * later width changes do not update it; passed to the image loader as the decode size.
     */
    private final int coverWidth;
    private final int coverHeight;
    private final int coverRadius;

    /**
     * Held weakly so the adapter does not keep the fragment alive; getFragment returns null once
     * it is collected or when the adapter was built without one.
     */
    private WeakReference<ChannelSportsListFragment> fragmentRef;
    /**
     * The fragment's activity, or the application context when no fragment was given; used only to
     * build the banner presenter.
     */
    private Context context;
    /**
     * Created lazily by ensureBannerPresenter on the first header bind, then reused for every
     * later bind and by releaseBanner.
     */
    private HomeBannerUtil2 bannerPresenter = null;
    private BannerInterceptor epgCallback;
    private SvClickListener svClickListener;
    /**
     * Views from the most recently bound header row; setHeaderGradient does nothing until the
     * header has bound once.
     */
    private SportsRecyclerBanner headerBanner;
    private View headerGradientView;
    /**
     * False until the presenter reports loaded banners, and set back to false when a load fails.
     */
    private boolean bannerLoaded;
    /**
     * Given to the presenter as its click listener, but only if it was set before the presenter
     * was first created.
     */
    private BannerEventListener dataSource;

    /**
     * With a null fragment the adapter still binds rows, but the cover loader gets no lifecycle
     * owner, EPG and tag subscriptions are not registered, and getActivity2 returns null.
     */
    public ChannelSportsListAdapter(ChannelSportsListFragment fragment) {
        if (fragment == null) {
            this.fragmentRef = null;
            this.context = GlobalApplication.appContext;
        } else {
            this.fragmentRef = new WeakReference<>(fragment);
            this.context = fragment.getActivity();
        }

        // Integer division truncates. For example, a screen width of 1080 px with 40 dp = 120 px
        // gives (1080 - 120) / 2 = 480 px wide and 480 * 9 / 16 = 270 px tall (16:9).
        coverWidth = (DeviceInfoUtil.getScreenWidth() - DisplayUtil.dpToPx(40.0F)) / 2;
        coverHeight = coverWidth * 9 / 16;
        coverRadius = DisplayUtil.dpToPx(6.0F);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    /**
     * Rows get their layouts through getMulTypeLayoutResId by view type; no single layout id is
     * used here.
     */
    @Override
    public int obtainLayoutId() {
        return 0;
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, Object data) {
        // Header row: keeps references for setHeaderGradient and getHeaderBanner and starts a
        // banner fetch on every bind; the result arrives through the callback set in
        // ensureBannerPresenter.
        if (data instanceof SportsHeaderBanner) {
            SportsRecyclerBanner banner = holder.findViewById(R.id.sports_recycler_banner);
            DeviceInfoUtil.setRoundCorner(banner, DisplayUtil.dpToPx(6.0F));
            headerBanner = banner;
            holder.itemView.setPadding(0, 0, 0, 0);
            headerGradientView = holder.findViewById(R.id.header_gradient);
            // The presenter stays bound to the banner view it was first created with; later binds
            // reuse it even if the row got a new view.
            HomeBannerUtil2 presenter = ensureBannerPresenter(banner);
            presenter.fetchBanners();
            return;
        }

        if (data instanceof ChannelEntity) {
            ChannelEntity channel = (ChannelEntity) data;
            String channelName = channel.getName();
            ImageView coverView = holder.findViewById(R.id.iv_cover);
            TextView epgTodayView = holder.findViewById(R.id.tv_epg_today);
            TextView channelNameView = holder.findViewById(R.id.tv_channel_name);
            TagView selfBuildChannelView = holder.findViewById(R.id.tv_self_build);
            TagView vipChannelView = holder.findViewById(R.id.tv_vip);
            channelNameView.setText(channelName);
            // The channel name is stored as the view's tag so that late EPG results can check that
            // the recycled view still shows this channel before writing to it.
            epgTodayView.setTag(channelName);

            // TrackFix may swap the cover URL per channel id. A URL ending in .gif is loaded by
            // ImageViewLoader with no corner radius; any other URL, empty included, goes through
            // ImageLoader2 with the card size and rounded corners.
            String imgUrl = TrackFix.getInstance().handlerPoser(channel.getCover(), channel.getChannelId());
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(".gif")) {
                ImageViewLoader.loadGifWithRadius(coverView, imgUrl, 0);
            } else {
                ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                ChannelSportsListFragment fragment = getFragment();
                ImageOptions.ImageOptionsBuilder imageOption = new ImageOptions.ImageOptionsBuilder();
                imageOption.setUrl(imgUrl);
                imageOption.setSkipMemoryCache(false);
                imageOption.setCenterCrop(true);
                imageOption.setSize(coverWidth, coverHeight);
                imageOption.setPlaceholder(R.drawable.user_img_default_square);
                imageOption.setTarget(new ImageViewTarget(coverView));
                imageOption.setRadius(coverRadius);
                // Passing the fragment ties the request to its lifecycle; the fragment may be null
                // here.
                imageLoader2.loadWithLifecycle(fragment, coverView, imageOption.build());
            }

            // Without valid EPG data the line stays hidden while this channel's playbills are
            // loaded through RxSchedulers.ioToMain into an EpgObserver, which gets this adapter,
            // the channel, its name and the view.
            if (!channel.isEpgValid()) {
                ViewUtils.makeInvisible(epgTodayView);
                EpgObserver epgUpdate = new EpgObserver(this, channel, channelName, epgTodayView);
                VideoDetailDataManager.getInstance()
                        .loadPlaybills(channel.getChannelId(), 0).compose(RxSchedulers.ioToMain()).subscribe(epgUpdate);
                ChannelSportsListFragment epgOwner = getFragment();
                // If the fragment is already gone the observer is still subscribed, but nothing
                // holds it for disposal.
                if (epgOwner != null) {
                    epgOwner.putDisposable(epgUpdate);
                }
            } else {
                // Valid EPG data is shown at once from the channel's current item.
                ViewUtils.showViews(epgTodayView);
                String epgTodayName = channel.getCurrentEpgItem().getShowTitle();
                epgTodayView.setText(epgTodayName);
            }

            // Chooses at most one tag: the self-build tag when the offline status allows it,
            // otherwise the VIP tag only for a VIP channel while the current user is not VIP.
            // Example: a VIP channel with the self-build flag off shows the VIP tag to a non-VIP
            // user and no tag to a VIP user.
            DisposableObserver<ChannelOfflineStatus> tagObserver = new DisposableObserver<ChannelOfflineStatus>() {
                @Override
                public void onNext(ChannelOfflineStatus channelOfflineStatus) {
                    if (channelOfflineStatus.isEnableShowSelfBuildTag()) {
                        ViewUtils.showViews(selfBuildChannelView);
                        ViewUtils.hideViews(vipChannelView);
                        selfBuildChannelView.setType(1);
                    } else {
                        ViewUtils.hideViews(selfBuildChannelView, vipChannelView);
                        if (channel.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                            vipChannelView.setType(2);
                            ViewUtils.showViews(vipChannelView);
                        } else {
                            ViewUtils.hideViews(vipChannelView);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ViewUtils.hideViews(selfBuildChannelView);
                    if (channel.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                        vipChannelView.setType(2);
                        ViewUtils.showViews(vipChannelView);
                    } else {
                        ViewUtils.hideViews(vipChannelView);
                    }
                }

                @Override
                public void onComplete() {
                }
            };
            // Unlike the EPG load this is not composed with ioToMain, so the thread onNext runs on
            // depends on what checkChannelOfflineStatusAsync returns.
            DsjRiskManager.getInstance()
                    .checkChannelOfflineStatusAsync(channel)
                    .subscribe(tagObserver);
            ChannelSportsListFragment tagOwner = getFragment();
            if (tagOwner != null) {
                tagOwner.putDisposable(tagObserver);
            }
        } else if (data instanceof SvCollectionResponse) {
            SvCollectionResponse svCollectionResponse = (SvCollectionResponse) data;
            TextView titleView = holder.findViewById(R.id.tv_sv_manual_title);
            // A non-empty title from the remote copywriting config replaces the layout's text; a
            // missing config or an empty value leaves the text unchanged.
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
            if (jsonObject != null) {
                String title = jsonObject.optString("ty_channel_list_item_sv_manual_title", "");
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
            RecyclerView recyclerView = holder.findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity2(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // A new child adapter is created on every bind and given the whole collection list.
            ChannelSportsSvManualAdapter adapter = new ChannelSportsSvManualAdapter();
            adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
                @Override
                public void onClick(BaseRecyclerViewHolder newHolder) {
                    // The position is read at click time from the inner holder and getItem may
                    // return null, so the item is checked before use; the listener is also read at
                    // click time, so setSvClickListener can be called after binding.
                    int position = newHolder.getAdapterPosition();
                    SvCollectionData svCollectionData = adapter.getItem(position);
                    if (svCollectionData != null && getSvClickListener() != null) {
                        getSvClickListener().onSvItemClick(svCollectionData);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setData(svCollectionResponse.getData());
        } else if (data instanceof ShortVideo) {
            ShortVideo svItem = (ShortVideo) data;
            // Placeholder ids only show the placeholder view and return before any image load or
            // show report.
            if (TextUtils.equals(svItem.getVideoId(), VIDEO_ID_PLACEHOLDER)) {
                ViewUtils.showViews(holder.findViewById(R.id.sport_sv_placeholder));
                return;
            }
            ImageView ivIcon = holder.findViewById(R.id.iv_icon);
            TextView tvDuration = holder.findViewById(R.id.tv_duration);
            TextView tvTitle = holder.findViewById(R.id.tv_sv_title);
            RoundCornerTransform roundCornerTransform = new RoundCornerTransform(GlobalApplication.appContext, DisplayUtil.dpToPx(6.0F));
            roundCornerTransform.setRoundedCorners(true, true, false, false);
            // The margin here is 43 dp, not the 40 dp used for channel covers. At density 3 on a
            // 1080 px width this gives (1080 - 129) / 2 = 475, then 475 * 9 / 16 = 267.
            int height = (DeviceInfoUtil.getScreenWidth() - DisplayUtil.dpToPx(43.0F)) / 2;
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder imageOption = new ImageOptions.ImageOptionsBuilder();
            imageOption.setUrl(svItem.getCover());
            imageOption.setPlaceholder(R.drawable.user_img_default_square);
            imageOption.setTransformation(roundCornerTransform);
            imageOption.setErrorImage(R.drawable.user_img_default_square);
            // The computed value is used as the width, with the height at 9/16 of it.
            imageOption.setSize(height, height * 9 / 16);
            imageLoader2.loadImage(ivIcon, imageOption.build());
            tvTitle.setText(svItem.getTitle());
            tvDuration.setText(formatDuration(svItem.getDuration()));

            // Reported on every bind, so the same video is reported again each time its row
            // rebinds.
            ShowEventReporter.reportSportsSvideoShow(svItem.getVideoId(), svItem.getTitle(), "体育页");

        } else if (data instanceof SportsSvAutoTitle) {
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
            if (jsonObject != null) {
                String title = jsonObject.optString("ty_channel_list_item_sv_auto_title", "");
                if (!TextUtils.isEmpty(title)) {
                    TextView titleView = holder.findViewById(R.id.tv_title);
                    titleView.setText(title);
                }
            }
        } else if (data instanceof SportsChannelUnfold) {
            SportsChannelUnfold sportsChannelUnfold = (SportsChannelUnfold) data;
        } else if (data instanceof SportsChannelFold) {
            SportsChannelFold sportsChannelFold = (SportsChannelFold) data;
        } else if (data instanceof SportsChannelTitle) {
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
            if (jsonObject != null) {
                String title = jsonObject.optString("ty_channel_list_item_channel_title", "");
                if (!TextUtils.isEmpty(title)) {
                    TextView titleView = holder.findViewById(R.id.tv_title);
                    titleView.setText(title);
                }
            }
        }
    }

    /**
     * Builds the presenter on the first call only. The click and exposure listeners are attached
     * only if they were set before that call, so setDataSource and setEpgCallback must run before
     * the header first binds.
     */
    private HomeBannerUtil2 ensureBannerPresenter(SportsRecyclerBanner galleryBanner) {
        if (bannerPresenter == null) {
            bannerPresenter = new HomeBannerUtil2(context, galleryBanner);
            if (dataSource != null) {
                bannerPresenter.setClickListener(dataSource);
            }
            if (epgCallback != null) {
                bannerPresenter.setExposureListener(epgCallback);
            }
            bannerPresenter.setCallback(new HomeBannerUtil2.BannerCallback() {
                @Override
                public void onBannersLoaded(List<BannerInfo> banners) {
                    bannerLoaded = true;
                }

                @Override
                public void onFailure(Throwable error) {
                    bannerLoaded = false;
                    removeHeaderBanner();
                }
            });
        }
        return bannerPresenter;
    }

    private ChannelSportsListFragment getFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    /**
     * Splits seconds into zero-padded minutes and seconds with no hour part: 125 gives 2 and 5,
     * printed as 02:05, and 3725 prints as 62:05.
     */
    private String formatDuration(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        return String.format(Locale.CHINA, "%1$s:%2$s", minute >= 10 ? minute + "" : "0" + minute, second >= 10 ? second + "" : "0" + second);

    }

    /**
     * Each type number here needs a layout in getMulTypeLayoutResId. Short videos split into 9 and
     * 10 by the placeholder id, so placeholders get the blank layout; classes not listed fall back
     * to the base class's type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof SportsHeaderBanner) {
            return 2;
        } else if (item instanceof SportsChannelTitle) {
            return 3;
        } else if (item instanceof ChannelEntity) {
            return 4;
        } else if (item instanceof SportsChannelUnfold) {
            return 5;
        } else if (item instanceof SportsChannelFold) {
            return 6;
        } else if (item instanceof SvCollectionResponse) {
            return 7;
        } else if (item instanceof SportsSvAutoTitle) {
            return 8;
        } else if (item instanceof ShortVideo) {
            if (TextUtils.equals(((ShortVideo) item).getVideoId(), VIDEO_ID_PLACEHOLDER)) {
                return 10;
            }
            return 9;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns null when the fragment is gone; used as the context for the child layout manager.
     */
    private Activity getActivity2() {
        if (getFragment() != null) {
            return getFragment().getActivity();
        }
        return null;
    }

    @Override
    protected int getMulTypeLayoutResId(int type) {
        if (type == 2) {
            return R.layout.item_sports_banner;
        } else if (type == 3) {
            return R.layout.item_sports_channel_title;
        } else if (type == 4) {
            return R.layout.item_channels_sports;
        } else if (type == 5) {
            return R.layout.item_sports_channel_unfold;
        } else if (type == 6) {
            return R.layout.item_sports_channel_fold;
        } else if (type == 7) {
            return R.layout.item_sports_sv_manual;
        } else if (type == 8) {
            return R.layout.item_sports_sv_auto_title;
        } else if (type == 9) {
            return R.layout.item_sports_sv_auto;
        } else if (type == 10) {
            return R.layout.home_event_banner_blank_layout;
        }
        return super.getMulTypeLayoutResId(type);
    }

    public SvClickListener getSvClickListener() {
        return svClickListener;
    }

    public SportsRecyclerBanner getHeaderBanner() {
        return headerBanner;
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    /** After a sign-in the rows bind again, so that the VIP tags follow the new user. */
    public void refreshAfterLogin() {
        notifyDataSetChanged();
    }

    /**
     * Does nothing if the header never bound, since the presenter is created only then.
     */
    public void releaseBanner() {
        if (bannerPresenter != null) {
            bannerPresenter.releaseCurrentBanner();
        }
    }

    public void setEpgCallback(BannerInterceptor epgCallback) {
        this.epgCallback = epgCallback;
    }

    /**
     * Removes only the first header row found and stops, so the loop index never runs over a
     * shifted list.
     */
    private void removeHeaderBanner() {
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItem(i);
            if (item instanceof SportsHeaderBanner) {
                removeData(item);
                break;
            }
        }
    }

    public void setSvClickListener(SvClickListener svClickListener) {
        this.svClickListener = svClickListener;
    }

    public void setDataSource(BannerEventListener listener) {
        this.dataSource = listener;
    }

    /**
     * Returns early until the header row has bound and while the fragment is gone. The colour
     * string goes to Color.parseColor, which throws IllegalArgumentException for text it cannot
     * parse, and this method does not catch it; the gradient runs from that colour at the top to
     * white at the bottom.
     */
    public void setHeaderGradient(String gradientStartColor) {
        if (headerGradientView == null || getFragment() == null) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setColors(new int[]{Color.parseColor(gradientStartColor), Color.WHITE});
        headerGradientView.setBackground(gd);
    }

    /**
     * Receives taps on items of the collection strip; set through setSvClickListener and read at
     * tap time.
     */
    public interface SvClickListener {
        void onSvItemClick(SvCollectionData item);
    }
}
