/*
 * Shows one category of short videos in a two-column staggered grid, with the category id and name
 * read from the fragment arguments "ID" and "Name". The first page comes from a pull-to-refresh
 * that initViews starts by itself. Later pages are fetched when scrolling gets within three items
 * of the end. Each request sends a cursor made of the last item's ts and video id plus an
 * incremented page number. Results replace or extend the adapter's list, and the list is saved
 * with its cursor to ShortVideoCache. The flags loading and hasMore gate every fetch.
 * onDestroyView cancels pending requests, rolls back the page number and drops the category's
 * cache.
 */
package com.ralredor.tvlive.shortvideo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoClickEvent;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.callback.ShortVideoCallback;
import com.ralredor.tvlive.ui.fragment.ShortVideoHomeFragment;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class SvWtfNormalFragment extends CommonFragment implements CacheSaveable {

    /**
     * Converted once, when the class loads, using the application context.
     */
    private static final int refreshHeightPx = DisplayUtil.dpToPx(GlobalApplication.appContext, 40.0f);

    @BindView(R.id.rv_container)
    RecyclerView mRv;
    /**
     * Created in initViews. Stays null until the first view is built, so the callbacks below check
     * it.
     */
    private SvWtfNormalAdapter adapter;
    @BindView(R.id.view_loading)
    DSJGifLoadingView mLoading;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.rootLayout)
    FrameLayout mRootLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    private Unbinder unbinder;
    private View rootView = null;
    /**
     * Set in initViews before the first fetch. It is used as the request parameter, the HTTP cache
     * key suffix and the ShortVideoCache key.
     */
    private String cateId = null;
    /**
     * Paging cursor: lastTs and lastVideoId come from the last item of the latest page, and
     * pageNum rises by one per request. refresh() puts them back to "0", "" and 0.
     */
    private String lastTs = "0";
    private String lastVideoId = "";
    private int pageNum = 0;
    private CompositeDisposable disposables;
    /**
     * Video ids whose card-show event has already been sent during this view's life.
     */
    private TreeSet<String> reportedVideoIds = new TreeSet<>();
    /**
     * True from the start of a request until onNext or onError runs. While set, further fetches
     * return at once.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 是否还有更多数据
     */
    private boolean hasMore = true;

    /**
     * 每页数量
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Runs once per fetchVideos call on every outcome (skipped, empty, filled or failed), so a
     * pull-to-refresh header is always closed.
     */
    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Handed to ShortVideoCache through buildCacheParams, so the holder of the cached channel can
     * remove, append or scroll to items in this list.
     */
    private ShortVideoCallback videoListener = new ShortVideoCallback() {
        @Override
        public void onVideoSelected(ShortVideo shortVideo) {
            // Matches by ShortVideo equality, not by id, and redraws the whole list after
            // removing.
            if (shortVideo != null && adapter != null && !adapter.getData().isEmpty()
                    && adapter.getData().contains(shortVideo)) {
                adapter.getData().remove(shortVideo);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onVideoListLoaded(List<ShortVideo> list) {
            if (adapter != null) {
                adapter.appendData(list);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onVideoDispatched(ShortVideo shortVideo) {
            try {
                if (adapter != null && mRv != null) {
                    List<ShortVideo> data = adapter.getData();
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    int position = -1;
                    // Linear search for the first item with the same video id. Nothing happens if
                    // no item matches.
                    for (int i = 0; i < data.size(); i++) {
                        if (TextUtils.equals(shortVideo.getVideoId(), data.get(i).getVideoId())) {
                            position = i;
                            break;
                        }
                    }
                    if (position >= 0) {
                        if (mRv.getLayoutManager() != null &&
                                mRv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRv.getLayoutManager();
                            // Index 0 is the first column's first visible item, and index 1 is the
                            // second column's last visible item, which exists because the grid has
                            // two spans. With first 4 and last 9, position 12 scrolls and position
                            // 6 does not.
                            int firstItem = layoutManager.findFirstVisibleItemPositions(null)[0];
                            int lastItem = layoutManager.findLastVisibleItemPositions(null)[1];
                            if (position < firstItem) {
                                layoutManager.scrollToPosition(position);
                            } else if (position > lastItem) {
                                layoutManager.scrollToPosition(position);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager l = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Reassigns items to columns on each scroll-state change. This pairs with
                // GAP_HANDLING_NONE, set in initViews.
                l.invalidateSpanAssignments();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Calls with no vertical movement, such as layout passes, never start a load.
            if (dy == 0) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int totalItemCount = layoutManager.getItemCount();
                int[] lastPos = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                // Loads when any column's last visible position is at or past itemCount - 3. With
                // 20 items, position 17 triggers it. Repeated triggers are absorbed by the loading
                // guard in fetchVideos.
                for (int i : lastPos) {
                    if (i >= totalItemCount - 3) {  //提前3个item时加载
                        loadData();
                        break;
                    }
                }
            }
        }
    };

    private synchronized void fetchVideos(final FinishCallback callback, boolean refresh) {
        // 已经在的加载中或没有更多了
        if (loading.get() || !hasMore) {
            if (callback != null) {
                try {
                    callback.onFinish();
                } catch (Throwable throwable) {
                    LogUtil.i(throwable);
                }
            }
            return;
        }
        ViewUtils.showViews(mLoading);
        // Set before subscribing, so a second call arriving before the response is skipped.
        loading.set(true);
        DisposableObserver<List<ShortVideo>> observer = new DisposableObserver<List<ShortVideo>>() {
            @Override
            public void onNext(@NonNull List<ShortVideo> shortVideoList) {
                loading.set(false);

                // A parse failure also arrives here as an empty list. The empty view appears only
                // if the adapter already holds no items.
                if (shortVideoList == null || shortVideoList.isEmpty()) {
                    hasMore = false;
                    updateEmptyState();
                    if (callback != null) {
                        try {
                            callback.onFinish();
                        } catch (Throwable throwable) {
                            LogUtil.i(throwable);
                        }
                    }
                    return;
                }

                // 更新分页状态
                ShortVideo lastVideo = shortVideoList.get(shortVideoList.size() - 1);
                lastVideoId = lastVideo.getVideoId();
                lastTs = String.valueOf(lastVideo.getTs());
                // A short page ends paging. For example, 7 items makes hasMore false, and only
                // refresh() turns it back on.
                hasMore = shortVideoList.size() >= PAGE_SIZE;

                ViewUtils.hideViews(mLoading);
                mEmptyView.setVisibility(View.GONE);

                // A refresh replaces the list, so stale items from before the pull are dropped.
                if (refresh) {
                    adapter.setNewData(shortVideoList);
                } else {
                    adapter.appendData(shortVideoList);
                }
                // Runs after the adapter is updated, so the cache receives the whole list together
                // with the new cursor.
                saveCache();
                if (callback != null) {
                    try {
                        callback.onFinish();
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                }

                // 第一页数量不足空间时自动加载第二页
                if (pageNum == 1 && shortVideoList.size() >= PAGE_SIZE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Stops further scroll loads until a refresh. Items already shown stay, and the
                // empty view appears only when there are none.
                hasMore = false;
                loading.set(false);
                ViewUtils.hideViews(mLoading);
                if (adapter == null || adapter.getItemCount() == 0) {
                    updateEmptyState();
                }
                if (callback != null) {
                    try {
                        callback.onFinish();
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ShortVideo>> emitter) throws Exception {
                // Incremented when the request is built, so the first request after a reset sends
                // page_num 1.
                pageNum++;
                // Category "10000" uses the new_list path only when the SWITCH_TUIJIAN preference
                // is false; it defaults to true. Every other case uses catevideo.
                String url = cateId.equals(String.valueOf(10000)) && !PreferenceStore.getInstance().getBooleanOr(
                        "SWITCH_TUIJIAN", true)
                        ? ApiUrls.getUrl("/api/v2/shortvideo/homepage/new_list")
                        : ApiUrls.getUrl("/api/v2/shortvideo/homepage/catevideo");
                // The response is cached under a key built from cateId. The body callback always
                // emits exactly one list and then completes.
                ApiRequester.fetchWithCache(new Request.Builder()
                                .url(HttpUrl.parse(url).newBuilder()
                                        .addQueryParameter("cateId", cateId)
                                        .addQueryParameter("ts", TextUtils.isEmpty(lastTs) ? "0" : lastTs + "")
                                        .addQueryParameter("lastVideoId", TextUtils.isEmpty(lastVideoId) ? "" : lastVideoId)
                                        .addQueryParameter("page_num", String.valueOf(pageNum))
                                        .build())
                                .get().build(),
                        body -> {
                            try {
                                // A null data field becomes an empty list, and any parse exception
                                // also emits an empty list. Because of this, parse problems reach
                                // onNext, not onError.
                                List<ShortVideo> list = GsonUtil.getInstance().fromJson(body, ShortVideoListResponse.class).getData();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                emitter.onNext(list);
                                emitter.onComplete();
                            } catch (Exception e) {
                                emitter.onNext(new ArrayList<>());
                                emitter.onComplete();
                            }
                        }, "KEY_CACHE_SHORTVIDEO_" + cateId);
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(observer);
        // Registered so that onDestroyView can cancel the request before its callbacks touch views
        // that have been unbound.
        getDisposables().add(observer);
    }

    /**
     * The cursor and hasMore are reset before fetching, so the request asks for page 1 and its
     * result replaces the list.
     */
    private void refresh(final FinishCallback callback) {
        lastTs = "0";
        lastVideoId = "";
        pageNum = 0;
        hasMore = true;
        fetchVideos(callback, true);
    }

    /**
     * Always hides the loader, but shows the empty view only when there are no items.
     */
    private void updateEmptyState() {
        mLoading.setVisibility(View.GONE);
        if (adapter == null || adapter.getData().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private synchronized void initViews() {
        // rootView is reused across view recreation and keeps its adapter, so a second call leaves
        // the list, listeners and cursor as they are.
        if (mRv.getAdapter() != null) {
            return;
        }
        // Two columns. onVideoDispatched reads column index 1 and depends on this.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRv.setLayoutManager(manager);
        mRv.addOnScrollListener(scrollListener);
        adapter = new SvWtfNormalAdapter(new ArrayList<ShortVideo>());
        // Used to report card shows, not clicks. Videos are ignored while the parent's current
        // category differs from this one, and each id is reported once.
        adapter.setListener(new ShortVideoClickListener() {
            @Override
            public void onVideoClick(ShortVideo video) {
                if (getParentFragment() instanceof ShortVideoHomeFragment &&
                        !TextUtils.equals(((ShortVideoHomeFragment) getParentFragment()).getCurrentCateId(), cateId)) {
                    return;
                }
                String id = video.getVideoId();

                if (reportedVideoIds.contains(id)) {
                    return;
                }
                reportedVideoIds.add(id);

                ShortVideoReporter2.reportCardShow(TextUtils.equals(cateId, "10000") ? "猜你喜欢(推荐)" : getCateName(),
                        video.getTitle(), video.getType() == 1 ? "横屏" : "竖屏", video.getCategoryId() + "");

                ShortVideoReporter.reportCardShow(video.getTs() + "", video.getVideoId(), video.getType(), video.getCategoryId());
            }
        });
        adapter.openLoadAnimation(3);
        View footview = View.inflate(getContext(), R.layout.include_footer_view, null);
        adapter.addFooterView(footview);
        mRv.setAdapter(adapter);
        mDsjFragmentImgOptimizer.bindRecyclerView(this, mRv);
        // Must be set before autoRefresh below, because fetchVideos reads cateId when it builds
        // the request.
        cateId = getArgId();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child except v_more goes through here. The category from the arguments is
                // copied onto the video and the click is reported. The event is posted even if the
                // lookup threw, in which case it carries no video.
                if (view.getId() != R.id.v_more) {
                    ShortVideoClickEvent event = new ShortVideoClickEvent();
                    try {
                        ShortVideo shortVideo = SvWtfNormalFragment.this.adapter.getData().get(position);
                        if (shortVideo != null) {
                            String cateName = getCateName();
                            String argId = getArgId();
                            if (!TextUtils.isEmpty(cateName)) {
                                shortVideo.setCateName(cateName);
                            }
                            if (!TextUtils.isEmpty(argId)) {
                                shortVideo.setCateId(argId);
                            }
                            ShortVideoReporter2.reportCardClick(TextUtils.equals(cateId, "10000") ? "短视频猜您喜欢" : getCateName(), shortVideo.getTitle(), shortVideo.getType() == 1 ? "横屏" : "竖屏", shortVideo.getCategoryId() + "");
                            ShortVideoReporter.reportCardClick(shortVideo.getTs() + "", shortVideo.getVideoId(), shortVideo.getType(), shortVideo.getCategoryId());
                        }
                        event.setVideo(shortVideo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    event.setFromLocal(false);
                    EventBus.getDefault().post(event);
                }
            }
        });

        mSmartRefreshLayout.setHeaderHeightPx(refreshHeightPx);
        mSmartRefreshLayout.setReboundDuration(40);
        // Load-more in the refresh layout is off, because paging is driven by the scroll listener
        // and checkLoadMore.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refresh(new FinishCallback() {
                    @Override
                    public void onFinish() {
                        // Called through FinishCallback on every fetch outcome, so the header
                        // always closes.
                        refreshLayout.finishRefresh(30);
                    }
                });
            }
        });

        // Starts the refresh listener above, which loads the first page.
        mSmartRefreshLayout.autoRefresh();
    }

    private synchronized void loadData() {
        fetchVideos(null, false);
    }

    /**
     * 检查第一页数据是否足够空间，需要自动加载更多
     */
    private void checkLoadMore() {
        // Delayed 20 ms so the grid has laid out the new items. mRv is checked again because the
        // view may have been unbound in the meantime.
        mRv.postDelayed(() -> {
            if (mRv == null) return;
            RecyclerView.LayoutManager layoutManager = mRv.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int total = layoutManager.getItemCount();
                // If any column's last visible position is the final adapter item, the whole list
                // is on screen, so the next page is loaded. For example, with 11 items, position
                // 10 visible means fill.
                int lastVisible = total - 1;
                int[] lastPos = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                boolean fillScreen = false;
                for (int i : lastPos) {
                    if (i == lastVisible) {
                        fillScreen = true;
                        break;
                    }
                }
                if (fillScreen) {
                    loadData();
                }
            }
        }, 20);
    }

    /**
     * The cursor is stored in the channel's fields: name holds cateId, type holds lastTs, category
     * holds lastVideoId and position holds pageNum.
     */
    private ShortVideoChannel buildCacheParams() {
        ShortVideoChannel channel = new ShortVideoChannel();
        channel.setName(cateId);
        channel.setType(lastTs);
        channel.setCategory(lastVideoId);
        channel.setPosition(pageNum);
        channel.setListener(videoListener);
        return channel;
    }

    private String getArgId() {
        // Returns null when there are no arguments at all, and "" when the "ID" key is missing.
        return getArguments() == null ? null : getArguments().getString("ID", "");
    }

    private String getCateName() {
        return getArguments() == null ? null : getArguments().getString("Name", "");
    }

    /**
     * Created lazily. onDestroyView only clears it, so it can be reused after the view is
     * recreated.
     */
    private CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    /**
     * Any error from the voice float manager is logged, not thrown.
     */
    public void releasePlayer() {
        try {
            VoiceFloatManager.getInstance().setBlock(true);
            VoiceFloatManager.getInstance().hideVoice();
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Override
    public void saveCache() {
        try {
            // Nothing is written for an empty list, so an earlier cached list for the same
            // category is not replaced by nothing.
            if (adapter != null && !adapter.getData().isEmpty()) {
                ShortVideoCache.getInstance().replaceVideos(cateId, adapter.getData());
                ShortVideoCache.getInstance().putChannel(cateId, buildCacheParams());
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept. Any previous binding is unbound before
        // rebinding to the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_short_video_common, container, false);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (disposables != null) {
            // Cancels in-flight requests, so their onNext and onError never run and never clear
            // loading themselves.
            disposables.clear();
        }
        // A request cut off here had already taken its page number: the next load asks again.
        if (loading.getAndSet(false)) {
            pageNum--;
        }
        // Drops this category's cached list and channel, which saveCache stored under the same
        // cateId.
        ShortVideoCache.getInstance().clearCache(getCateId());
        if (reportedVideoIds != null) {
            // Lets each card be reported again after the view is recreated.
            reportedVideoIds.clear();
        }
    }

    public String getCateId() {
        return this.cateId;
    }

}
