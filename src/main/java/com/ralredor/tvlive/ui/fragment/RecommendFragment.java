/*
 * Runs the home recommendation feed: a two-column staggered RecyclerView filled from
 * HomeDataLoader, plus an inline video player that plays inside the banner row. Vertical scroll
 * deltas add up in scrollOffset. Crossing the banner height switches the status bar and tab theme,
 * and crossing half of it tears the banner player down. The banner row reports through the static
 * nested BannerListener, which reaches the fragment through its owner field and builds the player,
 * mute toggle and title overlay inside the holder. The other nested callbacks share the fragment
 * fields bannerContainer, bannerPlayer, bannerImage and bannerChannel. EventBus subscriptions
 * (onStart to onStop) and login listeners (onCreateView to onDestroyView) carry clicks, order
 * requests and refresh signals to the adapter.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.BannerNextEvent;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.EventOperateRefresh;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectList;
import com.ralredor.tvlive.entity.LivePreviewProgramJumpEvent;
import com.ralredor.tvlive.entity.LivePreviewProgramOrderEvent;
import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.channel.ChannelListEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.event.CommonProgramOrderStateSyncEvent;
import com.ralredor.tvlive.entity.event.FreshRecommendEvent;
import com.ralredor.tvlive.entity.event.ShortVideoLoginSuccessEvent;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.entity.recommend.RcChannelTypeEvent;
import com.ralredor.tvlive.entity.recommend.ShortVideoCateTitle;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoClickLickEvent;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.callback.BannerEventListener;
import com.ralredor.tvlive.callback.ChannelClickListener;
import com.ralredor.tvlive.callback.ShortVideoCallback;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.HomeFragmentStatusBarViewMgr;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.shortvideo.ShortVideoChannel;
import com.ralredor.tvlive.shortvideo.ShortVideoClickListener;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter2;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.adapter.RecommendNewAdapter;
import com.ralredor.tvlive.ui.tools.HomeDataLoader;
import com.ralredor.tvlive.utils.DsjTraceMgr;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.PlayerFlags;
import com.ralredor.tvlive.utils.WatchHistoryUtils;
import com.ralredor.tvlive.utils.event_report.AppointmentEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.utils.event_report.EventReporter2;
import com.ralredor.tvlive.utils.event_report.NewsAdReporter;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.StaggeredGridUtil;
import com.ralredor.tvlive.utils.banner.BannerInterceptor;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.widget.RcScrollStaggeredManager;
import com.ralredor.tvlive.widget.banner.RecyclerBannerNormal;
import com.ralredor.tvlive.widget.banner.RecyclerViewBannerBase;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.ralredor.tvlive.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐页
 */
@SuppressLint("NonConstantResourceId")
public class RecommendFragment extends CommonFragmentV2 implements DsjLoginMgr.OnLoginListener, DsjLoginMgr.OnLogoutListener {
    /**
     * Created only in initViews, which runs once per inflated root, so every other method
     * null-checks it.
     */
    private RecommendNewAdapter mAdapter;
    /**
     * Cleared in both loadData callbacks, on success and on failure; canRefresh reports its
     * negation.
     */
    private boolean isLoading;
    /**
     * Inflated once and kept for the fragment's life; onCreateView reuses it when the view is
     * recreated, so initViews does not run again.
     */
    private View rootView;
    /**
     * Binding from the latest onCreateView; it is unbound before each rebind so two bindings never
     * hold the same view fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.root_layout)
    FrameLayout mRootLayout;
    @BindView(R.id.video_list_view)
    RecyclerView mRv;
    @BindView(R.id.tracking_root_view)
    FrameLayout trackingRootView;
    /**
     * Last opaque state pushed to the status bar; handleScrollOffset compares against it so colors
     * change only when the state flips.
     */
    private boolean isTopBarOpaque;
    /**
     * Edge trigger for banner teardown: the player is destroyed only on the change from not
     * half-hidden to half-hidden.
     */
    private boolean isBannerHalfHidden;
    /**
     * Set when the order flow asks for a permission, so onRequestPermissionsResult can resend it;
     * cleared on order success, failure and completion.
     */
    private LivePreviewResponse.LivePreviewInfo pendingOrderInfo;
    /**
     * Channel opened by the hot-recommend click message, together with categoryId; the handler
     * does nothing while this is null.
     */
    private ChannelEntity hotChannel = null;
    /**
     * Channel opened by the live-preview click message; it is reset to null after each navigation,
     * so one click navigates once.
     */
    private ChannelEntity livePreviewChannel = null;
    /**
     * Classify ID sent together with hotChannel to onChannelClick.
     */
    private String categoryId = "";
    /**
     * Obtained lazily: onChannelClick uses the activity, while loadChannelAndPlay uses the
     * application context because it runs inside an Observable.
     */
    private ChannelInfoDao channelInfoDao;
    /**
     * Full feed list shared with the adapter. loadData clears and refills it, and resetAndRebind
     * and submitItems hand it to the adapter again.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    public boolean canInvokeFragmentVisible() {
        // Visibility callbacks from the base class fire only while the fragment is also resumed.
        return super.canInvokeFragmentVisible() && isResumed();
    }

    /**
     * The banner height is taken as 9/16 of the first value from getSizeMinMax(). For 1080 this
     * gives 9720 / 16 = 607 in integer math, so the bar turns opaque once scrollOffset exceeds
     * 607.
     */
    public boolean isScrolledPastBanner() {
        int height = DisplayUtil.getInstance().getSizeMinMax()[0] * 9 / 16;
        return this.scrollOffset > ((float) height);
    }

    public boolean isHomeFragmentVisible() {
        // False for a missing, finishing or non-home host. Otherwise true only when the home
        // fragment exists and reports the live tab as selected.
        if (getActivity() == null || !(getActivity() instanceof HomeActivity) || getActivity().isFinishing()) {
            return false;
        }
        HomeFragment homeFragment = ((HomeActivity) getActivity()).getHomeFragment();
        return homeFragment != null && homeFragment.isLiveTabSelected();
    }

    public boolean hasScrolledEnough() {
        // The comparison is inclusive: true from exactly one screen height of accumulated scroll.
        return this.scrollOffset >= ((float) GlobalApplication.getInstance().getScreenHeight());
    }

    public boolean isTopBarOpaque() {
        return this.isTopBarOpaque;
    }

    public void notifyAdapterChanged() {
        // Reloads the adapter's material section; setUserVisibleHint calls this whenever the page
        // becomes visible to the user.
        RecommendNewAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.loadMaterialSection();
        }
    }

    /** A refresh may start only while no load is running. */
    public boolean canRefresh() {
        return !isLoading;
    }

    /**
     * Builds the feed in order: hot-channel rows, then the subject block, then a title row
     * followed by short videos. Without a live activity or a bound list it returns before clearing
     * anything.
     */
    public void loadData() {
        if (getActivity() == null || getActivity().isFinishing() || mRv == null) {
            return;
        }

        // The list is emptied up front, so the callback's batch becomes the feed's contents, and a
        // failed load leaves the feed empty.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        DsjTraceMgr.INSTANCE.endTrace("RecommendFragment_loadData_before");

        HomeDataLoader.load(new HomeDataLoader.DataCallback() {
            @Override
            public void onDataLoaded(GoodEpisodeSubjectList goodEpisodeSubjectList, List<ShortVideo> shortVideoList) {
                try {
                    // This local list shadows the field and holds only this batch. It is appended
                    // to the field, and the adapter is given the whole field, so the two stay in the same order.
                    List<Object> items = new ArrayList<>(HomeDataLoader.hotChannelRows());
                    // The subject block follows the hot-channel rows, and only when it has base
                    // info and at least one entry. A null goodEpisodeSubjectList throws here; the
                    // catch logs it and nothing is appended.
                    if (goodEpisodeSubjectList.getBaseInfo() != null && goodEpisodeSubjectList.getList() != null && !goodEpisodeSubjectList.getList().isEmpty()) {
                        items.add(goodEpisodeSubjectList);
                    }
                    // A null list counts as zero, so the title row is added only when videos
                    // follow it. For example, 3 hot rows, a subject block and 10 videos give 3 + 1
                    // + 1 + 10 = 15 items.
                    int size = shortVideoList == null ? 0 : shortVideoList.size();
                    if (size > 0) {
                        items.add(new ShortVideoCateTitle("猜你喜欢"));
                        items.addAll(shortVideoList);
                    }
                    RecommendFragment.this.items.addAll(items);
                    // Without an adapter the batch stays in items, and submitItems or
                    // resetAndRebind can show it later.
                    if (RecommendFragment.this.mAdapter != null) {
                        RecommendFragment.this.mAdapter.replaceItems(RecommendFragment.this.items);
                        DsjTraceMgr.INSTANCE.endTrace("RecommendFragment_render_list");
                    }
                } catch (Throwable throwable) {
                    LogUtil.error(throwable);
                }
                // Runs after the try/catch, so the loading flag clears even when building rows
                // throws.
                isLoading = false;
            }

            @Override
            public void onFail(Throwable throwable) {
                LogUtil.error(throwable);
                isLoading = false;
            }
        });
    }

    public void onPageSelected() {
        // With PlayerFlags.enabled, selecting the page leaves the home tabs untouched.
        if (PlayerFlags.enabled) return;

        hideHomeTabs();
    }

    /**
     * Leaving the tab hides the refresh icon and also removes the banner player's views and
     * releases the player.
     */
    public void onHomeTabLeave() {
        hideHomeTabs();
        // 停止并彻底销毁播放器实例
        updateBannerGroup(bannerContainer, true, true);
    }

    /**
     * Gutters for the two-column grid. The left column gets 15dp outside and 5dp inside, and the
     * right column the mirror image, so the columns sit 10dp apart, are 15dp from the edges, and
     * have 10dp below each card.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int edgeSpacing = 0; // 边距间隔
        private int innerSpacing = 0; // 内间距

        /**
         * Converted to pixels once, from the application context, when the decoration is created.
         */
        public SpacingItemDecoration() {
            edgeSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 15.0F); // 15dp
            innerSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 5.0F); // 5dp
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            try {
                // The cast holds only under a StaggeredGridLayoutManager. Any other params type
                // throws here, the catch prints it, and outRect keeps its incoming values.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                // Full-span rows stretch across both columns and get no gutter at all.
                if (layoutParams.isFullSpan()) {
                    return;
                }
                if (spanIndex == 0) {
                    outRect.left = edgeSpacing;
                    outRect.right = innerSpacing;
                } else {
                    outRect.left = innerSpacing;
                    outRect.right = edgeSpacing;
                }
                // Bottom gap is twice the inner spacing, 2 × 5dp = 10dp, which matches the 10dp
                // gap between columns.
                outRect.bottom = 2 * innerSpacing;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Toggles between the player and the cover views without removing anything or stopping the
     * player.
     */
    final void setBannerGroupVisible(ViewGroup container, boolean isHide) {
        updateBannerGroup(container, isHide, false);
    }

    /**
     * Shows either the player child or the other children of the container, never both. Hiding the
     * player shows the cover views, and showing it hides them. With needRemove it also empties the
     * player view and releases the player. A null container returns at once, so the teardown below
     * is skipped as well.
     */
    final void updateBannerGroup(ViewGroup container, boolean isHide, boolean needRemove) {
        if (container == null) {
            return;
        }
        final int count = container.getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = container.getChildAt(i);
            if (child.getId() == R.id.view_banner_player) {
                if (isHide) {
                    ViewUtils.makeInvisible(child);
                    // Removes the surface, mute icon and title overlay that onBannerShow added;
                    // the next onBannerShow adds them again.
                    if (needRemove && child instanceof ViewGroup) {
                        ((ViewGroup) child).removeAllViews();
                    }
                } else {
                    ViewUtils.showViews(child);
                }

            } else {
                if (isHide) {
                    ViewUtils.showViews(child);
                } else {
                    ViewUtils.hideViews(child);
                }
            }
        }
        // Reports the end of banner play for bannerChannel, then drops the container and the
        // player. A null bannerPlayer makes the next onBannerShow build a new VideoDetailPlayer.
        if (isHide && needRemove) {
            EventReporter2.reportHomepagePlay(bannerChannel, 1);
            bannerContainer = null;
            if (bannerPlayer != null) {
                bannerPlayer.setLiveMode(true);
                bannerPlayer.cancelHandler(); // 移除所有超时回调
                bannerPlayer.clearListeners(); // 清空所有监听器引用
                bannerPlayer.stopPlayer();
                bannerPlayer = null; // 置空实例引用
            }
        }
    }

    // 用于防止在非首页环境下执行逻辑
    private boolean isHomeActivityVisible() {
        // Stricter than isHomeFragmentVisible: the home fragment must also be shown, but the
        // finishing state is not checked here.
        return getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isHomeFragmentShown() && ((HomeActivity) getActivity()).getHomeFragment().isLiveTabSelected();
    }

    // 滚动距离是否大于 Banner 高度的一半
    private boolean isScrolledHalfBanner() {
        // The threshold is half of the 9/16 banner height. For 1080 the height is 607, so the
        // threshold is 303.5.
        int height = DisplayUtil.getInstance().getSizeMinMax()[0] * 9 / 16;
        return this.scrollOffset > ((float) height) / 2f;
    }

    /**
     * Runs once per inflated root, so the decoration and scroll listener are never added twice.
     * With a null item animator, updates apply without change animations.
     */
    private void initViews() {
        RcScrollStaggeredManager layoutManager = new RcScrollStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(null);
        mRv.addItemDecoration(new SpacingItemDecoration());
        mRv.setLayoutManager(layoutManager);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll deltas count only while this tab is current and the host is valid, so
                // scrolling elsewhere does not shift scrollOffset.
                if (isInCurTab() && isHostActivityValid()) {
                    handleScrollOffset(dy);
                }
            }
        });
        // All listeners are attached before setAdapter, so the first bind already has them.
        mAdapter = new RecommendNewAdapter(this);
        // A short-video click here only sends card events to both reporters. The category ID is
        // joined to an empty string to make it text.
        mAdapter.setShortVideoListener(new ShortVideoClickListener() {
            @Override
            public void onVideoClick(ShortVideo video) {
                ShortVideoReporter2.reportCardShow("首页", video.getTitle(), "横屏", video.getCategoryId() + "");
                ShortVideoReporter.reportCardShow(video.getTs() + "", video.getVideoId(), video.getType(), video.getCategoryId());
            }
        });
        mAdapter.setClickListener(recommendClickListener);
        mAdapter.setOperateCallback(loginInterceptor);
        mAdapter.setRecommendCallback(bannerListener);
        mRv.setAdapter(mAdapter);
    }

    /**
     * The only effect is turning the home refresh icon off. This needs the global HomeActivity
     * showing its home fragment, and this fragment nested under a HomeTabFragment that has a
     * recommend fragment.
     */
    private void hideHomeTabs() {
        if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isHomeFragmentShown()) {
            if (getHomeTabFragment() != null && getHomeTabFragment().getRecommendFragment() != null) {
                if (getHomeFragment() != null) {
                    getHomeFragment().setRefreshIcon(false);
                }
            }
        }
    }

    /**
     * Null when the parent is anything other than a HomeTabFragment.
     */
    private HomeTabFragment getHomeTabFragment() {
        if (getParentFragment() != null && getParentFragment() instanceof HomeTabFragment) {
            return (HomeTabFragment) getParentFragment();
        }
        return null;
    }

    /**
     * Walks two levels up, RecommendFragment to HomeTabFragment to HomeFragment, and returns null
     * if either link is missing.
     */
    final HomeFragment getHomeFragment() {
        if (getHomeTabFragment() != null) {
            Fragment fragment = getHomeTabFragment().getParentFragment();
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        return null;
    }

    /**
     * scrollOffset is the running sum of dy, so it tracks the absolute scroll position only as
     * long as every delta is counted. When the bar flips, it turns white or takes the banner's
     * current color. If that color fails isHexColor, the bar and theme stay as they are, although
     * isTopBarOpaque has already flipped.
     */
    private void handleScrollOffset(int dy) {
        this.scrollOffset += dy;
        boolean isHalf;
        // 1. 状态栏刷新
        boolean opaque = isScrolledPastBanner();
        if (isTopBarOpaque != opaque) {
            isTopBarOpaque = opaque;
            String color = isTopBarOpaque ? "#ffffff" : getBannerColor();
            if (DeviceInfoUtil.isHexColor(color)) {
                HomeFragmentStatusBarViewMgr.getInstance().onScrollChangeStatusBarColor(opaque, color);
                if (getHomeTabFragment() != null) {
                    getHomeTabFragment().applyTheme(opaque);
                }
            }
        }
        //如果banner隐藏了一半，停止播放
        isHalf = isScrolledHalfBanner();
        // Only the transition into the half-hidden state stops the player. Scrolling back up does
        // not restart it here; that happens through onBannerShow.
        if (isBannerHalfHidden != isHalf) {
            isBannerHalfHidden = isHalf;
            if (isBannerHalfHidden) {
                // 停止并彻底销毁播放器实例
                updateBannerGroup(bannerContainer, true, true);
            }
        }
    }

    /**
     * Memoized per channel ID in channelCache. A null database result is stored, but get returns
     * null for it just as for an absent key, so the next call queries the database again. An empty
     * ID returns null without any lookup.
     */
    final ChannelEntity getChannelEntity(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            ChannelEntity channel = channelCache.get(channelId);
            if (channel == null) {
                channel = DbManager.getInstance().queryChannelEntityById(channelId);
                channelCache.put(channelId, channel);
            }
            return channel;
        }
        return null;
    }

    /**
     * Builds the descriptor stored for category "10000": the last video's ts goes into type and
     * the requested video ID into category. All three listener callbacks do nothing.
     */
    private ShortVideoChannel createShortVideoRequest(String videoId, String ts) {
        ShortVideoChannel channel = new ShortVideoChannel();
        channel.setName("10000");
        channel.setType(ts);
        channel.setCategory(videoId);
        channel.setPosition(1);
        channel.setListener(new ShortVideoCallback() {
            @Override
            public void onVideoListLoaded(List<ShortVideo> shortVideoList) {
            }

            @Override
            public void onVideoSelected(ShortVideo video) {
            }

            @Override
            public void onVideoDispatched(ShortVideo video) {
            }
        });
        return channel;
    }

    /**
     * Category clicks go out as a broadcast carrying the classify ID. Channel clicks look the
     * channel up in the local database and open the video detail page.
     */
    ChannelClickListener recommendClickListener = new ChannelClickListener() {

        @Override
        public void onCategoryClick(String itemClassifyName, String itemClassifyID) {
            Intent intent = new Intent();
            intent.setAction("ACTION_HOME_CLICK_TYPE");
            intent.putExtra("ID", itemClassifyID);
            Utils.sendBroadcast(intent);
        }

        @Override
        public void onChannelClick(String itemClassifyID, ChannelEntity channelEntity) {
            if (isDisableClick()) {
                return;
            }
            if (channelInfoDao == null) {
                channelInfoDao = ChannelInfoDao.getInstance(RecommendFragment.this.getActivity());
            }
            // The ID lookup comes first; the name lookup is tried only when it finds nothing.
            ChannelEntity channel = channelInfoDao.queryChannelById(channelEntity.getChannelId());
            if (null == channel) {
                channel = channelInfoDao.queryChannelByName(channelEntity.getName());
            }
            // A missing channel shows a toast only while the activity is live; with no live
            // activity nothing happens at all.
            if (channel != null && getActivity() != null && !getActivity().isFinishing()) {
                try {
                    LogUtil.info("goPlayActivity_");
                    Intent intent = IntentHelper.getVideoDetailActivityIntent(getActivity());
                    intent.putExtra("page_from", "推荐页(首页)");
                    intent.putExtra("info", channel);
                    intent.putExtra("type", itemClassifyID);
                    intent.putExtra("forbidShowSmallWindow", false);
                    IntentHelper.goPage(getActivity(), intent);
                    // Only these four classify IDs send an analytics event. A null ID throws
                    // inside the switch, after navigation has already started, and the catch logs
                    // it.
                    switch (itemClassifyID) {
                        case "1449":
                            AnalyticsUtils.onEventWithParam("homepage_hot_channel", "homepage_hot_channel_statistics", "热播频道点击播放");
                            break;
                        case "1305":
                            AnalyticsUtils.onEventWithParam("homepage_first_position", "homepage_first_position_statistics", "电影频道点击播放");
                            break;
                        case "1304":
                            AnalyticsUtils.onEventWithParam("homepage_second_position", "homepage_second_position_statistics", "剧集频道点击播放");
                            break;
                        case "1322":
                            AnalyticsUtils.onEventWithParam("homepage_third_position", "homepage_third_position_statistics", "动漫频道点击播放");
                            break;
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            } else if (channel == null && getActivity() != null && !getActivity().isFinishing()) {
                ToastUtil.show("查询节目失败,请重启应用后再试!");
            }
        }
    };

    /**
     * Fetches page 1 of category "10000", passing the given ID as lastVideoId, and opens the
     * short-video detail page on the first result. Any parse failure, including a null response
     * object, produces an empty list, and an empty list means no navigation. Errors thrown in
     * subscribe reach onError, which ignores them.
     */
    public void openShortVideo(String videoId, BannerInfo.ProgramInfo program) {
        Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<List<ShortVideo>> emitter) throws Exception {
                String api = ApiUrls.resolve("/api/v2/shortvideo/homepage/catevideo");
                HttpUrl httpUrl = HttpUrl.parse(api).newBuilder()
                        .addQueryParameter("cateId", "10000")
                        .addQueryParameter("ts", "0")
                        .addQueryParameter("lastVideoId", !TextUtils.isEmpty(videoId) ? videoId : "")
                        .addQueryParameter("page_num", String.valueOf(1))
                        .build();
                Request request = new Request.Builder().url(httpUrl)
                        .get()
                        .build();
                ApiRequester.fetchWithFallback(request, response -> {
                    try {
                        ShortVideoListResponse rsp = GsonUtil.getInstance().fromJson(response, ShortVideoListResponse.class);
                        List<ShortVideo> list = rsp.getData();
                        if (null == list) {
                            list = new ArrayList<>();
                        } else if (program != null && !list.isEmpty()) {
                            ShortVideo video = list.get(0);
                            video.setProgramInfo(program);
                        }
                        emitter.onNext(list);
                        emitter.onComplete();
                    } catch (Exception ex) {
                        emitter.onNext(new ArrayList<ShortVideo>());
                        emitter.onComplete();
                    }
                }, false);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<List<ShortVideo>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<ShortVideo> list) {
                // Results that arrive after the activity is gone are dropped without touching the
                // cache.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    // The ts of the last video goes into the cached channel descriptor. The list
                    // replaces the cached videos for "10000" before the detail page opens on
                    // element 0.
                    String ts = String.valueOf(list.get(list.size() - 1).getTs());
                    ShortVideoCache.getInstance().replaceVideos("10000", list);
                    ShortVideoChannel channel = createShortVideoRequest(videoId, ts);
                    ShortVideoCache.getInstance().putChannel("10000", channel);

                    IntentHelper.goShortVideoDetail(getActivity(), "10000", list.get(0), false);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reads the color from the first attached child of the list, which is the top row on screen
     * rather than adapter position 0. A missing view leaves the initial value, and a failed cast
     * is caught and logged.
     */
    public String getBannerColor() {
        String color = "";
        try {
            View holder = mRv.getChildAt(0);
            if (holder != null) {
                View bannerView = holder.findViewById(2131296656);
                if (bannerView != null) {
                    RecyclerViewBannerBase banner = (RecyclerBannerNormal) bannerView;
                    color = banner.getCurrentColor();
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        return color;
    }

    public String getCurrentChannelId() {
        // An ID is returned only while both the container and the player exist; otherwise the
        // result is an empty string.
        if (bannerContainer != null && bannerPlayer != null) {
            return bannerPlayer.getCurrentChannel().getId();
        }
        return "";
    }

    public RecyclerView getRecyclerView() {
        return getListRecyclerView();
    }

    public RecyclerView getListRecyclerView() {
        return mRv;
    }

    /**
     * Pixels scrolled from the top, summed from the deltas in handleScrollOffset; resetAndRebind
     * sets it back to zero.
     */
    private float scrollOffset = 0; // 滚动偏移量

    /**
     * Sends an order or cancel request for the preview's content. A null preview only logs. The
     * toast text follows isMakeAppointed, and the adapter's order state refreshes after every
     * successful call.
     */
    private void sendOrder(LivePreviewResponse.LivePreviewInfo livePreviewInfo, boolean isReverse) {
        if (livePreviewInfo != null) {
            ContentEntity content = livePreviewInfo.getEntity();
            ProgramAndOrderManager.getInstance().sendOrderRequest(this, content, isReverse, new ProgramAndOrderManager.OrderCallback() {
                @Override
                public void onOrderSuccess(boolean isMakeAppointed) {
                    if (isMakeAppointed) {
                        ToastUtil.show("预约成功");
                    } else {
                        ToastUtil.show("取消成功");
                    }
                    refreshAdapterState();
                    if (isMakeAppointed) {
                        // 上报数据
                        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(content.getChannelId());
                                    ChannelType channelType = DbManager.getInstance().getChannelTypeById(channelEntity.getParentItemId());
                                    String channelName = channelEntity.getName();
                                    String channelId = channelEntity.getChannelId();
                                    String channelClassification = channelType.getChineseName();
                                    String channelClassID = channelType.getId();
                                    String position = "首页预约板块";
                                    String programNameList = content.getTitle();
                                    AppointmentEventReporter.reportAppointment(channelName, channelId, channelClassification, channelClassID, position, programNameList);
                                } catch (Throwable throwable) {
                                    LogUtil.error(throwable);
                                }
                            }
                        });
                    }
                    pendingOrderInfo = null;
                }

                @Override
                public void onOrderFailure(boolean isReverse, Throwable ex) {
                    // This isReverse is the callback's own parameter, which shadows the one passed
                    // to sendOrder.
                    LogUtil.debug("OrderFirstTag", "exp: " + Log.getStackTraceString(ex));
                    if (isReverse) {
                        ToastUtil.show("取消失败");
                    } else {
                        ToastUtil.show("预约失败");
                    }
                    pendingOrderInfo = null;
                }

                @Override
                public void onOrderPermissionRequest() {
                    LogUtil.debug("OrderFlow", "onOrderPermissionRequest, livePreviewInfo:" + livePreviewInfo);
                    // Kept so that a permission result with request code 2025 can send the same
                    // order again.
                    pendingOrderInfo = livePreviewInfo;
                }

                @Override
                public void onOrderComplete() {
                    pendingOrderInfo = null;
                }
            });
        } else {
            LogUtil.debug("OrderFlow", "livePreviewInfo is null");
        }
    }

    /**
     * Lives as long as the fragment instance; getChannelEntity is its only reader and writer.
     */
    private Map<String, ChannelEntity> channelCache = new HashMap<>();
    /**
     * Given to the adapter as its operate callback. While logged out it opens the login dialog
     * with type 30029 and intercepts the action; onLoginSuccess with that type releases the
     * adapter's video.
     */
    private final BannerInterceptor loginInterceptor = new BannerInterceptor() {
        @Override
        public boolean shouldIntercept() {
            if (!LoginUserManager.getInstance().isLoggedIn()) {
                DsjLoginMgr.getInstance().showLoginDialog(30029, null);
                return true;
            }
            return false;
        }
    };
    /**
     * Holds the fragment as owner; every banner callback class reaches fragment state only through
     * that field.
     */
    private final BannerEventListener bannerListener = new BannerListener(this);

    // 最外层的可以根据banner播放状态来判断是否展示
    FrameLayout bannerContainer;
    // 广播播放器
    VideoDetailPlayer bannerPlayer;
    // broadcast图片
    ImageView bannerImage;
    /**
     * Title overlay, created once and then re-added to each new player container.
     */
    TextView bannerTitle;
    /**
     * Channel of the banner item that is playing, used for the teardown report and for clearing
     * its start time.
     */
    ChannelEntity bannerChannel;

    /**
     * Asks the adapter to refresh every holder in the visible range, endpoints included; a range
     * of [2, 5] makes four calls. Positions without a bound holder pass null through.
     */
    private void updateVisibleHolders(boolean stateChanged, boolean force) {
        if (mAdapter != null && mRv != null && isHomeFragmentVisible()) {
            if (mRv.getLayoutManager() instanceof RcScrollStaggeredManager) {
                int[] visibleInfos = StaggeredGridUtil.getVisibleRange((RcScrollStaggeredManager) mRv.getLayoutManager());
                // 计算可见范围位置
                for (int i = visibleInfos[0]; i <= visibleInfos[1]; i++) {
                    mAdapter.refreshBannerAd(mRv.findViewHolderForAdapterPosition(i), stateChanged, force);
                }
            }
        }
    }

    public void refreshAdapterState() {
        if (mAdapter != null) {
            mAdapter.checkOrderState();
        }
    }

    // 重置状态
    public void resetAndRebind() {
        this.scrollOffset = 0f;
        if (mRv != null && mAdapter != null) {
            mRv.setAdapter(mAdapter);
            mAdapter.replaceItems(items);
        }
    }

    public void setStatusColor(String colorValue) {
        // Colors that fail isHexColor are ignored.
        if (mAdapter != null && DeviceInfoUtil.isHexColor(colorValue)) {
            mAdapter.setGradientText(colorValue);
        }
    }

    // 记录 Banner 自动播放的开始时间
    final void recordBannerStartTime(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        String timeKey = channelId + "#KEY_BANNER_AUTO_PLAY_START_TIME_v2";
        PreferenceStore.getInstance().putLong(timeKey, DateUtil.getCurrentServerTime());
    }

    /**
     * Returns -1 for an empty ID or when nothing is stored; playing() treats values of zero or
     * below as no record.
     */
    final long getBannerStartTime(String bannerChannelId) {
        if (TextUtils.isEmpty(bannerChannelId)) {
            return -1L;
        }
        String timeKey = bannerChannelId + "#KEY_BANNER_AUTO_PLAY_START_TIME_v2";
        return PreferenceStore.getInstance().getLong(timeKey, -1L);
    }

    /**
     * Does nothing while no banner channel is set; otherwise clears that channel's stored start
     * time.
     */
    final void clearCurrentBannerStartTime() {
        if (bannerChannel == null) {
            return;
        }
        String bannerChannelId = bannerChannel.getId();
        clearBannerStartTime(bannerChannelId);
    }

    final void clearBannerStartTime(String bannerChannelId) {
        if (TextUtils.isEmpty(bannerChannelId)) {
            return;
        }
        bannerChannelId = bannerChannelId + "#KEY_BANNER_AUTO_PLAY_START_TIME_v2";
        PreferenceStore.getInstance().removeKey(bannerChannelId);
    }

    // 广播上报
    final void reportChannelPlay(ChannelEntity currentChannel, List<ContentEntity> contentEntityList) {
        if (currentChannel == null) {
            return;
        }
        if (contentEntityList != null && !contentEntityList.isEmpty()) {
            currentChannel.setPlaybills(contentEntityList);
        }
        try {
            String programList = currentChannel.getCurrentEpgItem() == null ? null : currentChannel.getCurrentEpgItem().getTitle();
            if (TextUtils.isEmpty(programList)) {
                programList = "None";
            }
            String channelClassId = TextUtils.isEmpty(currentChannel.getParentItemId()) ? "None" : currentChannel.getParentItemId();
            ChannelType channelType = DbManager.getInstance().getChannelTypeById(channelClassId);
            String channelClassification;
            if (channelType == null || TextUtils.isEmpty(channelType.getChineseName())) {
                channelClassification = "None";
            } else {
                channelClassification = channelType.getChineseName();
            }
            String channelName = TextUtils.isEmpty(currentChannel.getName()) ? "None" : currentChannel.getName();
            String channelId = !TextUtils.isEmpty(currentChannel.getId()) ? currentChannel.getId() : "None";

            TeaReporter teaReporter = new TeaReporter("Home_play");
            teaReporter.addParam("channel_classification", channelClassification);
            teaReporter.addParam("channel_classID", channelClassId);
            teaReporter.addParam("channel_name", channelName);
            teaReporter.addParam("channelID", channelId);
            teaReporter.addParam("program_list", programList);
            teaReporter.send();
        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }

    /**
     * Looks up a channel by code inside an Observable and opens the play page. A lookup that finds
     * nothing or throws emits an empty ChannelEntity, and onNext treats its empty channel ID as
     * "not found". The observer is added to the disposable manager so it is disposed together with
     * the fragment's other subscriptions.
     */
    private void loadChannelAndPlay(String channelCode) {
        if (TextUtils.isEmpty(channelCode)) {
            ToastUtil.show("暂无此频道，请稍后再试～");
            return;
        }

        DisposableObserver observer = new DisposableObserver<ChannelEntity>() {
            @Override
            public void onNext(@NonNull ChannelEntity channelEntity) {
                if (!TextUtils.isEmpty(channelEntity.getChannelId())) {
                    IntentHelper.goPlayActivityReal(getContext(), channelEntity, "热播好剧");
                    livePreviewChannel = null;
                } else {
                    ToastUtil.show("暂无此频道，请稍后再试～");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show("暂无此频道，请稍后再试～");
            }

            @Override
            public void onComplete() {

            }
        };

        Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ChannelEntity> emitter) {
                ChannelEntity channel = null;
                try {
                    if (channelInfoDao == null) {
                        channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
                    }
                    channel = channelInfoDao.queryChannelById(channelCode);
                    if (null == channel) {
                        channel = new ChannelEntity();
                    }
                } catch (Throwable e) {
                    channel = new ChannelEntity();
                    LogUtil.error(e);
                } finally {
                    // In finally, so exactly one item and a completion are emitted whether the
                    // lookup succeeded or threw.
                    emitter.onNext(channel);
                    emitter.onComplete();
                }
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
        getDisposableMgr().add(observer);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        DsjTraceMgr.INSTANCE.endTrace("RecommendFragment_onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DsjTraceMgr.INSTANCE.endTrace("RecommendFragment_onCreateView_inflate_before");
        boolean isNewRoot = null == rootView;
        if (isNewRoot) {
            rootView = inflater.inflate(R.layout.f_recommend_v2, container, false);
        }
        DsjTraceMgr.INSTANCE.endTrace("RecommendFragment_onCreateView_inflate_after");
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        if (isNewRoot) {
            this.initViews();
        }
        this.loadData();
        DsjLoginMgr.getInstance().registerLoginListener(this);
        DsjLoginMgr.getInstance().registerLogoutListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
        DsjLoginMgr.getInstance().unregisterLogoutListener(this);
        // Drops the short-video cache entry kept for this page whenever the view goes away.
        ShortVideoCache.getInstance().clearCache("HomeRecommendPage");
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (mAdapter != null) {
            mAdapter.setVideoTabVisible(false);
            mAdapter.pauseVideo();
        }
        DsjContentOperateManager.getInstance().stopTime();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (!isResumed()) {
            return;
        }
        AnalyticsUtils.onEventWithParam("app_home", "app_home", "进入app首页次数");
        if (!isHomeActivityVisible()) return;
        if (mAdapter != null && !isScrolledPastBanner()) {
            mAdapter.destroyVideo();
        }
        refreshAdapterState();
        updateVisibleHolders(false, false);
        if (mAdapter != null) {
            mAdapter.setVideoTabVisible(true);
            mAdapter.stopVideo();
        }
        DsjContentOperateManager.getInstance().startTabAccessTime("recommend", null);
        DsjContentOperateManager.getInstance().addClickTabCount("recommend", null);
    }

    @Override
    public void onLoginSuccess(int loginType) {
        if (loginType == 10009) {
            refreshAdapterState();
        } else if (loginType == 30029) {
            if (mAdapter != null) {
                mAdapter.releaseVideo();
            }
        }
        if (null != mAdapter) {
            mAdapter.notifyDataChanged(true);
        }
    }

    @Override
    public void onLoginFailure(Throwable ex) {

    }

    @Override
    public void onLogoutComplete() {
        if (null != mAdapter) {
            mAdapter.notifyDataChanged(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RcChannelTypeEvent event) {
        if (event != null && recommendClickListener != null) {
            String itemClassifyID = AppConstants.channelGroupIds[0];
            if (event.getEntity() != null) {
                recommendClickListener.onChannelClick(itemClassifyID, event.getEntity());
            } else {
                recommendClickListener.onCategoryClick("为您推荐", itemClassifyID);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2025 resends the order saved in pendingOrderInfo, with isReverse set to
        // true.
        if (requestCode == 2025) {
            sendOrder(pendingOrderInfo, true);
        }
    }

    @Override
    protected void onResumeInFragmentInVisible() {
        super.onResumeInFragmentInVisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started. Sticky events posted in between are delivered on the next
        // registration, which is why the sticky handlers remove them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        LogUtil.debug("RecommendFragment_HOME", "RecommendFragment_HOME---- onStop() ------->");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void resetFloatingWidget() {
        // Blocks and hides the floating voice widget; with PlayerFlags.enabled it does nothing.
        if (PlayerFlags.enabled) return;
        try {
            VoiceFloatManager.getInstance().setBlock(true);
            VoiceFloatManager.getInstance().hideVoice();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    public void submitItems() {
        // Hands the current items to the adapter again, with no reload.
        if (mAdapter != null && items != null) {
            mAdapter.replaceItems(items);
        }
    }

    public void sendAdapterReport() {
        try {
            if (mAdapter != null) {
                // Reports the adapter's short videos through HomeDataLoader; any error is logged,
                // not thrown.
                HomeDataLoader.sendReport(mAdapter.getShortVideos());
            }
        } catch (Throwable throwable) {
            LogUtil.error(throwable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            notifyAdapterChanged();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoClickLickEvent shortVideoClickLickEvent) {
        // Removing the sticky copy stops this love-state change from being delivered again on the
        // next onStart.
        if (null == shortVideoClickLickEvent) {
            return;
        }
        ShortVideoClickLickEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShortVideoClickLickEvent.class);
        if (null != stickyEvent) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (null != mAdapter) {
            mAdapter.updateLoveState(shortVideoClickLickEvent.getSvId(), shortVideoClickLickEvent.isLove());
        }
    }

    /**
     * 处理用户点击项事件
     *
     * @param vipClickEntiey
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipClickEntiey vipClickEntiey) {
        // Messages are matched by exact string, and each click path checks its own saved channel.
        if (null != vipClickEntiey) {
            //点击热门频道
            if (TextUtils.equals("KEY_USER_CLICK_HOT_RECOMMON", vipClickEntiey.message)) {
                if (null != hotChannel && recommendClickListener != null) {
                    recommendClickListener.onChannelClick(categoryId, hotChannel);
                }
            }
            //点击热播预告
            if (TextUtils.equals("KEY_USER_CLICK_LIVE_PREVIEW", vipClickEntiey.message)) {
                if (null != livePreviewChannel) {
                    IntentHelper.goPlayActivityReal(getContext(), livePreviewChannel, "热播好剧");
                    livePreviewChannel = null;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelListEntity entity) {
        if (null != entity && !TextUtils.isEmpty(entity.Id) && !TextUtils.isEmpty(entity.Content)) {
            if (recommendClickListener != null) {
                recommendClickListener.onCategoryClick(entity.Content, entity.Id);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshRecommendEvent freshRecommendEvent) {
        FreshRecommendEvent stickyEvent = EventBus.getDefault().getStickyEvent(FreshRecommendEvent.class);
        if (null != stickyEvent) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        this.loadData();
        if (null != mAdapter) {
            mAdapter.notifyDataChanged(false);
        }
    }

    /**
     * 点击热播预告-预约
     *
     * @param livePreviewProgramOrderEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LivePreviewProgramOrderEvent livePreviewProgramOrderEvent) {
        if (null == livePreviewProgramOrderEvent || null == livePreviewProgramOrderEvent.getEntity()) {
            return;
        }
        if (livePreviewProgramOrderEvent.isDetail()) {
        } else {
            if (!LoginUserManager.getInstance().isLoggedIn()) {
                DsjLoginMgr.getInstance().showLoginDialog(10009, null);
            } else {
                sendOrder(livePreviewProgramOrderEvent.getEntity(), false);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonProgramOrderStateSyncEvent orderStateSyncEvent) {
        CommonProgramOrderStateSyncEvent stickyEvent = EventBus.getDefault().getStickyEvent(CommonProgramOrderStateSyncEvent.class);
        if (null != stickyEvent) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (mAdapter != null) {
            mAdapter.postRefresh();
        }
        refreshAdapterState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LivePreviewProgramJumpEvent livePreviewProgramJumpEvent) {
        if (null == livePreviewProgramJumpEvent || null == livePreviewProgramJumpEvent.getEntity()) {
            return;
        }
        if (livePreviewProgramJumpEvent.isDetail()) {
        } else {
            LivePreviewResponse.LivePreviewInfo entity = livePreviewProgramJumpEvent.getEntity();
            if (null == entity) {
                return;
            }
            loadChannelAndPlay(entity.getChannelCode());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BannerNextEvent bannerNextEvent) {
        BannerNextEvent stickyEvent = EventBus.getDefault().getStickyEvent(BannerNextEvent.class);
        if (null == stickyEvent) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(stickyEvent);

        if (null == mAdapter) {
            return;
        }
        if (stickyEvent.isRefresh()) {
            mAdapter.postRefresh();
        } else if (stickyEvent.isRemoveAd()) {
            mAdapter.resumeVideo();
        } else if (stickyEvent.isNext()) {
            if (null != mAdapter) {
                mAdapter.destroyVideo();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(ShortVideoLoginSuccessEvent loginSuccessEvent) {
        ShortVideoLoginSuccessEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShortVideoLoginSuccessEvent.class);
        if (null != stickyEvent) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOperateRefresh eventOperateRefresh) {
        if (null == mAdapter) {
            return;
        }
        mAdapter.refreshMaterials();
    }

    /**
     * Puts the loaded drawable on the mute icon if the icon still exists when loading finishes.
     */
    private static class ToggleImageTarget extends SimpleTarget<Drawable> {
        private final BannerToggleClickListener toggle;

        ToggleImageTarget(BannerToggleClickListener toggle) {
            this.toggle = toggle;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (this.toggle.listener.owner.bannerImage != null) {
                this.toggle.listener.owner.bannerImage.setImageDrawable(resource);
            }
        }
    }

    /**
     * The icon's Boolean tag holds the mute state and starts as TRUE. A click flips the player and
     * the tag together. With tag true, the player is unmuted, the sound icon is requested, and the
     * tag becomes false. The next click reverses each step.
     */
    private static class BannerToggleClickListener implements View.OnClickListener {
        private final BannerListener listener;

        BannerToggleClickListener(BannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            boolean isMuted;
            // 标签为 true 时为静音状态
            if (this.listener.owner.bannerImage != null && this.listener.owner.bannerImage.getTag() instanceof Boolean
                    && (Boolean) this.listener.owner.bannerImage.getTag()) {
                isMuted = true;
            } else {
                isMuted = false;
            }
            if (this.listener.owner.bannerPlayer != null) {
                // 切换静音状态
                this.listener.owner.bannerPlayer.setMuted(!isMuted);
            }
            ImageOptions.Builder options = new ImageOptions.Builder();
            options.placeholder(isMuted ? R.drawable.icon_broadcast_sound : R.drawable.icon_broadcast_mute);
            options.size(CommonFragment.dp1 * 20, CommonFragment.dp1 * 20);
            options.setCircle(true);
            options.error(R.drawable.icon_player_def_cover);
            ImageLoader2.getInstance().load(this.listener.owner, new ToggleImageTarget(this), options.build());
            this.listener.owner.bannerImage.setTag(!isMuted);
        }
    }

    /**
     * Same as ToggleImageTarget, but failures while setting the drawable are caught and logged.
     */
    private static class CoverImageTarget extends SimpleTarget<Drawable> {
        private final BannerPlayStateCallback playState;

        CoverImageTarget(BannerPlayStateCallback playState) {
            this.playState = playState;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            try {
                if (this.playState.listener.owner.bannerImage != null) {
                    this.playState.listener.owner.bannerImage.setImageDrawable(resource);
                }
            } catch (Throwable throwable) {
                LogUtil.error(throwable);
            }
        }
    }

    /**
     * Sends the play report whether or not the playbill fetch worked; on failure it passes null,
     * so the channel's existing playbills are used.
     */
    private static class ProgramOrderCallback implements ProgramAndOrderManager.GetProgramOrderDataCallback {
        private final BannerPlayStateCallback playState;

        ProgramOrderCallback(BannerPlayStateCallback playState) {
            this.playState = playState;
        }

        @Override
        public void onGetProgramOrderDataSuccess(List<ContentEntity> contentEntityList) {
            this.playState.listener.owner.reportChannelPlay(this.playState.channel, contentEntityList);
        }

        @Override
        public void onGetProgramOrderDataFailure(Throwable ex) {
            this.playState.listener.owner.reportChannelPlay(this.playState.channel, null);
        }
    }

    /**
     * Drives the banner view switch and the reports for one banner playback, keeping the channel
     * ID and entity it was started with.
     */
    private static class BannerPlayStateCallback implements PlayerEventListener {
        private final BannerListener listener;
        private final String channelId;
        private final ChannelEntity channel;

        BannerPlayStateCallback(BannerListener listener, String channelId, ChannelEntity channel) {
            this.listener = listener;
            this.channelId = channelId;
            this.channel = channel;
        }

        @Override
        public void playing(String source) {
            // With no container, the banner has already been torn down, so only the start time is
            // cleared.
            if (this.listener.owner.bannerContainer != null) {
                boolean isVisible = this.listener.owner.bannerContainer.getVisibility() == View.VISIBLE;
                // A visible container shows the player and hides the cover views, while a hidden
                // container does the reverse. Each playing call adds a watch-history entry.
                this.listener.owner.setBannerGroupVisible(this.listener.owner.bannerContainer, !isVisible);
                if (this.listener.owner.bannerPlayer != null && this.listener.owner.bannerPlayer.getCurrentChannel() != null) {
                    ChannelEntity channel = this.listener.owner.bannerPlayer.getCurrentChannel();
                    WatchHistoryUtils.addHistory(channel.getChannelId(), channel.getName(), channel.getTagCode());
                }
                if (isVisible) { // 容器可见时切换到播放画面
                    if (this.listener.owner.bannerPlayer != null) {
                        this.listener.owner.bannerPlayer.hideSwitchLayer();
                        // 设置图片为静音
                        ImageOptions.Builder options = new ImageOptions.Builder();
                        options.placeholder(R.drawable.icon_broadcast_mute);
                        options.size(CommonFragment.dp1 * 20, CommonFragment.dp1 * 20);
                        options.setCircle(true);
                        options.error(R.drawable.icon_player_def_cover);
                        ImageLoader2.getInstance().load(this.listener.owner, new CoverImageTarget(this), options.build());
                    }
                    ProgramAndOrderManager.getInstance().getPlaybillList(this.channelId, DateUtil.getServerDate(), DateUtil.getCurrentServerTime() + "", new ProgramOrderCallback(this)); //上报数据
                    // 上报轮播播放时长
                    long recordTime = this.listener.owner.getBannerStartTime(this.channelId);
                    long currentTime = DateUtil.getCurrentServerTime();
                    // Reported only when a positive start time exists and is not in the future.
                    // The difference is divided by 1000, so a gap of 45500 reports 45. Otherwise
                    // the stored time is cleared.
                    if (recordTime > 0 && recordTime <= currentTime) {
                        long duration = (currentTime - recordTime) / 1000;
                        try {
                            TeaReporter teaReporter = new TeaReporter("Banner_Broadcast");
                            teaReporter.addParam("Broadcast_duration", duration + "");
                            teaReporter.send();
                        } catch (Throwable e) {
                            LogUtil.error(e);
                            this.listener.owner.clearBannerStartTime(channelId);
                        }
                    } else {
                        this.listener.owner.clearBannerStartTime(channelId);
                    }
                } else {
                    this.listener.owner.clearCurrentBannerStartTime();
                }

            } else {
                this.listener.owner.clearCurrentBannerStartTime();
            }
        }

        @Override
        public void playError(String source) {
            // A play error discards the start time so no duration is reported for it.
            this.listener.owner.clearCurrentBannerStartTime();
        }

        @Override
        public void playComplete() {
        }

        @Override
        public void preparing() {
            // 默认静音
            if (this.listener.owner.bannerPlayer != null) {
                this.listener.owner.bannerPlayer.setMuted(true);
            }
        }

        @Override
        public void handleLoadingTimeout() {
        }

        @Override
        public void handleBufferingTimeout() {
        }
    }

    /**
     * Used when the banner item has a playbill. Success starts playback of that window, and a
     * failure while starting it falls back to live play. The play-state listener is attached after
     * either path.
     */
    private static class PlayBackUrlCallback implements TrackFix.PlayBackCallback {
        private final BannerListener listener;
        private final ChannelEntity channel;
        private final ContentEntity content;
        private final PlayerEventListener playerListener;

        PlayBackUrlCallback(BannerListener listener, ChannelEntity channel, ContentEntity content, PlayerEventListener playerListener) {
            this.listener = listener;
            this.channel = channel;
            this.content = content;
            this.playerListener = playerListener;
        }

        @Override
        public void onParseUrlSuccess(PlaySource playSource, int hasPlayBack, ArrayList<String> urls, ArrayList<PlaybackStream> streams, boolean isFromUrl) {
            // If the player was torn down while the URL resolved, the result is ignored.
            if (this.listener.owner.bannerPlayer == null) {
                return;
            }
            try {
                this.listener.owner.bannerPlayer.setChannel2(this.channel);
                this.listener.owner.bannerPlayer.startBackPlay(playSource, streams, urls, hasPlayBack, true, this.content, isFromUrl);
            } catch (Exception e) {
                this.listener.owner.bannerPlayer.playChannel(this.channel);
            }
            this.listener.owner.bannerPlayer.setPlaybackListener(this.playerListener);
        }

        @Override
        public void onParseFail(Throwable ex) {
            // A failed URL parse falls back to live play of the channel, if a player still exists.
            try {
                if (this.listener.owner.bannerPlayer == null) {
                    return;
                }
                this.listener.owner.bannerPlayer.playChannel(this.channel);
                this.listener.owner.bannerPlayer.setPlaybackListener(this.playerListener);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

    private static class SurfaceErrorCallback implements IjkVideoView.OnSurfaceHolderErrorCallback {
        private final BannerListener listener;

        SurfaceErrorCallback(BannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSurfaceHolderError() {
            LogUtil.debug("HomeBannerTag", "---------------->onSurfaceHolderError is called. ");
            if (this.listener.owner.bannerPlayer != null) {
                this.listener.owner.bannerPlayer.rebindRenderView();
            }
        }
    }

    /**
     * A static class that reaches the fragment only through owner.
     */
    private static class BannerListener implements BannerEventListener {
        private final RecommendFragment owner;

        BannerListener(RecommendFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onBannerItemClick(View itemView, String bannerChannelId, BannerInfo.ProgramInfo program, int position) {
            // The banner channel ID is sent as the lastVideoId of the short-video request.
            owner.openShortVideo(bannerChannelId, program);
        }

        @Override
        public void onBannerShow(ViewGroup holderView, String channelId, ContentEntity playbill, int position, String title) {
            if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
                return;
            }
            // 只允许时机作用于首页，且可见的时候才进行处理 或 不操作banner
            if (owner.getActivity() instanceof HomeActivity && !(((HomeActivity) owner.getActivity()).isHomeFragmentShown() && owner.isHomeFragmentVisible()) || PlayerFlags.enabled)
                return;
            // Applies only when the layout manager is a LinearLayoutManager: the banner plays only
            // while row 0 is fully visible. Other managers skip this check.
            if (owner.getListRecyclerView() != null && owner.getListRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                int firstVisible = ((LinearLayoutManager) owner.getListRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                LogUtil.debug("RecommendFragment_HOME", "HomeBanner firstVisiblePos: " + firstVisible);
                if ((firstVisible != 0)) {
                    return;
                }
            }
            try {
                // 构建新的容器
                owner.bannerContainer = (FrameLayout) holderView;
                // 创建或复用 VideoDetailPlayer
                if (owner.bannerPlayer == null) {
                    owner.bannerPlayer = new VideoDetailPlayer(
                            owner.getActivity(),
                            null,
                            new BrightnessHelper(owner.getActivity()),
                            false,
                            "BannerVideoTag",
                            DeviceInfoUtil.isLollipopOrLater() ? CommonFragment.dp1 * 6 : 0
                    );
                }
                owner.bannerPlayer.setPlayReason("Banner");
                // 播放器容器
                FrameLayout playerLayout = holderView.findViewById(R.id.view_banner_player);
                owner.bannerPlayer.setContainer(playerLayout);

                // 创建切换声音 ImageView
                if (owner.bannerImage == null) {
                    owner.bannerImage = new ImageView(owner.getActivity());
                    //static final int R.id.home_gg = 2131297059
                    owner.bannerImage.setId(R.id.home_gg);
                    owner.bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    owner.bannerImage.setTag(Boolean.TRUE);
                }

                ImageOptions.Builder options = new ImageOptions.Builder();
                options.placeholder(R.drawable.icon_broadcast_mute);
                options.size(CommonFragment.dp1 * 20, CommonFragment.dp1 * 20);
                options.setCircle(true);
                options.error(R.drawable.icon_player_def_cover);
                ImageLoader2.getInstance().load(owner, new BannerImageTarget(this), options.build());
                FrameLayout.LayoutParams mutedParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                mutedParams.topMargin = 20 * CommonFragment.dp1;
                mutedParams.rightMargin = 20 * CommonFragment.dp1;
                mutedParams.gravity = Gravity.END | Gravity.TOP;
                // These children are removed by updateBannerGroup's teardown and added again here
                // on each show.
                ViewUtils.addChildWithParams(playerLayout, owner.bannerImage, mutedParams);
                owner.bannerImage.setOnClickListener(new BannerToggleClickListener(this));

                if (owner.bannerTitle == null) {
                    owner.bannerTitle = new TextView(owner.getActivity());
                    owner.bannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    owner.bannerTitle.setTextColor(Color.WHITE);
                    owner.bannerTitle.setSingleLine(true);
                    owner.bannerTitle.setEllipsize(TextUtils.TruncateAt.END);
                    int spacing = DisplayUtil.dpToPx(GlobalApplication.appContext, 10.0F);
                    owner.bannerTitle.setPadding(spacing, spacing, 200, spacing);
                    owner.bannerTitle.setBackgroundResource(R.drawable.bg_banner_title_v2);
                }

                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                titleParams.gravity = Gravity.BOTTOM;
                ViewUtils.addChildWithParams(playerLayout, owner.bannerTitle, titleParams);
                // An empty title keeps whatever text the reused view had before.
                if (!TextUtils.isEmpty(title)) {
                    owner.bannerTitle.setText(title);
                }
                // 开始播放前先隐藏播放器
                owner.setBannerGroupVisible(holderView, true);
                // 获取channel
                ChannelEntity currentChannel = owner.getChannelEntity(channelId);
                owner.bannerChannel = currentChannel;
                currentChannel.setAutoBannerChannel(true); //设置自动轮播标记
                // 设置播放器错误回调
                owner.bannerPlayer.setSurfaceErrorCallback(new SurfaceErrorCallback(this));
                // 播放
                owner.recordBannerStartTime(channelId);
                BannerPlayStateCallback playStateCallback = new BannerPlayStateCallback(this, channelId, currentChannel);
                // A playbill plays its start-to-end window through the playback URL; otherwise the
                // channel plays live.
                if (playbill != null) {
                    TrackFix.getInstance().getPlayBackUrlV2(currentChannel, new long[]{playbill.getStartTime(), playbill.getEndTime()}, new PlayBackUrlCallback(this, currentChannel, playbill, playStateCallback));
                } else {
                    owner.bannerPlayer.playChannel(currentChannel);
                    owner.bannerPlayer.setPlaybackListener(playStateCallback);
                }
            } catch (Throwable throwable) {
                LogUtil.error(throwable);
                // Any failure while setting up discards the start time it may have stored.
                owner.clearBannerStartTime(channelId);
            }
        }

        @Override
        public void onBannerPlay(View itemView, String channelId, ContentEntity playbill, int position) {
            if (null == owner.getHomeFragment()) {
                return;
            }
            try {
                if (owner.bannerPlayer != null) {
                    // 重置记录时间
                    owner.clearCurrentBannerStartTime();
                    owner.bannerPlayer.clearListeners();// 清空所有监听器
                    owner.bannerPlayer.stopAllPlayback();//停止播放
                    owner.bannerPlayer.setMuted(false);
                    owner.bannerPlayer.bringVideoToFront();
                }

                final ChannelEntity channel = owner.getChannelEntity(channelId);
                if (channel == null || owner.getActivity() == null || owner.getActivity().isFinishing()) {
                    if (channel == null && owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                        ToastUtil.show("查询节目失败,请重启应用后再试!");
                    }
                    return;
                }
                if (OperateManager.getInstance().isOperateActive()) {
                    GlobalApplication.getInstance().showDetail(owner.getActivity());
                } else {
                    GlobalApplication.getInstance().onConfigurationChanged(owner.getActivity(), true);
                }
                IntentHelper.goPlayPageWithPlayBack(owner.getActivity(), channel, playbill, "Banner");
                NewsAdReporter.reportBannerClick(channel.getChannelId(), channel.getName());
            } catch (Throwable throwable) {
                LogUtil.error(throwable);
            }
        }

        @Override
        public void onBannerPageChanged(int position) {
            if (PlayerFlags.enabled) return;
            if (owner.bannerPlayer != null) {
                owner.clearCurrentBannerStartTime();
                owner.bannerPlayer.setLiveMode(true);
                // 移除所有超时回调
                owner.bannerPlayer.cancelHandler();
                // 清空所有监听器引用
                owner.bannerPlayer.clearListeners();
                owner.bannerPlayer.stopPlayer();
                owner.updateBannerGroup(owner.bannerContainer, true, true);
            }
        }
    }

    /**
     * Puts the initial mute drawable on the icon if the icon still exists when loading finishes.
     */
    private static class BannerImageTarget extends SimpleTarget<Drawable> {

        private final BannerListener listener;

        BannerImageTarget(BannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (this.listener.owner.bannerImage != null) {
                this.listener.owner.bannerImage.setImageDrawable(resource);
            }
        }
    }
}
