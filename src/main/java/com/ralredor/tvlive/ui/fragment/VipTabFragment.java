/*
 * Shows a scrollable VIP page whose content is loaded from GoodEpisodeSubjectManager. When the
 * fragment becomes visible, or a refresh event arrives, loadData rebuilds the adapter: one header
 * first, then one collection entry for each non-empty content block of title type 1. The same step
 * switches between the loading, empty and list views. Scrolling drives two side paths through
 * scrollListener: the search bar background fades in with the vertical scroll offset, and once
 * scrolling stops, newly visible channels in each collection grid are reported. A logged-out tap
 * on a VIP channel parks that channel in pendingChannel and pendingSubjectTitle until
 * onLoginSuccess opens it.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.FromVipRecord;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectDetail;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.episode.GoodEpisodeCollectionListItem;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItem;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemHeader;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemTitle;
import com.ralredor.tvlive.entity.event.TelephoneChargeExchangeEvent;
import com.ralredor.tvlive.entity.user.RefreshVipUserInfoEvent;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.GoodEpisodeSubjectManager;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.adapter.UserVipListAdapter;
import com.ralredor.tvlive.ui.tools.OffsetLinearLayoutManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.IntentWrapper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP专区（每周上新）页面Fragment
 */
@SuppressLint("NonConstantResourceId")
public class VipTabFragment extends CommonFragment implements DsjLoginMgr.OnLoginListener {

    /**
     * Inflated once and kept across view recreations; onCreateView reuses it and only rebinds the
     * annotated views to it.
     */
    private View rootView;

    /**
     * 页面布局
     */
    @BindView(R.id.root_view)
    FrameLayout mRootView;

    /**
     * 搜索条背景View
     */
    @BindView(R.id.view_search_bg)
    FrameLayout mSearchBgView;

    /**
     * 搜索入口容器
     */
    @BindView(R.id.layer_search)
    FrameLayout mSearchContainer;

    /**
     * 搜索提示View
     */
    @BindView(R.id.tv_search_hint)
    View mTvSearchHint;

    /**
     * Rounded search bar; its alpha is kept at 1 while only mSearchBgView fades.
     */
    @BindView(R.id.layer_searchBar)
    LinearLayout mSearchLayout;
    /**
     * Shown when loading fails or when building the list throws; hidden while loading and after a
     * successful build.
     */
    @BindView(R.id.layer_empty)
    LinearLayout mEmptyLayer;
    @BindView(R.id.progressBar_cyclic)
    View mLoadingView;

    /**
     * Main list; reportVisibleExposure casts its layout manager to LinearLayoutManager.
     */
    @BindView(R.id.movie_rv_layer)
    RecyclerView mUserVipRv;

    private Unbinder unbinder;
    private final String mLogTag = "VipTab";
    private UserVipListAdapter mAdapter;
    /**
     * Created lazily by getSubjectManager and destroyed in onDestroyView.
     */
    private GoodEpisodeSubjectManager mSubjectManager;
    /**
     * Set by loadData and cleared in onError and partway through onSuccess; while set, scroll
     * events leave the search bar alpha alone.
     */
    private boolean isLoadingData = false;
    /**
     * Last detail received successfully; updateSearchBarAlpha reads its background colour and does
     * nothing until this is set.
     */
    private GoodEpisodeSubjectDetail currentDetail;

    /**
     * RecyclerView的滚动监听器
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is computed only when scrolling settles, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleExposure();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Events with no vertical movement are skipped, because the alpha depends only on the
            // vertical offset.
            if (Math.abs(dy) == 0) {
                return;
            }
            // 如果正在加载数据，不处理搜索栏透明度
            if (isLoadingData) {
                return;
            }
            updateSearchBarAlpha();
        }
    };

    // 搜索栏背景是否已完全不透明
    private boolean isSearchBarOpaque = false;
    /**
     * Visible range used by the previous exposure pass. Starting at -1 lets the first pass run
     * unless the list also reports -1 for both ends, which happens when nothing is visible.
     */
    private int firstVisiblePosition = -1;

    private int lastVisiblePosition = -1;

    /**
     * Sets up the transparent status bar, the search bar geometry and background, search clicks, a
     * new adapter with login-gated channel selection, and the list. Runs on every onCreateView, so
     * the scroll listener is removed before it is added again, which keeps only one copy attached.
     */
    private void initView() {
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(false)
                .init();

        ViewUtils.hideViews(mEmptyLayer);

        // 搜索栏内容避开状态栏
        int statusBarHeight = DisplayUtil.getStatusBarHeight(GlobalApplication.appContext);
        mSearchBgView.setPadding(0, statusBarHeight, 0, DisplayUtil.dpToPx(15.0F));
        ViewUtils.setViewMarginsIfChanged(mSearchLayout, DisplayUtil.dpToPx(20.0F), statusBarHeight + DisplayUtil.dpToPx(10.0F), DisplayUtil.dpToPx(20.0F), DisplayUtil.dpToPx(15.0F));

        // 搜索框圆角背景
        GradientDrawable gdb = new GradientDrawable();
        gdb.setShape(GradientDrawable.RECTANGLE);
        gdb.setSize(DisplayUtil.dpToPx(90.0F), DisplayUtil.dpToPx(40.0F));
        gdb.setCornerRadius(DisplayUtil.dpToPx(20.0F));
        gdb.setColor(Color.parseColor("#30FFFFFF"));
        mSearchLayout.setBackground(gdb);

        mSearchContainer.setOnClickListener(v -> {
            SearchActivity.launchSearch(mContext, mTvSearchHint);
            MiscEventReporter2.reportSearchBoxClick("每周上新页面");
        });
        mAdapter = new UserVipListAdapter(this);
        // Logged-in users, and anyone picking a non-VIP channel, go straight to the detail page. A
        // logged-out VIP tap instead opens the login dialog with request code 30004 and stores the
        // channel, which onLoginSuccess opens only for that code.
        mAdapter.setChannelSelectListener((itemTitle, channel) -> {
            boolean isLogin = LoginUserManager.getInstance().isLogin();
            if (isLogin) {
                openChannelDetail(channel, itemTitle);
            } else {
                if (channel.isVipChannel()) {
                    DsjLoginMgr.getInstance().showLoginDialog(30004, null);
                    pendingSubjectTitle = itemTitle;
                    pendingChannel = channel;
                } else {
                    openChannelDetail(channel, itemTitle);
                }
            }
        });

        OffsetLinearLayoutManager layoutManager = new OffsetLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Removing the item animator stops change animations when clearData and addData rebuild
        // the list.
        mUserVipRv.setItemAnimator(null);
        mUserVipRv.setLayoutManager(layoutManager);
        mUserVipRv.removeOnScrollListener(scrollListener);
        mUserVipRv.addOnScrollListener(scrollListener);
        mUserVipRv.setAdapter(mAdapter);
        //注册登录成功回调
        DsjLoginMgr.getInstance().registerLoginListener(this);

        // 初始化后立即计算一次可见曝光
        reportVisibleExposure();
    }

    /**
     * Lazily creates the manager so loadData and putDisposable share one instance. The field is
     * not cleared in onDestroyView, so the destroyed instance is returned afterwards.
     */
    private GoodEpisodeSubjectManager getSubjectManager() {
        if (mSubjectManager == null) {
            mSubjectManager = new GoodEpisodeSubjectManager();
        }
        return mSubjectManager;
    }

    /**
     * Channel and section title held while the login dialog is open; only onLoginSuccess with code
     * 30004 reads them, and nothing resets them.
     */
    private ChannelEntity pendingChannel;
    private String pendingSubjectTitle;

    /**
     * A null channel is ignored. Otherwise this builds a FromVipRecord from the channel id, name
     * and section title, then starts the video detail activity. The intent carries the channel
     * itself, its parent item id as type, a page source label and a flag that forbids the small
     * window.
     */
    private void openChannelDetail(ChannelEntity channel, String subTitle) {
        if (channel != null) {
            FromVipRecord fromVipRecord = new FromVipRecord();
            fromVipRecord.setChannelId(channel.getChannelId());
            fromVipRecord.setChannelName(channel.getName());
            fromVipRecord.setTitle(subTitle);
            Intent intent = IntentHelper.getVideoDetailActivityIntent(getActivity());
            intent.putExtra("page_from", "Vip专区");
            intent.putExtra("info", channel);
            intent.putExtra("type", channel.getParentItemId());
            intent.putExtra("forbidShowSmallWindow", true);
            IntentWrapper.putExtra(intent, "fromVipRecord", fromVipRecord);
            IntentHelper.goPage(getActivity(), intent);
        }
    }

    /**
     * The list is not hidden here, so old items stay on screen until the callback replaces them or
     * hides the list.
     */
    private void loadData() {
        // 先显示加载状态
        ViewUtils.showViews(mLoadingView);
        ViewUtils.hideViews(mEmptyLayer);
        // 标记正在加载数据
        isLoadingData = true;

        getSubjectManager().loadVipEpisodeData(new GoodEpisodeSubjectManager.OnGoodEpisodeSubjectDetailCallback() {

            @Override
            public void onError(Throwable throwable) {
                // On failure, the loader and the list are hidden and the empty layer is shown.
                ViewUtils.hideViews(mLoadingView, mUserVipRv);
                ViewUtils.showViews(mEmptyLayer);
                // 标记加载数据完成
                isLoadingData = false;
            }

            @Override
            public void onSuccess(GoodEpisodeSubjectDetail detail) {
                // Any exception while building the list lands in the catch and shows the empty
                // layer. This includes an IllegalArgumentException from parseColor when it rejects
                // the background colour string.
                try {
                    // 保存当前详情
                    currentDetail = detail;

                    // 设置背景颜色
                    int bgColor = Color.parseColor(detail.getBackgroundColor());
                    mRootView.setBackgroundColor(bgColor);

                    // 重置搜索栏透明度和状态
                    mSearchBgView.setAlpha(0f); // 初始透明，随滚动变化
                    mSearchLayout.setAlpha(1f); // 显示搜索条内容
                    isSearchBarOpaque = false;

                    isLoadingData = false;
                    // The adapter is rebuilt from scratch: the header sits at position 0, followed
                    // by the collections in content order.
                    mAdapter.clearData();
                    // 添加头部数据
                    GoodEpisodeItemHeader goodEpisodeItemHeader = new GoodEpisodeItemHeader();
                    goodEpisodeItemHeader.setUrl(detail.getBackground());
                    goodEpisodeItemHeader.setTagUrl(detail.getFootMark());
                    mAdapter.addData(goodEpisodeItemHeader);
                    // 处理内容数据
                    if (detail.getContents() != null && !detail.getContents().isEmpty()) {
                        for (GoodEpisodeSubjectDetail.SpecialTopicConfigContent specialTopicConfigContent : detail.getContents()) {
                            // Blocks with null or empty sub-contents produce nothing.
                            int contentSize = specialTopicConfigContent.getSubContents() == null ? 0 : specialTopicConfigContent.getSubContents().size();
                            if (contentSize > 0) {
                                //进行分类
                                switch (specialTopicConfigContent.getTitleType()) {
                                    // Only title type 1 adds an entry; blocks of any other type
                                    // are dropped.
                                    case 1://频道合集
                                        GoodEpisodeCollectionListItem itemGoodEpisode = new GoodEpisodeCollectionListItem();
                                        GoodEpisodeItemTitle goodEpisodeItemTitle = new GoodEpisodeItemTitle();
                                        goodEpisodeItemTitle.setTitleType(specialTopicConfigContent.getTitleType());
                                        goodEpisodeItemTitle.setTarget(specialTopicConfigContent.getTarget());
                                        itemGoodEpisode.setGoodEpisodeItemTitle(goodEpisodeItemTitle);

                                        List<GoodEpisodeItem> goodEpisodeItemList = new ArrayList<>();
                                        // 最多取前6个
                                        List<GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo> specialTopicConfigContentInfoList = contentSize > 6 ? specialTopicConfigContent.getSubContents().subList(0, 6) : specialTopicConfigContent.getSubContents();
                                        for (GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo specialTopicConfigContentInfo : specialTopicConfigContentInfoList) {
                                            if (specialTopicConfigContentInfo.getChannelEntity() != null) {
                                                GoodEpisodeItem goodEpisodeItem = new GoodEpisodeItem();
                                                goodEpisodeItem.setRegionTitle(specialTopicConfigContent.getTarget());
                                                goodEpisodeItem.setChannelId(specialTopicConfigContentInfo.getChannelCode());
                                                goodEpisodeItem.setTitle(specialTopicConfigContentInfo.getTitle());
                                                goodEpisodeItem.setSubtitle(specialTopicConfigContentInfo.getDescription());
                                                goodEpisodeItem.setChannel(specialTopicConfigContentInfo.getChannelEntity());

                                                goodEpisodeItem.setBgColor(bgColor);
                                                goodEpisodeItem.setCover(specialTopicConfigContentInfo.getCover());
                                                goodEpisodeItemList.add(goodEpisodeItem);
                                            }
                                        }
                                        // Two items per line, rounded up: 5 items give ceil(2.5) =
                                        // 3 lines, and 0 items give 0 lines.
                                        itemGoodEpisode.setLines((int) Math.ceil((double) goodEpisodeItemList.size() / 2));
                                        itemGoodEpisode.setGoodEpisodeItemList(goodEpisodeItemList);
                                        itemGoodEpisode.setBgColor(bgColor);
                                        mAdapter.addData(itemGoodEpisode);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    }

                    ViewUtils.hideViews(mLoadingView, mEmptyLayer);
                    ViewUtils.showViews(mUserVipRv);
                } catch (Throwable throwable) {
                    ViewUtils.showViews(mEmptyLayer);
                    ViewUtils.hideViews(mLoadingView, mUserVipRv);
                }
            }
        });

    }


    /**
     * 更新搜索栏透明度
     */
    private void updateSearchBarAlpha() {
        // Does nothing before the first successful load or while the list view is unbound.
        if (currentDetail == null || mUserVipRv == null) {
            return;
        }
        // 获取背景色色值
        String bgColorString = currentDetail.getBackgroundColor();
        // 计算滚动的垂直总距离(像素)
        int scrollDist = mUserVipRv.computeVerticalScrollOffset();
        // 按屏幕尺寸比例计算切换阈值
        int thresholdDistance = (DisplayUtil.getScreenWidth() * 56 / 75);
        // 计算透明度：随滚动距离从0渐变到1
        float alpha = Math.abs(scrollDist) / (thresholdDistance * 1.0f);

        if (alpha >= 1.0f) {
            // 滚动超过阈值，显示完全不透明的搜索条背景
            if (!isSearchBarOpaque) {
                isSearchBarOpaque = true;
                mSearchBgView.setBackgroundColor(Color.parseColor(bgColorString));
                mSearchBgView.setAlpha(1f); // 确保完全显示
                mSearchLayout.setAlpha(1f); // 确保内容显示
            }
        } else {
            // 滚动未超过阈值，根据滚动距离调整搜索栏透明度
            if (isSearchBarOpaque) {
                isSearchBarOpaque = false;
            }
            mSearchBgView.setBackgroundColor(Color.parseColor(bgColorString));
            mSearchBgView.setAlpha(alpha); // 仅调整背景透明度，不改变内容可见性
            mSearchLayout.setAlpha(1f); // 确保内容始终可见
        }
    }

    /**
     * Reports channel names that became visible inside collection grids since the last pass. It
     * returns early when the outer visible range is unchanged. Otherwise it walks each visible
     * outer position and, for rows holding a grid with id base_rv_layer, collects children whose
     * window top is more than SUB_OFFSET below minShowTop and less than the window height. Names
     * seen in the previous pass are removed before each section is reported, and the full visible
     * set becomes the new baseline.
     */
    private void reportVisibleExposure() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mUserVipRv.getLayoutManager();
        int currentFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int currentLastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // An identical first and last position means no report, even when grid children have moved
        // within those rows.
        if (firstVisiblePosition == currentFirstVisiblePosition && lastVisiblePosition == currentLastVisiblePosition) {
            return;
        }
        firstVisiblePosition = currentFirstVisiblePosition;
        lastVisiblePosition = currentLastVisiblePosition;

        ArrayList<String> visibleChannels = new ArrayList<>();

        List<Object> adapterList = mAdapter.getData();

        // 获取视窗边界
        int minShowTop = DisplayUtil.dpToPx(0.0F);
        int windowHeight = DisplayUtil.getWindowHeight(mContext);
        // 子View顶部需超出视窗上边界的偏移量
        int SUB_OFFSET = 370;
        LogUtil.log(mLogTag, "current--->" + currentFirstVisiblePosition + "," + currentLastVisiblePosition + "<-->" + minShowTop + "," + windowHeight);
        while (adapterList != null && currentFirstVisiblePosition <= currentLastVisiblePosition) {

            View itemView = layoutManager.findViewByPosition(currentFirstVisiblePosition);
            // Rows that are attached but have no on-screen area are skipped.
            if (itemView != null && itemView.getGlobalVisibleRect(new Rect())) {

                RecyclerView rvEpisode = itemView.findViewById(R.id.base_rv_layer);
                if (rvEpisode != null) {
                    GridLayoutManager lm = (GridLayoutManager) rvEpisode.getLayoutManager();
                    if (lm != null) {
                        // The cast relies on base_rv_layer appearing only in rows whose adapter
                        // item is a GoodEpisodeCollectionListItem.
                        GoodEpisodeCollectionListItem item = (GoodEpisodeCollectionListItem) adapterList.get(currentFirstVisiblePosition);
                        if (item != null) {
                            ArrayList<String> tempArrays = new ArrayList<>();
                            for (int j = 0; j < lm.getItemCount(); j++) {
                                View childView = lm.findViewByPosition(j);
                                if (childView == null) continue;

                                // 必须满足：1、在 RV 内部可见；2、在视窗范围内
                                if (childView.getGlobalVisibleRect(new Rect())) {
                                    int[] location = new int[2];
                                    childView.getLocationInWindow(location);
                                    // Grid position j is used as the index into the item's list,
                                    // so the grid order must match the order built in loadData.
                                    if (location[1] - SUB_OFFSET > minShowTop && location[1] < windowHeight && item.getGoodEpisodeItemList() != null && j < item.getGoodEpisodeItemList().size()) {
                                        GoodEpisodeItem goodEpisodeItem = item.getGoodEpisodeItemList().get(j);
                                        if (goodEpisodeItem != null && goodEpisodeItem.getChannel() != null) {
                                            tempArrays.add(goodEpisodeItem.getChannel().getName());
                                            visibleChannels.add(goodEpisodeItem.getChannel().getName());
                                        }
                                    }
                                }
                            }
                            String regionTitle = item.getGoodEpisodeItemTitle() != null ? item.getGoodEpisodeItemTitle().getTarget() : "";
                            // 剔除上次已可见的频道
                            for (String oldChannel : lastExposedChannels) {
                                tempArrays.remove(oldChannel);
                            }
                            if (tempArrays.size() > 0) {
                                LogUtil.log(mLogTag, "------>" + regionTitle + ": " + tempArrays);
                                ChannelEventReporter.reportChannelShow(regionTitle, String.valueOf(tempArrays));
                            }
                        }
                    }
                }
            }
            ++currentFirstVisiblePosition;
        }

        // The baseline is replaced, not merged, so a channel that scrolls away and comes back is
        // reported again.
        lastExposedChannels.clear();
        lastExposedChannels.addAll(visibleChannels);
    }

    // 仅在尚未曝光过时回调可见事件
    @Override
    public boolean canInvokeFragmentVisible() {
        // Combines the base check with the inherited isHaveBeenExposured flag; once that flag is
        // set, visibility no longer triggers onFragmentVisible and loadData.
        return super.canInvokeFragmentVisible() && !isHaveBeenExposured;
    }

    /**
     * Channel names across all sections that were visible at the previous exposure pass.
     */
    private ArrayList<String> lastExposedChannels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_vip_tab, container, false);
            }
            unbinder = ButterKnife.bind(this, rootView);
            initView();
            return rootView;
        } catch (Exception exception) {
            LogUtil.logException(exception);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Destroys the subject manager and drops the login listener; the binding and the cached
        // root view stay for the next onCreateView.
        super.onDestroyView();
        if (mSubjectManager != null) {
            mSubjectManager.destroy();
        }
        // 取消登录成功回调注册
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }


    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        loadData();
    }

    //登录成功回调处理
    @Override
    public void onLoginSuccess(int requestCode) {
        if (requestCode == 30004) {
            openChannelDetail(pendingChannel, pendingSubjectTitle);
        }
        LoginUserManager.getInstance().refreshUserInfoWithType(6);
        // 登录成功后获取广告配置
        DsjAdManager.getInstance().getAdConfig();
    }

    @Override
    public void onLoginFailure(Throwable throwable) {

    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TelephoneChargeExchangeEvent event) {
        TelephoneChargeExchangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(TelephoneChargeExchangeEvent.class);
        // 注意，这里一定要判空
        if (stickyEvent != null) {
            // 用完及时删除
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        LoginUserManager.getInstance().refreshUserInfoWithType(6);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard avoids the exception EventBus throws when a subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(VipTabFragment.this)) {
            EventBus.getDefault().register(VipTabFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so events only arrive between onStart and
        // onStop.
        EventBus.getDefault().unregister(VipTabFragment.this);
    }

    @Override
    public void putDisposable(Disposable disposable) {
        getSubjectManager().putDisposable(disposable);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshVipUserInfoEvent event) {
        RefreshVipUserInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(RefreshVipUserInfoEvent.class);
        // 注意，这里一定要判空
        if (stickyEvent != null) {
            // 用完及时删除
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        loadData();
    }

}
