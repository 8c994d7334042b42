/*
 * Shows the user's cash income history as a vertical list grouped by day. Each load fetches the
 * detail list from the server on the scheduler set by RxSchedulers.applySchedulers and caches the
 * raw body in preferences on success. When the request or the parse fails, it falls back to that
 * cached body. The result is sorted newest first and interleaved with one date header per calendar
 * day, then handed to the adapter. Loads run when the view is created and whenever a sticky
 * refresh event arrives while the fragment is started, and the composite disposable holds only the
 * latest request, cleared when the view is destroyed.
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
import com.ralredor.tvlive.entity.cash.CashRefreshEvent3;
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

public class CashIncomeFragment extends CommonFragment {
    @BindView(R.id.cash_income_popup_recycler)
    RecyclerView mCashIncomeRecyclerView;
    private View rootView;
    private Unbinder unbinder;
    private IncomeDetailAdapter incomeAdapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Flat list of date headers and income entries passed to the adapter; it is cleared and
     * rebuilt on each update, so it never mixes rows from two responses.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Year and day-of-year keys that already got a header during one build of items. It is
     * emptied at the end of every build.
     */
    private TreeSet<Integer> headerDays = new TreeSet<>();

    /**
     * Sorts the incomes newest first, then walks them once. Because the order is descending, each
     * day's header takes that day's latest ctime and lands directly above its entries. An empty
     * list returns early and leaves the shown rows unchanged. The list passed in is sorted in
     * place.
     */
    private void updateDetailList(List<IncomeDetailResponse.IncomeDetail> incomes) {
        if (incomes.isEmpty()) {
            return;
        }
        try {
            Collections.sort(incomes, new Comparator<IncomeDetailResponse.IncomeDetail>() {
                @Override
                public int compare(IncomeDetailResponse.IncomeDetail o1, IncomeDetailResponse.IncomeDetail o2) {
                    // Returns 1 when o1 is older, so larger ctime values come first; comparing the
                    // sign of the long difference avoids casting it to int, which could overflow.
                    long time = (o1.getCtime() - o2.getCtime());
                    if (time < 0) {
                        return 1;
                    } else if (time == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
            // A failing sort is only logged, and headers are still built from the list in whatever
            // order it then has.
            LogUtil.i(e);
        }
        items.clear();
        // One Calendar in the device's default time zone is reused for every entry, so days are
        // split at local midnight.
        Calendar calendar = Calendar.getInstance();
        for (IncomeDetailResponse.IncomeDetail income : incomes) {
            long second = income.getCtime();
            int day;
            //add header item
            //seconds to milliseconds
            calendar.setTimeInMillis(second * 1000);
            // Key is year times 1000 plus day of year; day of year is at most 366, so keys from
            // different years never collide, e.g. day 45 of year Y gives Y*1000+45.
            day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            // Only the first entry seen for a key adds a header; later entries of the same day go
            // straight under it.
            if (!headerDays.contains(day)) {
                headerDays.add(day);
                IncomeDetailHeader header = new IncomeDetailHeader();
                header.setDate(second);
                items.add(header);
            }
            //add income item
            items.add(income);
        }
        // Cleared so the next build starts with no remembered days; otherwise a reload would
        // produce no headers at all.
        headerDays.clear();
        incomeAdapter.updateItems(1, items);
    }


    /**
     * The decoration count check stops a reused RecyclerView from getting a second timeline
     * decoration, and the adapter is created once and kept across view recreation.
     */
    private void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mCashIncomeRecyclerView.setLayoutManager(layoutManager);
        mCashIncomeRecyclerView.setHasFixedSize(true);
        if (mCashIncomeRecyclerView.getItemDecorationCount() == 0) {
            mCashIncomeRecyclerView.addItemDecoration(new TimelineRecyclerViewDecoration());
        }
        if (incomeAdapter == null) {
            incomeAdapter = new IncomeDetailAdapter();
        }
        mCashIncomeRecyclerView.setAdapter(incomeAdapter);

    }

    /**
     * Subscribes a new pipeline, then clears the composite, which disposes any earlier observer
     * before the new one is added, so an older response cannot overwrite a newer one.
     */
    private void loadData() {
        DisposableObserver<List<IncomeDetailResponse.IncomeDetail>> observer = new DisposableObserver<>() {

            @Override
            public void onNext(List<IncomeDetailResponse.IncomeDetail> incomeDetails) {
                // Empty lists are ignored, keeping whatever was shown before.
                if (!incomeDetails.isEmpty()) {
                    updateDetailList(incomeDetails);
                }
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
                        Request request = new Request.Builder()
                                .url(ApiUrls.getUrl("/api/cash/detail"))
                                .get()
                                .build();
                        // Runs off the main thread; an exception thrown here is turned by
                        // Observable.create into an error that reaches onErrorResumeNext.
                        String body = HttpClientHelper.executeSync(request).body().string();
                        if (!TextUtils.isEmpty(body)) {
                            IncomeDetailResponse response = GsonUtil.getInstance().fromJson(body,
                                    IncomeDetailResponse.class);
                            // The body is cached only when it parsed with errCode 0 and non-null
                            // data, so the fallback never stores a failed response.
                            if (response.errCode == 0 && response.getData() != null) {
                                PreferenceStore.getInstance().putString("KEY_CASH_INCOME_CACHE", body);
                                emitter.onNext(response.getData());
                                emitter.onComplete();
                                return;
                            }
                        }
                        // An empty body, an errCode other than 0 or null data all end here and
                        // trigger the cache fallback.
                        emitter.onError(new IllegalStateException("Response body is null or errCode!=0"));
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<IncomeDetailResponse.IncomeDetail>>>() {
                    @Override
                    public ObservableSource<? extends List<IncomeDetailResponse.IncomeDetail>> apply(Throwable throwable) throws Exception {
                        // fall back to the last cached response
                        try {
                            // Reads the last body stored above; it is parsed and checked with the
                            // same rule as a live response.
                            String cacheData = PreferenceStore.getInstance().getString("KEY_CASH_INCOME_CACHE");
                            if (!TextUtils.isEmpty(cacheData)) {
                                IncomeDetailResponse response = GsonUtil.getInstance().fromJson(
                                        cacheData, IncomeDetailResponse.class);
                                if (response.errCode == 0 && response.getData() != null) {
                                    return Observable.just(response.getData());
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                        // With no usable cache the stream completes without emitting, so the list
                        // keeps its previous rows.
                        return Observable.empty();
                    }
                })
                .subscribe(observer);
        disposables.clear();
        disposables.add(observer);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in rootView and returned again when the view is recreated;
        // binding, list setup and a fresh load run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cash_income_fragment, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound RecyclerView field, and clearing disposables stops a running
        // request from reaching the list after the view is gone.
        if (unbinder != null) unbinder.unbind();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Sticky delivery means an event posted before registration in onStart still triggers a
     * reload; removing it stops it from firing again on the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CashRefreshEvent3 evt) {
        CashRefreshEvent3 event = EventBus.getDefault().getStickyEvent(CashRefreshEvent3.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        loadData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
