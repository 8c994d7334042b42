/*
 * Shows one category's short videos as a paged vertical list, with feed ads handled through the
 * adapter's ad manager. The view is inflated once and kept in rootView, so onCreateView can run
 * again over the same views. Each time it runs, it rebinds the fields, sets up the list once and
 * asks for a page. Every fetch goes through loadData, which is called from onCreateView and from
 * the scroll listener and is gated by the loading flag and hasMore. The parsed page is handed,
 * with the emitter, to an ad callback; the observer appends whatever list reaches onNext and moves
 * the paging cursor (lastVideoId, timestamp, pageNum).
 */
package com.ralredor.tvlive.shortvideo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.adutil.FeedAdManager;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class SvNormalFragment extends CommonFragment {

    static {
        DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0f);
    }

    @BindView(R.id.root_layout)
    FrameLayout mRootLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.loading)
    DSJGifLoadingView mLoading;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;

    /**
     * Kept after the view is destroyed, so later onCreateView calls reuse the same inflated views
     * instead of inflating again.
     */
    private View rootView = null;
    private String cateId = null;
    private SvNormalAdapter adapter;
    /**
     * Paging cursor sent with each request, taken from the last video of the previous page; "0"
     * and an empty id mean start from the beginning.
     */
    private String timestamp = "0";
    private String lastVideoId = "";
    /**
     * Incremented inside the request before the URL is built, so the first request sends page_num
     * 1.
     */
    private int pageNum = 0;
    /**
     * Set before a request starts and cleared in onNext, onError or onDestroyView; while it is
     * set, loadData returns at once.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Cleared once a page comes back empty, with fewer than 10 items, or with an error; nothing
     * sets it back to true.
     */
    private boolean hasMore = true;
    private FeedAdManager adHelper = null;
    private Unbinder unbinder;
    /**
     * Subscription of the latest request, replaced on each load and disposed in onDestroyView.
     */
    private Disposable disposable;


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager can report the last visible position, so other managers
            // never trigger paging.
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // Load the next page when nearing the end of the list
            if (lastVisibleItemPosition >= totalItemCount - 3) {
                // With 20 items, showing position 17 or later calls this; repeated scroll events
                // do no harm because loadData drops calls while a request is in flight.
                loadData();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private synchronized void initViews() {
        // The retained rootView keeps its RecyclerView adapter when onCreateView runs again, so
        // this check stops a second adapter and scroll listener from being added; cateId is
        // therefore read only on the first setup.
        if (mRv.getAdapter() != null) {
            return;
        }

        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.setItemAnimator(null);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addOnScrollListener(scrollListener);
        adapter = new SvNormalAdapter(this);
        adHelper = new FeedAdManager("短视频分类列表");
        adapter.setAdManager(adHelper);
        mRv.setAdapter(adapter);

        mDsjFragmentImgOptimizer.attach(this, mRv);

        // An absent ID gives an empty string, which onCreateView treats as nothing to load.
        cateId = getArguments().getString("ID", "");

    }

    private synchronized void loadData() {
        if (loading.get() || !hasMore) {
            return;
        }
        if (adHelper == null) {
            adHelper = new FeedAdManager("短视频分类列表");
        }

        mLoading.setVisibility(View.VISIBLE);
        // Set before the request is built, so a scroll event during the request cannot start a
        // second one.
        loading.set(true);
        Observable.create(new ObservableOnSubscribe<List<ShortVideo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShortVideo>> emitter) {
                        pageNum++;

                        String url;
                        // Category "10000" uses the new_list endpoint only when the SWITCH_TUIJIAN
                        // preference is false; an unset preference counts as true, so by default
                        // every category uses catevideo.
                        if (cateId.equals(String.valueOf(10000)) && !PreferenceStore.getInstance().getBooleanOr("SWITCH_TUIJIAN", true)) {
                            url = ApiUrls.buildUrl("/api/v2/shortvideo/homepage/new_list");
                        } else {
                            url = ApiUrls.buildUrl("/api/v1/shortvideo/homepage/catevideo");
                        }
                        // A null or empty timestamp is sent as "0" and a null or empty lastVideoId
                        // as an empty value, so every parameter is always present.
                        Request request = new Request.Builder()

                                .url(HttpUrl.parse(url).newBuilder()
                                        .addQueryParameter("cateId", cateId)
                                        .addQueryParameter("ts", TextUtils.isEmpty(timestamp) ? "0" : "" + timestamp)
                                        .addQueryParameter("lastVideoId", !TextUtils.isEmpty(lastVideoId) ? lastVideoId : "")
                                        .addQueryParameter("page_num", String.valueOf(pageNum))
                                        .build())
                                .get()
                                .build();
                        // The cache key includes cateId, giving each category its own entry.
                        ApiRequester.fetchWithCache(request, resultStr -> {
                            try {
                                ShortVideoListResponse response = GsonUtil.getInstance().fromJson(resultStr, ShortVideoListResponse.class);
                                List<ShortVideo> adapterList = response.getData();
                                // The page is not emitted here: the emitter and list go to the ad
                                // callback, and the ad manager is told the current item count and
                                // the page size.
                                AdResultEmitCallback callback = new AdResultEmitCallback(this, emitter, adapterList);
                                adHelper.loadFeedAds(callback, adapter.getItemCount(), adapterList.size());
                            } catch (Exception e) {
                                emitter.onNext(new ArrayList<>());
                                emitter.onComplete();
                            }
                        }, "KEY_CACHE_SHORTVIDEO_" + cateId);
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<List<ShortVideo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<ShortVideo> list) {
                        loading.set(false);
                        mLoading.setVisibility(View.GONE);
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                            showEmptyState();
                            return;
                        }
                        // The last item becomes the cursor: its id and ts are sent with the next
                        // request.
                        ShortVideo lastVideo = list.get(list.size() - 1);
                        lastVideoId = lastVideo.getVideoId();
                        timestamp = String.valueOf(lastVideo.getTs());
                        // A full page has at least 10 items; a page of 7, for example, means the
                        // end was reached, so scrolling stops asking for more.
                        hasMore = list.size() >= 10;
                        adapter.appendVideos(list);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // An error also stops paging; the empty view appears only when the list
                        // has nothing to show.
                        hasMore = false;
                        loading.set(false);
                        mLoading.setVisibility(View.GONE);
                        if (adapter == null || adapter.getItemCount() == 0) {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showEmptyState() {
        // A list that already has items stays visible instead of being replaced by the empty view.
        if (adapter != null && adapter.getItemCount() > 0) {
            return;
        }
        mLoading.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.short_video_fragment_children, container, false);
        }
        // The same rootView is bound each time, so the previous bindings are released before
        // binding again.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        getArguments().getString("Name", "");
        // Without a category there is nothing to request, so the empty view is shown directly; for
        // a reused view, loadData fetches the next page if more remain and none is in flight.
        if (TextUtils.isEmpty(cateId)) {
            showEmptyState();
        } else {
            loadData();
        }

        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            // Ads are released with the fragment rather than with its view, since the adapter and
            // ad manager outlive view recreation.
            adHelper.destroyAllAds();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            // Disposing keeps the pending page from reaching onNext after the views are unbound.
            disposable.dispose();
            disposable = null;
            // A request cut off here had already taken its page number: the next view asks again.
            if (loading.getAndSet(false)) {
                pageNum--;
            }
        }
        // Unbinding nulls the view fields; unbinder is cleared so the next onCreateView does not
        // unbind the same binding twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void onMultiWindowChanged(boolean isInMultiWindowMode, Configuration newConfig) {

    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();

    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

    }

    public void onFragmentReady() {

    }

    public void onPageSelected(int pos) {
        if (adapter != null) {
            // Only position 1 turns the adapter's ads off; other positions leave them as they are.
            switch (pos) {
                case 1:
                    adapter.setAdActive(false);
                    break;
                default:
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ads are turned off when the page becomes hidden; becoming visible does not turn them
        // back on here.
        if (adapter != null && !isVisibleToUser) {
            adapter.setAdActive(false);
        }

    }
}
