/*
 * Loads the coin income history from "/api/coin/detail" through RxSchedulers.ioToMain and caches
 * each usable response body in PreferenceStore. If the request fails, the cached body is used
 * instead. The records are sorted newest first and turned into one flat list, with an
 * IncomeDetailHeader placed before the first record of each calendar day, and that list goes to
 * IncomeDetailAdapter. A load starts each time the view is created and again when a
 * CashRefreshEvent2 arrives while the fragment is started. At most one load is tracked in
 * disposables at a time, and that load is cancelled when the view is destroyed.
 */
package com.ralredor.tvlive.ui.fragment;

import android.os.Bundle;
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

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.cash.CashRefreshEvent2;
import com.ralredor.tvlive.entity.cash.IncomeDetailHeader;
import com.ralredor.tvlive.entity.cash.IncomeDetailResponse;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.adapter.IncomeDetailAdapter;
import com.ralredor.tvlive.ui.tools.TimelineRecyclerViewDecoration;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinIncomeFragment extends CommonFragment {
    @BindView(R.id.coin_income_recyclerView)
    RecyclerView mCoinIncomeRecyclerView;

    private Unbinder unbinder;

    private View rootView;
    private IncomeDetailAdapter adapter;

    /**
     * Holds at most one load, because loadData clears it before adding the new observer.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A mixed list of IncomeDetailHeader and IncomeDetail objects that is rebuilt from scratch on
     * every showIncomeDetails call.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Keys are year*1000 + day of year, so day 45 of year Y gives Y*1000+45. A day of year never
     * goes above 366, so keys from different years never collide.
     */
    private TreeSet<Integer> shownDays = new TreeSet<>();

    /**
     * Needs adapter to be set, so initView must run first. The caller's list is sorted in place.
     */
    private void showIncomeDetails(List<IncomeDetailResponse.IncomeDetail> data) {
        if (data.isEmpty()) {
            return;
        }

        // A failed sort is only logged, and the records are then grouped in the order they came
        // in.
        try {
            // Newest entries first
            Collections.sort(data, new Comparator<IncomeDetailResponse.IncomeDetail>() {
                @Override
                public int compare(IncomeDetailResponse.IncomeDetail o1, IncomeDetailResponse.IncomeDetail o2) {
                    // Only the sign of the long difference is used, and it is inverted so the
                    // larger ctime sorts first. The difference is never narrowed to int.
                    long compare = o1.getCtime() - o2.getCtime();
                    if (compare < 0) {
                        return 1;
                    } else if (compare == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.i(e);
        }

        // Clearing both collections makes a reload replace the list instead of adding a second
        // copy to it.
        items.clear();
        shownDays.clear();

        // Insert a date header before the first entry of each day
        Calendar calendar = Calendar.getInstance();
        for (IncomeDetailResponse.IncomeDetail incomeDetail : data) {
            long datetime = incomeDetail.getCtime();
            // ctime is in seconds and Calendar expects milliseconds, so a ctime of 1000 becomes
            // 1,000,000 ms.
            long millis = datetime * 1000L;
            calendar.setTimeInMillis(millis);
            // Entries are grouped by year and day of year in the default time zone from
            // Calendar.getInstance(). Because the data is sorted newest first, each header goes
            // above that day's newest entry.
            int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if (!shownDays.contains(day)) {
                shownDays.add(day);

                IncomeDetailHeader header = new IncomeDetailHeader();
                // The header keeps the raw seconds of the newest record of its day.
                header.setDate(datetime);
                items.add(header);
            }

            items.add(incomeDetail);
        }

        adapter.updateItems(0, items);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mCoinIncomeRecyclerView.setLayoutManager(layoutManager);
        mCoinIncomeRecyclerView.setHasFixedSize(true);
        // initView runs on every onCreateView, and the reused rootView keeps its RecyclerView, so
        // without this check the decorations would stack up.
        if (mCoinIncomeRecyclerView.getItemDecorationCount() == 0) {
            mCoinIncomeRecyclerView.addItemDecoration(new TimelineRecyclerViewDecoration());
        }

        // The adapter outlives view recreation, so rows that were already loaded come back
        // together with the view.
        if (adapter == null) {
            adapter = new IncomeDetailAdapter();
        }
        mCoinIncomeRecyclerView.setAdapter(adapter);
    }

    private void loadData() {
        DisposableObserver<List<IncomeDetailResponse.IncomeDetail>> disposableObserver = new DisposableObserver<List<IncomeDetailResponse.IncomeDetail>>() {
            @Override
            public void onNext(List<IncomeDetailResponse.IncomeDetail> data) {
                // An empty result leaves whatever is already on screen in place.
                if (data.isEmpty()) {
                    return;
                }

                showIncomeDetails(data);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<List<IncomeDetailResponse.IncomeDetail>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IncomeDetailResponse.IncomeDetail>> emitter) throws Exception {
                Request request = new Request.Builder().url(ApiUrls.getUrl("/api/coin/detail"))
                        .get().build();
                // An exception thrown here, or a null body, leaves subscribe with an exception,
                // and Observable.create turns that into onError, which leads to the cache
                // fallback.
                String bodyString = HttpClientHelper.executeSync(request).body().string();
                if (!TextUtils.isEmpty(bodyString)) {
                    IncomeDetailResponse incomeDetailResponse = GsonUtil.getInstance().fromJson(bodyString, IncomeDetailResponse.class);
                    if (incomeDetailResponse.errCode == 0 && incomeDetailResponse.getData() != null) {
                        // Only a body with errCode 0 and non-null data is cached, so the cache
                        // always holds the last usable response.
                        PreferenceStore.getInstance().putString("KEY_COIN_INCOME_CACHE", bodyString);
                        emitter.onNext(incomeDetailResponse.getData());
                        emitter.onComplete();
                        return;
                    }
                }

                // Illegal state
                emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
            }
        }).compose(RxSchedulers.ioToMain())
                // Fall back to the cached response when the request fails
                .onErrorResumeNext(new Function<Throwable, ObservableSource<List<IncomeDetailResponse.IncomeDetail>>>() {
                    @Override
                    public ObservableSource<List<IncomeDetailResponse.IncomeDetail>> apply(Throwable throwable) throws Exception {
                        try {
                            String s = PreferenceStore.getInstance().getString("KEY_COIN_INCOME_CACHE");
                            if (!TextUtils.isEmpty(s)) {
                                IncomeDetailResponse incomeDetailResponse = GsonUtil.getInstance().fromJson(s, IncomeDetailResponse.class);
                                if (incomeDetailResponse.errCode == 0 && incomeDetailResponse.getData() != null) {
                                    return Observable.just(incomeDetailResponse.getData());
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                        // With no cache, or a cache that can't be read, the stream completes
                        // without emitting anything, so the screen is left unchanged.
                        return Observable.empty();
                    }
                }).subscribe(disposableObserver);

        // Disposing the earlier load keeps its late response from overwriting the result of a
        // newer reload.
        disposables.clear();
        disposables.add(disposableObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onDestroyView, so ButterKnife binds it again on each
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coin_income, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);

        initView();

        loadData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Cancelling the pending load keeps onNext from reaching a RecyclerView field that unbind
        // has already set to null.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Because the event is sticky, registering in onStart delivers an event posted earlier right
     * away. Removing it afterwards means each event triggers only one reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CashRefreshEvent2 event2) {
        CashRefreshEvent2 stickyEvent2 = EventBus.getDefault().getStickyEvent(CashRefreshEvent2.class);
        if (stickyEvent2 != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent2);
        }

        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already active.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Events posted while the fragment is stopped are missed, but sticky ones are delivered
        // again at the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
