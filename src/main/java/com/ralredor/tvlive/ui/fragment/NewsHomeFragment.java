/*
 * Shows a paged, pull-to-refresh news feed in a RecyclerView whose adapter plays the item nearest
 * the middle of the fully visible range. loadData increments page and fetches that page through
 * GlobalIdManager. Page 1 replaces the list, unless its only item was opened by code, and stores
 * the returned global id; later pages append. After each load and each idle scroll,
 * updateCenterItem picks the center item and reportVisibleItems queues unseen item codes, which
 * uploadPendingCodes sends in batches. Lifecycle, hidden-state and tab-selection callbacks pause
 * or resume playback and the tab access timer, and onResume may open one item passed in as a JSON
 * argument.
 */
package com.ralredor.tvlive.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.channel.GlobalIdManager;
import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.entity.event.QrScanRequestEvent;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.entity.news.NewsProgramListResponse;
import com.ralredor.tvlive.entity.user.RefreshVipUserInfoEvent;
import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HistoryActivity;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.adapter.NewsAdapter;
import com.ralredor.tvlive.ui.news.PlayableItem;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.welrazo.lib_http.base.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsHomeFragment extends CommonFragment implements DsjLoginMgr.OnLoginListener {

    /**
     * Kept so a repeated onCreateView can release the previous view's bindings before binding the
     * new one; onDestroy releases it as well.
     */
    private Unbinder unbinder;

    @BindView(R.id.status_bar_layer)
    View mStatusBarView;

    @BindView(R.id.view_top_search_bar)
    View viewTopSearchBar;

    @BindView(R.id.search_edit)
    View search_edit;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.empty_result_view)
    LinearLayout mEmptyLayer;

    private RecyclerView recyclerView;
    /**
     * Backing list shared with NewsAdapter, which is built on this same instance in initViews, so
     * each change here is followed by an adapter notify call.
     */
    private List<NewsInfo> newsList = new ArrayList<>();
    private NewsAdapter adapter;
    /**
     * Last page requested. loadData increments it before fetching, so setting it to 0 makes the
     * next request page 1, the one that replaces the list.
     */
    private int page = 0;

    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set true after any non-empty page and false after an empty or missing one;
     * loadMoreIfAtBottom fetches only while it is true.
     */
    private boolean hasMore;
    /**
     * Item codes seen but not yet uploaded; cleared after an upload answered with errCode 0, or
     * once more than 50 are left after an upload attempt.
     */
    private ArrayList<String> pendingCodes = new ArrayList<>();
    /**
     * Most recently queued codes, at most 9, oldest first, so an item scrolled away and back soon
     * after is not queued again.
     */
    private LinkedList<String> reportedCodes = new LinkedList<>();
    /**
     * Stops a second upload from starting while one is in flight; set before the request and
     * cleared in both callbacks.
     */
    private boolean uploading = false;

    /**
     * Runs on every scroll callback. canScrollVertically(1) is false when the list cannot move
     * further down, and each such call with hasMore true starts a fetch of the next page.
     */
    private void loadMoreIfAtBottom() {
        if (!recyclerView.canScrollVertically(1)) {
            if (!hasMore) {
                return;
            }
            loadData();
        }
    }

    /**
     * Walks every position the layout manager reports as at least partly visible and queues each
     * code not already pending or among the last 9 queued. Example: first 3 and last 5 queue the
     * codes of items 3, 4 and 5 if they are new. An upload starts once 9 or more codes are
     * pending.
     */
    private void reportVisibleItems() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION comes back when nothing is laid out, such as an empty feed, and the loop is
        // skipped.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = first; i <= last; i++) {
            // Skips positions past the end of the list and null entries.
            if (i < newsList.size() && newsList.get(i) != null) {
                String code = newsList.get(i).getCode();
                if (!pendingCodes.contains(code) && !reportedCodes.contains(code)) {
                    pendingCodes.add(code);
                    // When the history already holds 9 codes, the oldest is removed before the new
                    // one is added, so its size never exceeds 9.
                    if (reportedCodes.size() >= 9) {
                        reportedCodes.poll();
                    }
                    reportedCodes.add(code);
                }
            }
        }
        if (pendingCodes.size() >= 9) {
            uploadPendingCodes();
        }
    }

    /**
     * Sends the whole pending list under the "codes" key in a single request.
     */
    private void uploadPendingCodes() {
        if (uploading) {
            return;
        }

        if (pendingCodes == null || pendingCodes.size() == 0) {
            return;
        }

        uploading = true;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("codes", pendingCodes);

        HttpRequestHelper.execute(ApiService.getInstance().uploadCodes(hashMap), new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only errCode 0 counts as accepted; otherwise the codes stay queued for the next
                // attempt.
                if (response.errCode == 0) {
                    pendingCodes.clear();
                }

                // Bounds the retained queue: more than 50 codes left after an upload are dropped
                // instead of being retried.
                if (pendingCodes.size() > 50) {
                    pendingCodes.clear();
                }

                uploading = false;
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed upload keeps the codes for the next attempt, such as the next pause or
                // refresh, unless more than 50 have piled up.
                uploading = false;

                if (pendingCodes.size() > 50) {
                    pendingCodes.clear();
                }
            }
        });
    }

    /**
     * page is raised first, so after a reset to 0 this call requests page 1.
     */
    private void loadData() {
        page++;
        ViewUtils.showViews(mLoadingView);
        GlobalIdManager.getInstance().fetchNewsPrograms(page, new HttpCallback<NewsProgramListResponse>() {
            @Override
            public void onSuccess(NewsProgramListResponse response) {
                // Both callbacks finish the refresh so the pull-to-refresh indicator stops whether
                // the request succeeds or fails.
                refreshLayout.finishRefresh();
                ViewUtils.hideViews(mEmptyLayer);
                ViewUtils.hideViews(mLoadingView);
                // An empty or missing list ends paging. The empty view appears only when nothing
                // is on screen, so an empty later page leaves the existing feed in place.
                if (response == null || response.getList() == null || response.getList().size() == 0) {
                    hasMore = false;
                    if (newsList.size() == 0) {
                        ViewUtils.showViews(mEmptyLayer);
                    }
                } else {
                    hasMore = true;
                    // The first page stores its global id and normally replaces the feed.
                    if (page == 1) {
                        GlobalIdManager.getInstance().setGlobalId(response.getGlobalId());
                        // A feed of exactly one item marked from 1, as loadNewsByCode marks an
                        // item opened by code, is kept, and the new page is appended after it so
                        // that item stays on top.
                        if (newsList.size() == 1 && newsList.get(0) != null && newsList.get(0).getFrom() == 1) {
                            LogUtil.log("WY", "来源于广告，此次不清理");
                        } else {
                            if (newsList.size() > 0 && newsList.get(0) != null) {
                                LogUtil.log("WY", "clear from=" + newsList.get(0).getFrom() + ",current item=" + newsList.get(0));
                            } else {
                                LogUtil.log("WY", "clear ");
                            }
                            newsList.clear();
                        }
                    }
                    newsList.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                    // Posted so the center is computed after the RecyclerView has laid out the new
                    // data; before that, the completely visible positions still describe the old
                    // layout.
                    recyclerView.post(() -> updateCenterItem());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                refreshLayout.finishRefresh();
                ViewUtils.hideViews(mLoadingView);
                if (newsList.size() == 0) {
                    ViewUtils.showViews(mEmptyLayer);
                }
            }
        });
    }

    /**
     * Takes the middle of the completely visible range, rounded down: first 2 and last 5 give
     * floor(3.5) = 3, which becomes the adapter's position before visible items are reported. With
     * no completely visible item, both ends are NO_POSITION (-1) and the center is -1.
     */
    private void updateCenterItem() {
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int center = (int)Math.floor((first + last) / 2f);
        adapter.onPositionChanged(recyclerView, center);
        reportVisibleItems();
    }

    /**
     * Linear search by code; returns -1 for a null code or no match.
     */
    private int findPositionByCode(String code) {
        for (int i = 0; code != null && i < newsList.size(); i++) {
            if (newsList.get(i) != null && code.equals(newsList.get(i).getCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Leaves page as it is; the empty-view retry sets it to 0 first so the retry requests page 1.
     */
    private void reload() {
        loadData();
    }

    private void initViews(View root) {
        // Colors the status bar white with dark icons, using mStatusBarView, which must already be
        // bound.
        ImmersionBar.with(this).statusBarView(mStatusBarView).statusBarColor(R.color.color_white).statusBarDarkFont(true).init();
        ViewUtils.hideViews(mEmptyLayer);
        ViewUtils.hideViews(mLoadingView);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsAdapter(mContext, newsList);
        // When the adapter asks for a position, the list scrolls there and, 1000 ms later, the
        // adapter is told that position is current, which leaves time for the scroll to lay out
        // that item.
        adapter.setListener(position -> {
            recyclerView.scrollToPosition(position);
            HandlerUtils.postDelayed(() -> adapter.onPositionChanged(recyclerView, position), 1000);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The playing item is reconsidered only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当前播放项可见部分超过一半时不更新
                    if (adapter.getCurrentPosition() >= 0) {
                        // The holder is null when the current item is not laid out; the check is
                        // then skipped and the center item takes over.
                        RecyclerView.ViewHolder holder = NewsHomeFragment.this.recyclerView.findViewHolderForAdapterPosition(adapter.getCurrentPosition());
                        if (holder instanceof PlayableItem) {
                            Rect rect = new Rect();
                            holder.itemView.getGlobalVisibleRect(rect);
                            int visibleHeight = rect.bottom - rect.top;
                            int expectHeight = holder.itemView.getHeight();
                            // Example: a 600 px item with 301 px visible gives 602 > 600, so it
                            // keeps playing; with 300 px visible, 600 is not greater than 600 and
                            // updateCenterItem picks a new item.
                            if (visibleHeight * 2 > expectHeight) {
                                return;
                            }
                        }
                    }
                    updateCenterItem();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging is driven from every scroll callback.
                loadMoreIfAtBottom();
            }
        });
        // Retry from the empty view restarts at page 1.
        mEmptyLayer.setOnClickListener(v -> {
            page = 0;
            reload();
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets paging and the adapter's current position, reloads page 1
                // and also flushes any queued codes.
                page = 0;
                adapter.resetPosition();
                loadData();
                uploadPendingCodes();
            }
        });
        // On each window focus change, landscape hides the status and navigation bars in sticky
        // immersive mode, while portrait shows them and reapplies ImmersionBar.
        root.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else {
                    mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    ImmersionBar.with(mContext).init();
                }
            }
        });
    }

    /**
     * Fetches one item by code and then either inserts it at the top, scrolls to it, or pauses it
     * if it is already current. A failed request is ignored.
     */
    private void loadNewsByCode(String code) {
        HttpRequestHelper.execute(ApiService.getInstance().getNewsDetail(code), new HttpCallback<BaseResponse<NewsInfo>>() {
            @Override
            public void onSuccess(BaseResponse<NewsInfo> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                int pos = findPositionByCode(response.getData().getCode());
                LogUtil.log("WY", pos + "<--->" + response.getData());
                // Not in the feed: it is inserted at position 0 and marked from 1, so a following
                // page-1 load keeps it; after 300 ms it becomes the current position.
                if (pos == -1) {
                    response.getData().setFrom(1);
                    newsList.add(0, response.getData());
                    adapter.notifyDataSetChanged();
                    HandlerUtils.postDelayed(() -> adapter.onPositionChanged(recyclerView, 0), 300);
                    ViewUtils.hideViews(mLoadingView);
                    ViewUtils.hideViews(mEmptyLayer);
                } else if (pos != adapter.getCurrentPosition()) {
                    if (pos < newsList.size()) {
                        newsList.get(pos).setFrom(1);
                        recyclerView.scrollToPosition(pos);
                        HandlerUtils.postDelayed(() -> {
                            adapter.onPositionChanged(recyclerView, pos);
                            HandlerUtils.postDelayed(() -> adapter.getPlayer().pausePlayback(), 800);
                        }, 300);
                    }
                } else {
                    // The item is already current, so its playback is only paused.
                    adapter.getPlayer().pausePlayback();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * True only when hosted by a HomeActivity that is not finishing and whose HomeFragment reports
     * the news tab selected; pause, resume and the VIP event use it so playback is switched only
     * for the shown tab.
     */
    public boolean isHomeTabSelected() {
        if (getActivity() == null || !(getActivity() instanceof HomeActivity) || getActivity().isFinishing()) {
            return false;
        }
        HomeFragment homeFragment = ((HomeActivity) getActivity()).getHomeFragment();
        if (homeFragment == null) {
            return false;
        }
        return homeFragment.isNewsTabSelected();
    }

    /**
     * Needs initViews to have run, since adapter is created only there.
     */
    public void releaseAdapter() {
        adapter.releasePlayer();
    }

    @OnClick({R.id.edit_search_layout, R.id.view_qr_scan, R.id.tv_history})
    protected void clickEvent(View view) {
        // Clicks rejected by isDisableClick are ignored.
        if (isDisableClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_history:
                // History needs a logged-in user; otherwise the login dialog opens with 40002, the
                // same value onLoginSuccess checks to open history after login.
                if (LoginUserManager.getInstance().isLoggedIn()) {
                    HistoryActivity.start(getActivity(),1);
                } else {
                    DsjLoginMgr.getInstance().showLoginDialog(40002, null);
                }
                TeaUtil.reportCustomEvent("history_click", "Button_position", "首页");
                break;
            case R.id.view_qr_scan:
                EventBus.getDefault().post(new QrScanRequestEvent());
                break;
            case R.id.edit_search_layout:
                SearchActivity.launchSearch(mContext, search_edit);
                MiscEventReporter2.reportSearchBoxClick("社会新闻页面");
                break;
        }
    }

    /**
     * Landscape makes the window fullscreen. Portrait clears FLAG_FULLSCREEN and
     * FLAG_LAYOUT_NO_LIMITS and reapplies ImmersionBar.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = mContext.getWindow();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ImmersionBar.with(mContext).init();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before initViews, which reads the bound status bar, empty and loading
        // views.
        View view = inflater.inflate(R.layout.news_home, container, false);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws when an already registered subscriber is registered again, so this check
        // lets a recreated view get past this point.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        // Requests the first page; page is 0 on a new instance.
        reload();
        DsjLoginMgr.getInstance().registerLoginListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The login listener was already removed in onDestroyView, matching its registration in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter == null) {
            return;
        }
        // Playback and the tab access timer follow visibility: hiding pauses and stops the timer,
        // showing resumes and restarts it.
        adapter.togglePlayback(hidden);
        if (hidden) {
            DsjContentOperateManager.getInstance().stopTime();
        } else {
            DsjContentOperateManager.getInstance().startTabAccessTime("social_news", null);
        }
    }

    @Override
    public void onLoginSuccess(int loginFrom) {
        if (loginFrom == 40002) {
            HistoryActivity.start(getActivity(),1);
        }
    }

    @Override
    public void onLoginFailure(Throwable exception) {

    }

    /**
     * Sticky, so a RefreshVipUserInfoEvent posted before registration is delivered at
     * registration; playback resumes only when the news tab is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(RefreshVipUserInfoEvent event) {  //监听vip状态刷新
        if (isHomeTabSelected() && adapter != null) {
            adapter.togglePlayback(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isHomeTabSelected()) {
            if (adapter != null) {
                adapter.togglePlayback(true);
            }
            DsjContentOperateManager.getInstance().stopTime();
        }
        // Queued codes are flushed on every pause, whether or not the news tab is selected.
        uploadPendingCodes();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHomeTabSelected()) {
            if (adapter != null) {
                adapter.togglePlayback(false);
            }
            DsjContentOperateManager.getInstance().startTabAccessTime("social_news", null);
            // Requires the fragment to have arguments. "arg" holds JSON whose "snCode" picks the
            // news to open. It is removed once read, so later resumes do not open it again.
            String arg = getArguments().getString("arg");
            if (!TextUtils.isEmpty(arg)) {
                getArguments().remove("arg");
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    loadNewsByCode(jsonObject.optString("snCode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The news tab was tapped while already selected: back to the top of the feed and refresh it.
     */
    public void onTabReselected() {
        if (recyclerView == null || refreshLayout == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        // Triggers the listener set in initViews, which resets paging so the feed reloads from
        // page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * The news page holds one feed and no sub-tabs, so it always shows its first tab.
     */
    public boolean isOnFirstTab() {
        return true;
    }

    /**
     * Goes back to the start of the feed, its only tab.
     */
    public void backToFirstTab() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Reports the adapter's player idle state; needs initViews to have run.
     */
    public boolean hasContent() {
        return adapter.isPlayerIdle();
    }

    public void stopRefreshing() {
        // Needs initViews to have run, since refreshLayout is looked up there.
        refreshLayout.finishRefresh();
    }
}
