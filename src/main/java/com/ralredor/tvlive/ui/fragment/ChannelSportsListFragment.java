/*
 * Builds the sports tab's scrolling list: a header banner, a titled two-column grid of sports
 * channels, an optional short-video collection row and a paged feed of short videos with ads mixed
 * in. Channels past the sixth are folded behind an unfold button. loadData zips four background
 * sources into one SportsListPageData, and its observer turns that into adapter rows: channels
 * from the local database, a hot-list ordering from the server, a collection response and the
 * first short-video page. Scrolling recolours the status bar once the banner is passed and appends
 * further short-video pages, using pageNum and loadingMore. Row clicks are dispatched by item
 * type, and login callbacks either open a pending channel or refresh the adapter.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.callback.BannerEventListener;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.program.SvCollectionData;
import com.ralredor.tvlive.entity.program.SvCollectionResponse;
import com.ralredor.tvlive.entity.program.SvDetailInfo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.entity.sports.SportsChannelFold;
import com.ralredor.tvlive.entity.sports.SportsChannelSortResponse;
import com.ralredor.tvlive.entity.sports.SportsChannelTitle;
import com.ralredor.tvlive.entity.sports.SportsChannelUnfold;
import com.ralredor.tvlive.entity.sports.SportsHeaderBanner;
import com.ralredor.tvlive.entity.sports.SportsListPageData;
import com.ralredor.tvlive.entity.sports.SportsSvAutoTitle;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.HomeFragmentStatusBarViewMgr;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.shortvideo.ShortVideoChannel;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.ChannelSportsListAdapter;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.HomeTabConfigManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.ChannelListNormalScroll;
import com.ralredor.tvlive.utils.adutil.FeedAdHelper;
import com.ralredor.tvlive.utils.banner.BannerInterceptor;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fragment for the sports channel list; it also listens for login results so it can resume actions
 * that needed a logged-in user.
 */
@SuppressLint("NonConstantResourceId")
public class ChannelSportsListFragment extends CommonFragmentV2 implements DsjLoginMgr.OnLoginListener {

    /**
     * Loading indicator, shown when loadData starts and hidden when the combined result or an
     * error arrives.
     */
    @BindView(R.id.loading_view_id)
    View loadView;

    @BindView(R.id.rv_channel_sports)
    RecyclerView mChannelSportsRv;

    /**
     * Kept across view recreation so the layout is inflated only once; later onCreateView calls
     * bind and initialise the same view again.
     */
    private View rootView;

    /**
     * Binding from the latest ButterKnife.bind call, released before the same root view is bound
     * again.
     */
    private Unbinder unbinder;

    /**
     * Channel opened once login succeeds with reason 30002, then cleared whether or not it was
     * set.
     */
    private ChannelEntity pendingLoginChannel;

    private ChannelSportsListAdapter adapter;

    /**
     * Channels after the first six of the ordered list, taken as a subList view of it.
     * unfoldChannels inserts them and foldChannels removes them by equality.
     */
    private List<ChannelEntity> foldedChannels;

    /**
     * Short-video page counter, shared by the initial load and load-more. It is incremented before
     * each request, so the first request asks for page 1.
     */
    private int pageNum;

    /**
     * Set while a load-more request is in flight so further scroll events do not start another
     * one; both callback paths reset it.
     */
    private boolean loadingMore;

    private GridLayoutManager layoutManager;

    /**
     * Lazily created map from channel id to its database lookup result, used when a banner asks to
     * play a channel.
     */
    private Map<String, ChannelEntity> channelCache;

    /**
     * Last scrolled-past state applied to the status bar, so the colour is only changed when this
     * state flips.
     */
    private boolean scrolledPastBanner;

    /**
     * Blocks the adapter's EPG action when nobody is logged in. It shows the login dialog with
     * reason 30030 and returns true, and a later login with that reason refreshes the adapter
     * through onLoginSuccess.
     */
    private final BannerInterceptor loginInterceptor = new BannerInterceptor() {
        @Override
        public boolean shouldIntercept() {
            if (!LoginUserManager.getInstance().isLoggedIn()) {
                DsjLoginMgr.getInstance().showLoginDialog(30030, null);
                return true;
            }
            return false;
        }
    };

    /**
     * Inflates once, then rebinds views, rebuilds the adapter, reloads data and registers for
     * login events on every call. The listener is unregistered again in onDestroyView.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sports_channel_list, container, false);
        }
        // Releases the earlier binding first, because the cached rootView may already be bound
        // from a previous view lifecycle.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        loadData();
        DsjLoginMgr.getInstance().registerLoginListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onLoginSuccess(int loginReason) {
        // Reason 30002 resumes playback of the pending channel. Reason 30030 comes from
        // loginInterceptor and refreshes the adapter's rows.
        if (loginReason == 30002) {
            if (pendingLoginChannel != null) {
                IntentHelper.goPlayActivityReal(getActivity(), pendingLoginChannel, "体育频道列表页");
            }
            pendingLoginChannel = null;
        } else if (loginReason == 30030) {
            ChannelSportsListAdapter channelSportsListAdapter = adapter;
            if (channelSportsListAdapter != null) {
                channelSportsListAdapter.refreshAfterLogin();
            }
        }
    }

    /**
     * Login failure needs no action here; the pending channel stays as it was.
     */
    @Override
    public void onLoginFailure(Throwable throwable) {

    }

    /**
     * Creates the feed ad helper before the adapter and the scroll listener that use it, then
     * wires banner, row and collection callbacks to the adapter. It is called on every
     * onCreateView, so it must cope with a RecyclerView that already has decorations and
     * listeners.
     */
    private void initViews() {
        mFeedUtil = new FeedAdHelper();
        adapter = new ChannelSportsListAdapter(this);
        adapter.setDataSource(new BannerEventListener() {
            @Override
            public void onBannerItemClick(View v, String code, BannerInfo.ProgramInfo programInfo, int type) {
                // Banner clicks open short-video detail with the banner code used as lastVideoId,
                // and the banner's program info is attached to the first video returned.
                openShortVideoDetail(code, programInfo);
            }

            @Override
            public void onBannerShow(ViewGroup bannerContainer, String code, ContentEntity programInfo, int type, String img) {
                ShowEventReporter.reportSportsBannerShow(img);
            }

            // Resolves the banner code to a channel through the cache and the database. It plays
            // the channel when found, or shows a toast when not. Both outcomes require an activity
            // that is not finishing, and any exception is only logged.
            @Override
            public void onBannerPlay(View v, String code, ContentEntity contentEntity, int type) {
                try {
                    if (getActivity() != null) {
                        ChannelEntity channelEntity = getChannelById(code);
                        if (channelEntity != null && getActivity() != null && !getActivity().isFinishing()) {
                            IntentHelper.goPlayActivityReal(getActivity(), channelEntity, "体育Banner");
                        } else if (channelEntity == null && getActivity() != null && !getActivity().isFinishing()) {
                            ToastUtil.show("查询节目失败,请重启应用后再试!");
                        }
                    }
                } catch (Throwable e2) {
                    LogUtil.logException(e2);
                }
            }

            @Override
            public void onBannerPageChanged(int page) {

            }
        });

        adapter.setEpgCallback(loginInterceptor);
        adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                // The position is read at click time, so the item matches the adapter's current
                // contents even after fold or unfold has shifted rows.
                int position = holder.getAdapterPosition();
                Object srcData = adapter.getItem(position);
                if (srcData instanceof ChannelEntity) {
                    ChannelEntity channelEntity = (ChannelEntity) srcData;
                    IntentHelper.goPlayActivityReal(getActivity(), channelEntity, "体育频道列表页");
                    String epgTitle = channelEntity.getCurrentEpgItem() != null ? channelEntity.getCurrentEpgItem().getTitle() : null;
                    ShowEventReporter.reportSportsChannelClick(channelEntity.getName(), epgTitle);
                } else if (srcData instanceof SportsChannelUnfold) {
                    unfoldChannels(position);
                } else if (srcData instanceof SportsChannelFold) {
                    foldChannels();
                } else if (srcData instanceof ShortVideo) {
                    ShortVideo shortVideo = (ShortVideo) srcData;
                    // The clicked video's id becomes lastVideoId for the detail request, and no
                    // program info is attached.
                    openShortVideoDetail(shortVideo.getVideoId(), null);
                    ShowEventReporter.reportSportsSvideoClick(shortVideo.getVideoId(), shortVideo.getTitle(), "体育页");
                }
            }
        });
        adapter.setSvClickListener(new ChannelSportsListAdapter.SvClickListener() {
            @Override
            public void onSvItemClick(SvCollectionData data) {
                // Opens the compilation page for the tapped collection entry and reports the click
                // with its id and title.
                IntentHelper.openSvCompilationPage(getActivity(), data.getId(), "体育页", data);
                ShowEventReporter.reportSportsVideoCollectionClick(data.getId(), data.getTitle());
            }
        });
        // Two spans per row: channel and video cards take one span each, and headers and buttons
        // take both.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers and buttons take the full row, channel and video cards half of it
                Object item = adapter.getItem(position);
                // For example, a ChannelEntity returns 1 and a SportsChannelTitle returns 2; any
                // type not listed also falls back to 2, a full row.
                return item instanceof SportsHeaderBanner ||
                        item instanceof SportsChannelTitle ||
                        item instanceof SportsChannelUnfold ||
                        item instanceof SportsChannelFold ||
                        item instanceof SvCollectionResponse ||
                        item instanceof SportsSvAutoTitle ? 2 :
                        (item instanceof ChannelEntity || item instanceof SvDetailInfo || item instanceof ShortVideo) ? 1 : 2;
            }
        });
        // With no item animator, the row inserts and removals from fold, unfold and page appends
        // apply immediately.
        mChannelSportsRv.setItemAnimator(null);
        // The reused RecyclerView keeps its decorations between initViews calls, so the spacing is
        // added only once instead of stacking.
        if (mChannelSportsRv.getItemDecorationCount() == 0) {
            mChannelSportsRv.addItemDecoration(new SpaceItemDecoration());
        }
        mChannelSportsRv.setLayoutManager(layoutManager);
        mChannelSportsRv.setAdapter(adapter);

        // The reused RecyclerView still holds the listeners of an earlier initViews.
        mChannelSportsRv.clearOnScrollListeners();
        // Scroll work is skipped while this tab is not current or the host activity is not valid.
        // Otherwise the status bar colour is checked first, then whether to load more.
        mChannelSportsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isInCurTab() || !isHostActivityValid()) return;
                updateStatusBarColor();
                loadMoreIfNeeded(recyclerView);
            }
        });
        // Lets the feed ad helper observe the same scroll events.
        mChannelSportsRv.addOnScrollListener(new ChannelListNormalScroll(mFeedUtil));
    }

    /**
     * Shows the loader and loads the page's four sources together; the observer then rebuilds
     * every adapter row from scratch.
     */
    private void loadData() {
        ViewUtils.showViews(loadView);
        DisposableObserver<SportsListPageData> observer = new DisposableObserver<SportsListPageData>() {
            @Override
            public void onNext(@NonNull SportsListPageData data) {
                ViewUtils.hideViews(loadView);
                // Clears the old rows first, so a reload after view recreation does not duplicate
                // content.
                adapter.clearData();
                SportsHeaderBanner headerBanner = new SportsHeaderBanner();
                adapter.addData(headerBanner);
                // A null channel list is treated as empty, and then neither the channel title nor
                // any channels are added.
                int dataSize = data.getChannelEntityList() == null ? 0 : data.getChannelEntityList().size();
                if (dataSize > 0) {
                    SportsChannelTitle channelTitle = new SportsChannelTitle();
                    adapter.addData(channelTitle);
                    // Example: with 10 channels, rows get channels 0 to 5, foldedChannels holds
                    // the last 4, and an unfold button follows the sixth.
                    List<ChannelEntity> channelEntityList = dataSize > 6 ? data.getChannelEntityList().subList(0, 6) : data.getChannelEntityList();
                    // Channels beyond the first six stay folded until the unfold button is clicked
                    if (dataSize > 6) {
                        foldedChannels = data.getChannelEntityList().subList(6, dataSize);
                    }
                    for (ChannelEntity channelEntity : channelEntityList) {
                        adapter.addData(channelEntity);
                    }
                    if (dataSize > 6) {
                        adapter.addData(new SportsChannelUnfold());
                    }
                }

                SvCollectionResponse svResponse = data.getSvCollectionResponse();
                // The collection row is added only when the response carries a non-empty data
                // list; the empty fallback response from its source is skipped here.
                if (svResponse != null && svResponse.getData() != null && !svResponse.getData().isEmpty()) {
                    adapter.addData(svResponse);
                }

                List<ShortVideo> shortVideos = data.getShortVideoList();
                if (shortVideos != null && !shortVideos.isEmpty()) {
                    adapter.addData(new SportsSvAutoTitle());
                    // Ads are inserted into the list before the rows are added, so ad entries take
                    // their place among the video rows.
                    mFeedUtil.insertAdsIntoShortVideos(shortVideos);
                    for (ShortVideo shortVideo : shortVideos) {
                        adapter.addData(shortVideo);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On error only the loader is hidden; rows already cleared or present stay as they
                // are.
                ViewUtils.hideViews(loadView);
            }

            @Override
            public void onComplete() {

            }
        };
        // zip emits once, after each of the four sources has emitted. Every source catches its own
        // errors in a finally block and emits an empty fallback, so one failed source does not
        // fail the whole page.
        Observable.zip(Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<ChannelEntity>> emitter) {
                        List<ChannelEntity> list = null;
                        try {
                            // Channels are looked up by report code first, then by two category
                            // ids in turn, keeping the first non-empty result.
                            list = DbManager.getInstance().queryChannelsByReportCode("tyReport");
                            if (list == null || list.isEmpty()) {
                                list = DbManager.getInstance().queryChannelsByCategoryId("yidongduantiyu");
                            }
                            if (list == null || list.isEmpty()) {
                                list = DbManager.getInstance().queryChannelsByCategoryId("ty");
                            }
                        } catch (Throwable e) {
                            LogUtil.logException(e);
                        } finally {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            emitter.onNext(list);
                            emitter.onComplete();
                        }
                    }
                }), Observable.create(new ObservableOnSubscribe<List<SportsChannelSortResponse.SportsChannelSortData>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<SportsChannelSortResponse.SportsChannelSortData>> emitter) {
                        List<SportsChannelSortResponse.SportsChannelSortData> channels = null;
                        try {
                            Request request = new Request.Builder()
                                    .url(ApiUrls.buildUrl("/api/channel/v1/channelSport/hotList"))
                                    .get()
                                    .build();
                            Response response = HttpClientHelper.executeSync(request);
                            String responseBody = response.body().string();
                            SportsChannelSortResponse sortResponse = GsonUtil.getInstance().fromJson(responseBody, SportsChannelSortResponse.class);
                            // A non-zero errCode counts as no ordering, so the database order is
                            // kept unchanged.
                            channels = sortResponse.errCode == 0 ? sortResponse.getData() : null;
                        } catch (Throwable e) {
                            LogUtil.logException(e);
                        } finally {
                            if (channels == null) {
                                channels = new ArrayList<>();
                            }
                            emitter.onNext(channels);
                            emitter.onComplete();
                        }
                    }
                }),
                Observable.create(new ObservableOnSubscribe<SvCollectionResponse>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<SvCollectionResponse> emitter) {
                        SvCollectionResponse svResponse = null;
                        try {
                            Request request = new Request.Builder()
                                    .url(ApiUrls.buildUrl("/api/shortVideo/v1/channelSport/manualList"))
                                    .get()
                                    .build();
                            Response response = HttpClientHelper.executeSync(request);
                            String responseBody = response.body().string();
                            SvCollectionResponse parsed = GsonUtil.getInstance().fromJson(responseBody, SvCollectionResponse.class);
                            // A response is accepted only when errCode is 0 and its data is
                            // non-empty; otherwise a new empty response is emitted.
                            svResponse = (parsed.getErrCode() == 0 && parsed.getData() != null && !parsed.getData().isEmpty())
                                    ? parsed : null;
                        } catch (Throwable e) {
                            LogUtil.logException(e);
                        } finally {
                            if (svResponse == null) {
                                svResponse = new SvCollectionResponse();
                            }
                            emitter.onNext(svResponse);
                            emitter.onComplete();
                        }
                    }
                }),
                createShortVideoObservable(),
                (channelEntities, sorts, svResponse, shortVideos) -> {
                    SportsListPageData result = new SportsListPageData();
                    LinkedList<ChannelEntity> sortedList = null;
                    for (SportsChannelSortResponse.SportsChannelSortData sort : sorts) {
                        String beSortChannelId = sort.getChannelId();
                        String name = sort.getChannelName();
                        // Removing the channel from the source list keeps it from appearing twice
                        // when the leftovers are appended later.
                        ChannelEntity sortedChannelEntity = removeChannelById(beSortChannelId, channelEntities);
                        if (sortedChannelEntity != null) {
                            if (!TextUtils.isEmpty(name)) {
                                sortedChannelEntity.setName(name);
                            }
                            if (sortedList == null) {
                                sortedList = new LinkedList();
                            }
                            sortedList.add(sortedChannelEntity);
                        }
                    }
                    if (sortedList == null) {
                        sortedList = new LinkedList<>();
                    }
                    sortedList.addAll(channelEntities);
                    result.setChannelEntityList(sortedList);
                    result.setSvCollectionResponse(svResponse);
                    result.setShortVideoList(shortVideos);
                    return result;
                }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
        // Registered with the fragment's disposable manager so the subscription is tracked
        // together with its other requests.
        getDisposableMgr().add(observer);
    }

    /**
     * Loads one more short-video page for load-more and reports it through the callback; errors go
     * to onError so the caller can clear its in-flight flag.
     */
    private void fetchShortVideos(ShortVideoCallback callback) {
        DisposableObserver<List<ShortVideo>> observer = new DisposableObserver<List<ShortVideo>>() {
            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onNext(@NonNull List<ShortVideo> shortVideos) {
                // An empty page is passed on as well, so the caller can end its page load.
                if (callback != null) {
                    callback.onLoaded(shortVideos);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        createShortVideoObservable().compose(RxSchedulers.applySchedulers()).subscribe(observer);
        getDisposableMgr().add(observer);
    }

    /**
     * Emits exactly one list and then completes. When short-video content is enabled it requests
     * the next page for category ty; failures or a non-zero errCode emit an empty list. When
     * content is disabled it emits an empty list without advancing pageNum.
     */
    private Observable<List<ShortVideo>> createShortVideoObservable() {
        return Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShortVideo>> emitter) {
                LogUtil.log("VideoDetailActivity_tag", "> getShortVideoListOb");
                if (HomeTabConfigManager.getInstance().isSvContentShown()) {
                    List<ShortVideo> list = null;
                    try {
                        // The page number advances before the request is sent, so a failed page is
                        // not requested again on the next call.
                        pageNum++;
                        Request request = new Request.Builder()
                                .url(HttpUrl.parse(ApiUrls.buildUrl("/api/v2/shortvideo/homepage/catevideo")).newBuilder()
                                        .addQueryParameter("ts", "0")
                                        .addQueryParameter("lastVideoId", "")
                                        .addQueryParameter("cg", "ty")
                                        .addQueryParameter("page_num", String.valueOf(pageNum))
                                        .build())
                                .get()
                                .build();
                        Response response = HttpClientHelper.executeSync(request);
                        String responseString = response.body().string();
                        ShortVideoListResponse svjson = GsonUtil.getInstance().fromJson(responseString, ShortVideoListResponse.class);
                        list = (svjson.errCode == 0 && svjson.getData() != null) ? svjson.getData() : null;
                    } catch (Throwable e) {
                        LogUtil.logException(e);
                        list = new ArrayList<>();
                    } finally {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        LogUtil.log("VideoDetailActivity_tag", "> getShortVideoListOb  emitter: " + emitter.isDisposed());
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                } else {
                    List<ShortVideo> finalList = new ArrayList<>();
                    emitter.onNext(finalList);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Starts a load-more once the last visible item is within the last three positions and no load
     * is running. Example: with 40 items it loads when the last visible position is 37 or more,
     * and returns at 36.
     */
    private void loadMoreIfNeeded(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager rawLayoutManager = recyclerView.getLayoutManager();
        if (!(rawLayoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) rawLayoutManager;
        int totalItemCount = manager.getItemCount();
        int lastVisiblePosition = manager.findLastVisibleItemPosition();
        if (lastVisiblePosition < totalItemCount - 3) {
            return;
        }
        // The position check comes first, so the flag is only read and set when the list is near
        // its end.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        fetchShortVideos(new ShortVideoCallback() {
            @Override
            public void onLoaded(List<ShortVideo> shortVideos) {
                // Ads are merged in before the rows are appended. An empty page appends nothing
                // but still clears loadingMore.
                mFeedUtil.insertAdsIntoShortVideos(shortVideos);
                if (adapter != null) {
                    for (ShortVideo shortVideo : shortVideos) {
                        adapter.addData(shortVideo);
                    }
                }
                loadingMore = false;
            }

            @Override
            public void onError(Throwable e) {
                loadingMore = false;
            }
        });
    }

    /**
     * Recolours the status bar and parent tab only once the banner has loaded and the
     * scrolled-past state has changed. Past the banner it uses white; otherwise it uses the
     * banner's current colour. The new state is recorded before the colour check, so an invalid
     * colour skips this transition without retrying.
     */
    private void updateStatusBarColor() {
        if (adapter == null || !adapter.isBannerLoaded()) {
            return;
        }
        boolean isPast = isPastBannerThreshold();
        if (scrolledPastBanner == isPast) {
            return;
        }
        scrolledPastBanner = isPast;
        String themeColor = isPast ? "#ffffff" : getBannerColor();
        if (DeviceInfoUtil.isHexColor(themeColor)) {
            HomeFragmentStatusBarViewMgr.getInstance().onScrollChangeStatusBarColor(isPast, themeColor);
            HomeTabFragment homeTabFragment = getHomeTabFragment();
            if (homeTabFragment != null) {
                homeTabFragment.applyTheme(isPast);
            }
        }
    }

    /**
     * Removes and returns the first channel whose id matches, changing the given list. It returns
     * null for an empty id, a null or empty list, or no match.
     */
    private ChannelEntity removeChannelById(String channelId, List<ChannelEntity> channelEntities) {
        if (TextUtils.isEmpty(channelId) || channelEntities == null || channelEntities.isEmpty()) {
            return null;
        }
        Iterator<ChannelEntity> iterator = channelEntities.iterator();
        while (iterator.hasNext()) {
            ChannelEntity current = iterator.next();
            if (TextUtils.equals(channelId, current.getChannelId())) {
                iterator.remove();
                return current;
            }
        }
        return null;
    }

    /**
     * Replaces the unfold button with the folded channels and puts a fold button after them.
     * Inserting from the last channel to the first at the same index leaves them in their original
     * order. Example: button at 8 with 4 folded channels gives channels at 8 to 11 and the fold
     * button at 12.
     */
    private void unfoldChannels(int unfoldPosition) {
        if (foldedChannels != null && adapter != null) {
            // 移除展开按钮，展开列表，增加折叠按钮
            int foldedSize = foldedChannels.size();
            if (foldedSize > 0) {
                int adapterSize = adapter.getItemCount();
                if (unfoldPosition >= 0 && unfoldPosition <= adapterSize) {
                    adapter.removeData(unfoldPosition);
                    for (int i = foldedSize - 1; i >= 0; i--) {
                        adapter.addData(unfoldPosition, foldedChannels.get(i));
                    }
                    adapter.addData(unfoldPosition + foldedSize, new SportsChannelFold());
                }
            }
        }
    }

    /**
     * Removes every row equal to a folded channel, plus the fold button. It then puts an unfold
     * button where the first removed channel was, which restores the layout that loadData built.
     */
    private void foldChannels() {
        if (foldedChannels != null && adapter != null) {
            // 移除已展开的列表，移除折叠按钮，增加展开按钮
            int unfoldPosition = -1;
            int i = -1;
            for (Object o : adapter.getData()) {
                i++;
                if (o instanceof ChannelEntity) {
                    ChannelEntity channelEntity = (ChannelEntity) o;
                    // 移除与折叠节目清单重叠的节目
                    if (foldedChannels.contains(channelEntity)) {
                        // Only the first match is recorded. The fold button comes after the
                        // channels, so this index is read before any row ahead of it has been
                        // removed.
                        if (unfoldPosition == -1) {
                            unfoldPosition = i;
                        }
                        adapter.removeData(channelEntity);
                    }
                } else if (o instanceof SportsChannelFold) {
                    adapter.removeData(o);
                }
            }
            if (unfoldPosition != -1) {
                adapter.addData(unfoldPosition, new SportsChannelUnfold());
            }
        }
    }

    /**
     * Looks up a channel by id through a lazily created cache, querying the database on a miss and
     * storing the result. A stored null counts as a miss, so that id is queried again on the next
     * call.
     */
    private ChannelEntity getChannelById(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        ChannelEntity channelEntity = null;
        if (channelCache == null) {
            channelCache = new HashMap<>();
        } else {
            channelEntity = channelCache.get(channelId);
        }
        if (channelEntity == null) {
            channelEntity = DbManager.getInstance().queryChannelEntityById(channelId);
            channelCache.put(channelId, channelEntity);
        }
        return channelEntity;
    }

    /**
     * Packs paging details for the short-video cache entry. As the setters stand, ts goes into
     * type and lastVideoId into category, with a fixed name and position 1.
     */
    private ShortVideoChannel buildSvParams(String lastVideoId, String ts) {
        ShortVideoChannel params = new ShortVideoChannel();
        params.setName("10000");
        params.setType(ts);
        params.setCategory(lastVideoId);
        params.setPosition(1);
        return params;
    }

    /**
     * Requests the first page of videos starting from lastVideoId and attaches programInfo to the
     * first video. If the result is non-empty and the activity is still alive, it stores the list
     * and paging params in ShortVideoCache and opens detail on the first video.
     */
    private void openShortVideoDetail(String lastVideoId, BannerInfo.ProgramInfo programInfo) {
        Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<ShortVideo>> emitter) {
                String urlStr = ApiUrls.buildUrl("/api/v2/shortvideo/homepage/catevideo");
                HttpUrl httpUrl = HttpUrl.parse(urlStr).newBuilder()
                        .addQueryParameter("cateId", "10000")
                        .addQueryParameter("ts", "0")
                        .addQueryParameter("lastVideoId", TextUtils.isEmpty(lastVideoId) ? "" : lastVideoId)
                        .addQueryParameter("page_num", String.valueOf(1))
                        .build();
                Request request = new Request.Builder()
                        .url(httpUrl)
                        .get()
                        .build();
                // The response string arrives in this callback. A parse failure emits an empty
                // list, which the observer ignores, so nothing opens.
                ApiRequester.fetchWithFallback(request, (String responseString) -> {
                    try {
                        ShortVideoListResponse svJson = GsonUtil.getInstance().fromJson(responseString, ShortVideoListResponse.class);
                        List<ShortVideo> list = svJson.getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        } else if (programInfo != null && !list.isEmpty()) {
                            list.get(0).setProgramInfo(programInfo);
                        }
                        emitter.onNext(list);
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }
                }, false);
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<List<ShortVideo>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<ShortVideo> list) {
                        if (getActivity() != null && !getActivity().isFinishing() && !list.isEmpty()) {
                            // The last video's ts is stored with the channel params built from
                            // lastVideoId.
                            String ts = String.valueOf(list.get(list.size() - 1).getTs());
                            ShortVideoCache.getInstance().replaceVideos("10000", list);
                            ShortVideoCache.getInstance().putChannel("10000", buildSvParams(lastVideoId, ts));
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
     * Applies a banner colour to the header gradient, but only when it is a valid hex colour and
     * the adapter exists.
     */
    public void updateBannerColor(String color) {
        if (adapter != null && DeviceInfoUtil.isHexColor(color)) {
            adapter.setHeaderGradient(color);
        }
    }

    /**
     * Returns the parent only when it is a HomeTabFragment, so the theme call is skipped under any
     * other parent.
     */
    private HomeTabFragment getHomeTabFragment() {
        if (getParentFragment() != null && getParentFragment() instanceof HomeTabFragment) {
            return (HomeTabFragment) getParentFragment();
        }
        return null;
    }

    /**
     * The banner threshold is 9/16 of the first value from getSizeMinMax, using integer division.
     * Example: 1080 gives 607, so an offset of 608 counts as past.
     */
    private boolean isPastBannerThreshold() {
        int screenWidth = DisplayUtil.getInstance().getSizeMinMax()[0];
        int threshold = screenWidth * 9 / 16;
        return mChannelSportsRv != null && mChannelSportsRv.computeVerticalScrollOffset() > threshold;
    }

    /**
     * Reads the header banner's current colour. It returns an empty string when there is no
     * banner, and also when reading fails, in which case the error is logged.
     */
    public String getBannerColor() {
        String bannerColor = "";
        try {
            if (adapter.getHeaderBanner() != null) {
                bannerColor = adapter.getHeaderBanner().getCurrentColor();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return bannerColor;
    }

    /**
     * Reports the last state applied by updateStatusBarColor.
     */
    public boolean isScrolledPastBanner() {
        return scrolledPastBanner;
    }

    /**
     * Result of one load-more page: exactly one of these is called per request.
     */
    private interface ShortVideoCallback {
        void onLoaded(List<ShortVideo> list);

        void onError(Throwable e);
    }

    /**
     * Adds card spacing for the two-column grid: 15dp on the outer edges and above each card, 5dp
     * on the inner side. Neighbouring cards therefore sit 10dp apart.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacingEdge = 0;
        private int spacingInner = 0;

        public SpaceItemDecoration() {
            spacingEdge = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 15.0F);
            spacingInner = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 5.0F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            try {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Full-width rows such as headers and buttons get no offsets.
                if (params.getSpanSize() > 1) {
                    return;
                }
                // The left column gets the wide outer margin on the left; the right column mirrors
                // it.
                if (params.getSpanIndex() == 0) {
                    outRect.left = spacingEdge;
                    outRect.right = spacingInner;
                } else {
                    outRect.left = spacingInner;
                    outRect.right = spacingEdge;
                }
                outRect.top = spacingEdge;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
