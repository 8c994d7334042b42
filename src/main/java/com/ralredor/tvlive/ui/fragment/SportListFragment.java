/*
 * Shows sports matches for one category, grouped by date, in a RecyclerView, and lets the user
 * play a live match or book an upcoming one. onCreateView binds the views, reads the SportType
 * argument and calls loadData, which runs requestSportList at most once per view tag. The response
 * goes through groupByDate, which also labels booked items through markOrderedText, and then to
 * showResults and the optional OnSportResultListener. A click is routed by server time: before
 * kickoff to orderProgram, during the match to playChannelById and then playChannel. When the user
 * is logged out, a booking waits in pendingEntity and resumes on login, on a SportOrderEvent or on
 * a permission result; EventBus refresh events reach the adapter only while the fragment is
 * registered.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.callback.OnSportItemClickListener;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.SportListVipEvent;
import com.ralredor.tvlive.entity.event.SportOrderEvent;
import com.ralredor.tvlive.entity.event.SportOrderRefreshEvent;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.entity.sport.SportResponse;
import com.ralredor.tvlive.entity.sport.SportType;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.SportListActivity;
import com.ralredor.tvlive.ui.adapter.SportListAdapter;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ProgramBookingUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnLoginListener so that a booking parked by orderProgram can be sent once login
 * succeeds; it is registered in onCreateView and unregistered in onDestroyView.
 */
@SuppressLint("NonConstantResourceId")
public class SportListFragment extends CommonFragment implements DsjLoginMgr.OnLoginListener {

    /**
     * These three views are filled by SportListFragment_ViewBinding and set back to null on
     * unbind, so code that runs after the view is gone must check mRv first.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRv;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.loading_view)
    View mLoadingView;

    /**
     * Read from the "type" argument in onCreateView; its column id becomes the catId query
     * parameter, and loadData shows the empty state when it is missing or blank.
     */
    private SportType sportType = null;
    private OnSportResultListener resultListener;
    /**
     * Set while a list request is in flight so that repeat calls to requestSportList are ignored;
     * it is cleared in both onNext and onError.
     */
    private boolean requesting = false;
    private SportListAdapter adapter;
    /**
     * onDestroy removes emptyToastTask from this handler only when the handler is set.
     */
    private Handler handler = null;
    /**
     * Cancels any visible toast before showing its own message, so this message replaces the
     * current one instead of queuing behind it.
     */
    private Runnable emptyToastTask = () -> {
        ToastUtil.cancel();
        ToastUtil.show("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566~");
    };
    private View rootView;
    private Unbinder unbinder;
    /**
     * Created lazily from the application instance by toContentEntity and playChannelById,
     * whichever runs first.
     */
    private ChannelInfoDao channelInfoDao;
    /**
     * The booking that waits while the user logs in, together with its cancel flag;
     * onLoginSuccess, a SportOrderEvent or permission request 2025 replays it.
     */
    private ContentEntity pendingEntity = null;
    private boolean pendingOrderCancel = false;
    /**
     * Cached booked programmes from OrderManager, used by markOrderedText; each new response sets
     * it to null so that the next grouping reloads it.
     */
    List<ContentEntity> epgContentList;
    /**
     * Played and then cleared when a SportListVipEvent arrives.
     */
    private ChannelEntity pendingChannel;
    /**
     * Owned by this instance and created lazily by getDisposables(), so the clear() in onDestroy
     * disposes pending requests started by this instance.
     */
    private CompositeDisposable disposables;

    /**
     * The RecyclerView and adapter are configured only on the first call, and later calls only
     * replace the groups. The method returns silently when the views are unbound, and any
     * exception is logged rather than thrown.
     */
    private void showResults(Map<String, List<SportData.SportEntity>> results) {
        if (mRv == null) {
            return;
        }
        try {
            if (adapter == null) {
                mRv.setHasFixedSize(true);
                mRv.setNestedScrollingEnabled(false);
                mRv.setLayoutManager(new LinearLayoutManager(mRv.getContext()));
                mRv.setItemAnimator(null);
                adapter = new SportListAdapter();
                // \u70b9\u51fb\u542f\u52a8\u76f4\u64ad
                adapter.setItemListener(new OnSportItemClickListener() {
                    @Override
                    public void onItemClick(SportData.SportEntity data) {
                        // Items with no data are ignored, so a null click never reaches the time
                        // checks.
                        if (data == null) {
                            return;
                        }
                        //\u5f00\u59cb\u65f6\u95f4
                        long start = data.getStartTimeInt();
                        //\u7ed3\u675f\u65f6\u95f4
                        long end = data.getEndTimeInt();
                        // Server time picks the action. With start 1000 and end 2000, now 900
                        // books the match, now 1500 plays it and now 2500 does nothing. Without a
                        // channel id, the first two cases only show a toast.
                        long now = DateUtil.getCurrentServerTime();
                        if (now < start) {
                            if (!TextUtils.isEmpty(data.getChannelId())) {
                                orderProgram(toContentEntity(data), false);
                            } else {
                                ToastUtil.show("\u6bd4\u8d5b\u6682\u672a\u5f00\u59cb\uff0c\u53ef\u4ee5\u5728\u6bd4\u8d5b\u7ed3\u675f\u540e\u770b\u56de\u653e\u54e6~");

                            }
                        } else if (now <= end) {
                            if (!TextUtils.isEmpty(data.getChannelId())) {
                                playChannelById(data.getChannelId());
                            } else {
                                ToastUtil.show("\u6bd4\u8d5b\u8fdb\u884c\u4e2d\uff0c\u53ef\u4ee5\u5728\u6bd4\u8d5b\u7ed3\u675f\u540e\u770b\u56de\u653e\u54e6~");
                            }
                        }
                    }
                });
                mRv.setAdapter(adapter);
            }
            adapter.setGroups(results);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }
    /**
     * Sets the item's text label when a cached booking matches its program name, channel id and
     * start time. The cache is reloaded from OrderManager only when it is empty, so one response
     * reuses a single fetch.
     */
    private synchronized void markOrderedText(SportData.SportEntity data) {
        if (epgContentList == null || epgContentList.isEmpty()) {
            epgContentList = OrderManager.getEpgContentList();
        }
        if (epgContentList == null || epgContentList.isEmpty()) {
            return;
        }
        for (ContentEntity currentEntity : epgContentList) {
            if (TextUtils.equals(currentEntity.getTitle(), data.getProgram_name())
                    && TextUtils.equals(currentEntity.getChannelId(), data.getChannelId())
                    && currentEntity.getStartTime() == data.getStartTimeInt()) {
                data.setTxt("\u5df2\u9884\u7ea6");
            }
        }
    }
    /**
     * Marks the entity as ordered when epgOrderList holds an entry with the same title, start time
     * and end time; unlike markOrderedText, it does not compare the channel id. The list is loaded
     * only while it is null or empty.
     */
    private synchronized void checkOrderState(ContentEntity contentEntity) {
        if (epgOrderList == null || epgOrderList.isEmpty()) {
            epgOrderList = OrderManager.getEpgContentList();
        }
        if (epgOrderList == null || epgOrderList.isEmpty()) {
            return;
        }
        for (ContentEntity currentEntity : epgOrderList) {
            if (TextUtils.equals(currentEntity.getTitle(), contentEntity.getTitle())  && currentEntity.getStartTime() == contentEntity.getStartTime() && currentEntity.getEndTime() == contentEntity.getEndTime()) {
                contentEntity.setOrder(true);
            }

        }
    }

    /**
     * Either outcome ends loading, so the loading view is always hidden. The bound views are used
     * directly, so callers must run while the view exists.
     */
    private void showEmptyState(boolean isEmpty) {
        mRv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * \u5f00\u59cb\u64ad\u653e--\u7528\u5230ChannelEntity
     */
    private void playChannel(ChannelEntity channelEntity) {
        Activity activity = getActivity();
        if (channelEntity != null && activity != null && !activity.isFinishing()) {
            if (activity instanceof VideoDetailActivity) {
                VideoDetailActivity videoDetailActivity = (VideoDetailActivity) activity;
                videoDetailActivity.playChannelInfo("", channelEntity);
            } else {
                IntentHelper.goPlayActivitySignTop(getActivity(), channelEntity, "\u8d5b\u4e8b\u5217\u8868");
            }
        }

    }

    /**
     * Returns null for a null or empty response, otherwise a LinkedHashMap keyed by date in
     * first-seen order with each day's items sorted by ascending start time. For example, A(300),
     * B(100), A(200) gives {A:[200,300], B:[100]}.
     */
    private Map<String, List<SportData.SportEntity>> groupByDate(SportResponse response) {
        Map<String, List<SportData.SportEntity>> map = null;
        if (response == null || response.dataEmpty()) {
            return map;
        }
        List<SportData.SportEntity> sportEntityArrayList = response.getData().getDataList();
        if (sportEntityArrayList == null || sportEntityArrayList.isEmpty()) {
            return map;
        }
        map = new LinkedHashMap<>();
        for (SportData.SportEntity sportEntity : sportEntityArrayList) {
            // Each item is labelled before grouping, so the adapter receives the booked state with
            // the data.
            markOrderedText(sportEntity);
            String key = sportEntity.getDate();
            // The first item of a date creates that date's list, and later items with the same
            // date are appended to it.
            if (map.containsKey(key) && map.get(key) != null) {
                map.get(key).add(sportEntity);
            } else {
                List<SportData.SportEntity> sportEntityList = new ArrayList<>();
                sportEntityList.add(sportEntity);
                map.put(key, sportEntityList);
            }
        }
        if (map !=null  && !map.isEmpty()) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                List<SportData.SportEntity> list = map.get(iterator.next());
                if (list != null && !list.isEmpty()) {
                    Collections.sort(list, new Comparator<SportData.SportEntity>() {
                        @Override
                        public int compare(SportData.SportEntity o1, SportData.SportEntity o2) {
                            // \u5347\u5e8f
                            return (int) (o1.getStartTimeInt() - o2.getStartTimeInt());
                        }
                    });
                }
            }
        }
        return map;
    }
    /**
     * Builds the booking entity from a match, with the match description as both title and
     * description. The channel name comes from the database and falls back to the match
     * description when the channel is missing, its name is blank or the query throws.
     */
    private synchronized ContentEntity toContentEntity(SportData.SportEntity data){
        if (channelInfoDao == null) {
            channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
        }
        ContentEntity entity = new ContentEntity();
        entity.setChannelId(data.getChannelId());
        entity.setTitle(data.getMatchDesc());
        try {
            ChannelEntity channelEntity = channelInfoDao.queryChannelById(data.getChannelId());
            if (channelEntity != null && !TextUtils.isEmpty(channelEntity.getName())) {
                entity.setChannelName(channelEntity.getName());
            } else {
                entity.setChannelName(data.getMatchDesc());
            }
        } catch (Exception e) {
            entity.setChannelName(data.getMatchDesc());
        }
        entity.setDesc(data.getMatchDesc());
        entity.setStartTime(data.getStartTimeInt());
        entity.setEndTime(data.getEndTimeInt());
        // check order state
        checkOrderState(entity);
        return entity;
    }

    private CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }
    /**
     * Blocks further playChannelById calls until the current lookup finishes; both onNext and
     * onError reset it, so a failed lookup does not lock clicks.
     */
    private AtomicBoolean clickGuard = new AtomicBoolean(false);
    private void playChannelById(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            ToastUtil.show("\u9891\u9053\u6570\u636e\u4e3a\u7a7a\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u4fee\u590d");
        } else {
            if (clickGuard.get()) return;
            clickGuard.set(true);

            if (channelInfoDao == null) {
                channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
            }

            DisposableObserver<ChannelEntity> observer = new DisposableObserver<ChannelEntity>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable throwable) {
                    clickGuard.set(false);
                    ToastUtil.show("\u9891\u9053\u6570\u636e\u4e3a\u7a7a\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u4fee\u590d");
                }

                @Override
                public void onNext(ChannelEntity channelEntity) {
                    if (channelEntity != null) {
                        // \u64ad\u653e
                        playChannel(channelEntity);
                    } else {
                        ToastUtil.show("\u9891\u9053\u6570\u636e\u4e3a\u7a7a\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u4fee\u590d");
                    }
                    clickGuard.set(false);
                }
            };
            // The database query runs inside subscribe, with the threads chosen by
            // RxSchedulers.applySchedulers. A null channel is signalled as an error, which shows
            // the same toast and releases the guard.
            Observable.create(new ObservableOnSubscribe<ChannelEntity>() {

                @Override
                public void subscribe(ObservableEmitter<ChannelEntity> emitter) throws Exception {
                    ChannelEntity entity = channelInfoDao.queryChannelById(channelId);
                    if (entity != null) {
                        emitter.onNext(entity);
                    } else {
                        emitter.onError(new NullPointerException());
                    }
                    emitter.onComplete();
                }
            }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
            // Tracking the observer lets the clear() in onDestroy dispose a lookup that is still
            // pending.
            getDisposables().add(observer);
        }
    }

    /**
     * Stores a default type with column id "all" under "type", which onCreateView reads back, so
     * the fragment loads every category.
     */
    public static SportListFragment newInstance() {
        SportListFragment fragment = new SportListFragment();
        SportType defType = new SportType();
        defType.setColumnId("all");
        defType.setTitle("\u5168\u90e8");
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", defType);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * \u9884\u7ea6
     */
    private synchronized void orderProgram(ContentEntity contentEntity, boolean isCancel) {
        if (contentEntity == null) {
            return;
        }
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            pendingEntity = contentEntity;
            pendingOrderCancel = isCancel;
            DsjLoginMgr.getInstance().showLoginDialog(30010, null);
        } else {
            ProgramBookingUtil.reportBooking(contentEntity, "\u4f53\u80b2\u8d5b\u4e8b");
            ProgramAndOrderManager.getInstance().sendOrderRequest(this, contentEntity, isCancel,  new ProgramAndOrderManager.OrderCallback() {
                @Override
                public void onOrderSuccess(boolean b) {
                    ToastUtil.show(b? "\u9884\u7ea6\u6210\u529f" : "\u53d6\u6d88\u6210\u529f");
                    refreshOrderItem(new SportOrderRefreshEvent(b? "\u5df2\u9884\u7ea6" : "\u9884\u7ea6", contentEntity));
                }

                @Override
                public void onOrderFailure(boolean b, Throwable throwable) {
                    ToastUtil.show(b ? "\u53d6\u6d88\u5931\u8d25" : "\u9884\u7ea6\u5931\u8d25");
                    refreshOrderItem(new SportOrderRefreshEvent(b? "\u5df2\u9884\u7ea6" : "\u9884\u7ea6", contentEntity));
                }

                @Override
                public void onOrderComplete() {
                }

                @Override
                public void onOrderPermissionRequest() {
                }
            });
        }

    }
    /**
     * Does nothing until showResults has created the adapter, so refresh events that arrive before
     * the first results are dropped.
     */
    private void refreshOrderItem(SportOrderRefreshEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.onOrderRefresh(event);
    }
    /**
     * Sends a GET to /api/v2/sport/list with the column id as catId through
     * ApiRequester.fetchWithFallback. The request runs on Schedulers.single(), and results come
     * back on the main thread. The observer is tracked so that onDestroy disposes it.
     */
    private void requestSportList() {
        if (requesting) {
            return;
        }
        requesting = true;
        DisposableObserver<SportResponse> observer = new DisposableObserver<SportResponse>() {
            // marks the list as requested so loadData does not request again
            private void markRequested() {
                if (mRv != null) {
                    mRv.setTag(R.id.sport_list_request_tag, "--");
                }
            }

            @Override
            public void onNext(SportResponse response) {
                // The tag is set on both success and error, so loadData never retries a list that
                // has already been requested, even one that failed.
                markRequested();
                // Dropping the cache makes groupByDate load the current bookings from OrderManager
                // for this response.
                if (epgContentList != null) {
                    epgContentList.clear();
                    epgContentList = null;
                }
                // handle data to map, date to playings
                Map<String, List<SportData.SportEntity>> map = groupByDate(response);
                // A non-empty map shows the list and reports it; otherwise the empty view is shown
                // and the listener receives an IllegalStateException.
                if (map != null && !map.isEmpty()) {
                    showEmptyState(false);
                    showResults(map);
                    if (resultListener != null) {
                        resultListener.onResult(map);
                    }
                    requesting = false;
                    return;
                }

                requesting = false;
                showEmptyState(true);
                if (resultListener != null) {
                    resultListener.onError(new IllegalStateException("empty data ..."));
                }

            }

            @Override
            public void onError(Throwable throwable) {
                markRequested();
                requesting = false;
                if (resultListener != null) {
                    resultListener.onError(throwable);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create((ObservableOnSubscribe<SportResponse>) emitter -> {
            String url = ApiUrls.buildUrl("/api/v2/sport/list");
            Request request = new Request.Builder()
                    .url(HttpUrl.parse(url).newBuilder().addQueryParameter("catId", sportType.getColumnId()).build())
                    .get()
                    .build();
            ApiRequester.fetchWithFallback(request, new SportResponseCallback(this, emitter), false);
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        getDisposables().add(observer);
    }

    public void setResultListener(OnSportResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Shows the empty state when there is no column id, and skips the request once the
     * RecyclerView carries the request tag; requestSportList also ignores calls while one is in
     * flight.
     */
    public void loadData() {
        if (sportType == null || TextUtils.isEmpty(sportType.getColumnId())) {
            showEmptyState(true);
            return;
        }
        if (mRv != null && mRv.getTag(R.id.sport_list_request_tag) != null) {
            return;
        }
        requestSportList();
    }

    public int getLayoutId() {
        return R.layout.fragment_sport_list;
    }

    /**
     * rootView is inflated once and reused, so the RecyclerView and its request tag survive view
     * recreation and the loadData call below does not fetch again. Any earlier binding is released
     * before rebinding.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            int layoutId = getLayoutId();
            rootView = inflater.inflate(layoutId, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        DsjLoginMgr.getInstance().registerLoginListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.getSerializable("type");
            if (object instanceof SportType) {
                sportType = (SportType) object;
            }
        }
        loadData();
        return rootView;
    }

    /**
     * Clearing the disposables stops pending list and channel requests; failures during cleanup
     * are printed, not thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (disposables != null) {
                disposables.clear();
            }
            if (handler != null) {
                handler.removeCallbacks(emptyToastTask);
                handler = null;
            }
            epgContentList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus is unregistered before super.onDestroyView, and the login listener added in
     * onCreateView is removed.
     */
    @Override
    public void onDestroyView() {
        toggleEventBus(false);
        super.onDestroyView();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onDetach() {
        toggleEventBus(false);
        super.onDetach();
    }

    /**
     * Cache of booked programmes used only by checkOrderState, kept apart from epgContentList.
     */
    private List<ContentEntity> epgOrderList;

    /**
     * Only login type 30010, the type orderProgram uses for its dialog, resumes the stored booking
     * with its stored cancel flag.
     */
    @Override
    public void onLoginSuccess(int loginType) {
        if (loginType == 30010 && pendingEntity != null) {
            final ContentEntity entity = pendingEntity;
            ProgramBookingUtil.reportBooking(entity, "\u4f53\u80b2\u8d5b\u4e8b");
            // The callbacks use the entity captured when the request was sent.
            ProgramAndOrderManager.getInstance().sendOrderRequest(this, entity, pendingOrderCancel, new ProgramAndOrderManager.OrderCallback() {
                @Override
                public void onOrderSuccess(boolean b) {
                    ToastUtil.show(b? "\u9884\u7ea6\u6210\u529f" : "\u53d6\u6d88\u6210\u529f");
                    refreshOrderItem(new SportOrderRefreshEvent(b? "\u5df2\u9884\u7ea6" : "\u9884\u7ea6", entity));
                }

                @Override
                public void onOrderFailure(boolean b, Throwable throwable) {
                    ToastUtil.show(b ? "\u53d6\u6d88\u5931\u8d25" : "\u9884\u7ea6\u5931\u8d25");
                    refreshOrderItem(new SportOrderRefreshEvent(b? "\u5df2\u9884\u7ea6" : "\u9884\u7ea6", entity));
                }

                @Override
                public void onOrderComplete() {
                }

                @Override
                public void onOrderPermissionRequest() {
                }
            });
        }
    }

    @Override
    public void onLoginFailure(Throwable throwable) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SportOrderRefreshEvent refreshOrderEvent) {
        refreshOrderItem(refreshOrderEvent);
    }
    /**
     * Request code 2025 replays the stored entity through orderProgram with isCancel set to true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2025) {
            if (pendingEntity != null) {
                orderProgram(pendingEntity, true);
            }
        }
    }
    /**
     * Receives the grouped map after a non-empty response, or an error for a failed or empty one.
     */
    public interface OnSportResultListener {
        void onResult(Map<String, List<SportData.SportEntity>> map);

        void onError(Throwable throwable);
    }

    /**
     * Keeps the EventBus registration when hosted by SportListActivity and unregisters in any
     * other host.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null && getActivity() instanceof SportListActivity) {
            // the sport list page keeps its EventBus registration
        } else {
            toggleEventBus(false);
        }
    }
    /**
     * Registers for refresh and booking events while visible and unregisters when hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        toggleEventBus(isVisibleToUser);
    }
    /**
     * isRegistered guards against registering twice; exceptions from either call are printed and
     * not thrown.
     */
    public void toggleEventBus(boolean toggle) {
        try {

            if (toggle) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SportListVipEvent sportListVipEvent) {
        if (pendingChannel != null) {
            playChannel(pendingChannel);
            pendingChannel = null;
        }
    }
    /**
     * Replays the stored booking as a new booking, not a cancel, and then clears it so that it
     * runs only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SportOrderEvent sportOrderEvent) {
        if (sportOrderEvent != null) {
            if (pendingEntity != null) {
                orderProgram(pendingEntity, false);
                pendingEntity = null;
            }
        }
    }
}
