/*
 * Loads the home banner list from the banner API, caches the raw payload, and binds the filtered,
 * sorted list to a SportsRecyclerBanner with click and exposure reporting. fetchBanners saves a
 * response with errCode 0 and non-empty data under KEY_CACHE_SPORTS_BANNER and passes it to
 * loadBannersFromJson. Any failure goes to fallbackToCache, which replays the last saved payload
 * and allows a placeholder banner. loadBannersFromJson rebuilds the shared list, fills EPG data in
 * an RxJava pass, then binds the view and reports through BannerCallback.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.callback.BannerEventListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.WebTabEntity;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchConfig;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.feed.FeedAdView;
import com.ralredor.tvlive.utils.banner.BannerClickHandler;
import com.ralredor.tvlive.utils.banner.BannerInterceptor;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.widget.SportsRecyclerBanner;
import com.ralredor.tvlive.widget.banner.RecyclerViewBannerBase;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBannerUtil2 {

    private static String TAG = "HomeBannerUtil:";
    /**
     * banner的相关数据的集合
     */
    private List<BannerInfo> banners = new ArrayList<BannerInfo>();

    private Context context;

    /**
     * 展示banner的控件
     */
    private SportsRecyclerBanner bannerView;
    /**
     * banner对外的回调接口
     */
    private BannerCallback callback;

    /**
     * Optional; every use is null-checked, so banners still bind and report without it.
     */
    private BannerEventListener clickListener;

    /**
     * The last clicked banner. It is set in the item click handler and cleared by
     * releaseCurrentBanner.
     */
    private BannerInfo currentBanner;

    private BannerClickHandler tracker;

    public HomeBannerUtil2(Context context, SportsRecyclerBanner bannerView) {
        this.context = context;
        this.bannerView = bannerView;
    }

    /**
     * Creates the handler on first use and gives it the context. setExposureListener also goes
     * through here, so an interceptor can be set before any click.
     */
    private BannerClickHandler getTracker() {
        if (tracker == null) {
            tracker = BannerClickHandler.newInstance();
            tracker.setContext(context);
        }
        return tracker;
    }

    /**
     * Returns false only when the list ends up empty and createWhenEmpty is false, after calling
     * onFailure. True means binding was scheduled, not done, and later errors arrive through
     * onFailure. JSON or Gson errors propagate to the caller after the list has already been
     * cleared.
     */
    private boolean loadBannersFromJson(String dataJson, boolean createWhenEmpty) throws Exception {

        if (banners != null) banners.clear();

        JSONArray jsonArray = new JSONArray(dataJson);

        Gson gson = new Gson();

        for (int i = 0; i < jsonArray.length(); i++) {
            String item = jsonArray.getString(i);
            BannerInfo newBanners = gson.fromJson(item, BannerInfo.class);

            // A missing colour defaults to #2469FE, and a bare hex value such as 2469FE gets a
            // leading # added.
            if (TextUtils.isEmpty(newBanners.getColor()))
                newBanners.setColor("#2469FE");

            if (!newBanners.getColor().startsWith("#"))
                newBanners.setColor("#" + newBanners.getColor());

            /**
             * 去掉没有对应网页tab的banner
             */
            if (newBanners.getType() == 28) {
                // A type 28 banner is kept only when its jumpUrl equals the web category id of a
                // valid tab. All other types are added here without this check.
                List<WebTabEntity> webTabEntities = WebTabManager.getInstance().getValidTabs();
                boolean match = false;
                for (WebTabEntity webTabEntity : webTabEntities) {
                    if (TextUtils.equals(webTabEntity.getWebCateId(), newBanners.getJumpUrl())) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    BannerInfo webTabBanner = newBanners;
                    banners.add(webTabBanner);
                }
            } else {
                banners.add(newBanners);
            }
        }

        if (!banners.isEmpty()) {
            // Sorts ascending by sort value, e.g. sorts 3, 1, 2 become 1, 2, 3.
            Collections.sort(banners, new Comparator<BannerInfo>() {
                @Override
                public int compare(BannerInfo lhs, BannerInfo rhs) {
                    return lhs.getSort() - rhs.getSort();
                }
            });
            AdSwitchConfig adSwitchConfig = AdSwitchUtil.getInstance().getData("home_banner");
            // 没有配置或广告未关闭时，移除广告类型的banner
            boolean removeAdBanners = adSwitchConfig == null || !adSwitchConfig.isAdClose();
            // Walks backwards so that removing index i does not shift the elements still to be
            // checked.
            for (int i = banners.size() - 1; i >= 0; i--) {
                if (banners.get(i).getType() == 4 && removeAdBanners) {
                    banners.remove(i);
                }
            }

        }

        // Only the cache fallback passes true. A cached list that filters to nothing therefore
        // still shows one type -1 banner with no image, while a fresh response that does so
        // reports failure.
        if (banners.isEmpty()) {
            if (createWhenEmpty) {
                BannerInfo placeholder = new BannerInfo();
                placeholder.setType(-1);
                placeholder.setImage(null);
                placeholder.setColor("#2469FE");
                banners.add(placeholder);
            } else {
                if (getCallback() != null)
                    getCallback().onFailure(new IllegalStateException("Banner Data List is Empty."));
                return false;
            }
        }

        // Fills EPG data for every banner inside the Observable, on the schedulers set by
        // RxSchedulers.applySchedulers, and binds the view in onNext. The emitted empty string
        // only signals that the pass has finished.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                for (BannerInfo item : banners) {
                    fillEpgInfo(item);
                }
                e.onNext("");
                e.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // Rechecks the shared list before binding. If it is empty, the view is
                        // hidden and failure is reported instead.
                        if (banners == null || banners.isEmpty()) {
                            ViewUtils.hideViews(bannerView);
                            if (getCallback() != null)
                                getCallback().onFailure(new IllegalStateException("Banner Data List is Empty."));
                            return;
                        }

                        ViewUtils.showViews(bannerView);

                        // Every click is reported to the tracker and to ShowEventReporter. Only
                        // type 3 (play, with jumpUrl as the EPG code plus the filled EPG) and type
                        // 6 (item click with program info) reach clickListener.
                        bannerView.setDataWithListener(banners, new RecyclerViewBannerBase.BannerClickListener() {
                            @Override
                            public void onItemClick(View parent, int position) {
                                // Wraps the widget's position into the list, e.g. position 7 with
                                // 3 banners selects index 1.
                                int pos = position % banners.size();
                                BannerInfo bannerInfo = banners.get(pos);
                                currentBanner = bannerInfo;
                                getTracker().onBannerClick(bannerInfo);
                                if (bannerInfo.getType() == 3) {
                                    String epgCode = bannerInfo.getJumpUrl();
                                    if (clickListener != null)
                                        clickListener.onBannerPlay(parent, epgCode, bannerInfo.getEpg(), pos);
                                } else if (bannerInfo.getType() == 6) {
                                    if (clickListener != null)
                                        clickListener.onBannerItemClick(parent, bannerInfo.getJumpUrl(), bannerInfo.getProgramInfo(), pos);
                                }
                                ShowEventReporter.onBannerClick(bannerInfo.getTitle());
                            }
                        });
                        bannerView.setOnBannerExposureListener(new SportsRecyclerBanner.BannerExposureListener() {
                            @Override
                            public void onTitleExposed(String title) {
                                ShowEventReporter.onBannerExposure(title);
                            }

                            @Override
                            public void onBannerItemExposed(ViewGroup parent, String reportCode, ContentEntity tvCategory, int position) {
                                // A type 4 banner loads an ad into its FrameLayout parent instead
                                // of calling onBannerShow. Exceptions here are logged and not
                                // rethrown into the banner widget.
                                try {
                                    BannerInfo bannerInfo = banners.get(position);
                                    if (bannerInfo.getType() == 4) {
                                        if (parent instanceof FrameLayout) {
                                            showBannerAd((FrameLayout) parent, bannerInfo);
                                        }
                                    } else {
                                        if (clickListener != null)
                                            clickListener.onBannerShow(parent, reportCode, tvCategory, position, bannerInfo.getTitle());
                                    }
                                } catch (Throwable e) {
                                    LogUtil.printThrowable(e);
                                }
                            }

                            @Override
                            public void onAutoPlayPageExposed(int position) {
                                if (clickListener != null)
                                    clickListener.onBannerPageChanged(position);
                            }
                        });
                        // Each per-item exposure is logged and reported as home_benner_show with
                        // the banner title.
                        bannerView.setOnBannerItemExposureListener(new SportsRecyclerBanner.BannerItemExposureListener() {
                            @Override
                            public void onItemExposed(BannerInfo bannerInfo) {
                                LogUtil.debug("HomeBannerTag", "onItemExposure ...... is called......,banner:" + bannerInfo.getTitle());
                                reportBannerEvent("home_benner_show", bannerInfo.getTitle());
                            }
                        });

                        // Auto-play starts only when there are more banners than child views in
                        // the indicator container.
                        if (banners.size() > bannerView.getIndicatorContainer().getChildCount()) {
                            bannerView.startAutoPlay();
                        }
                        if (getCallback() != null) {
                            getCallback().onBannersLoaded(banners);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (getCallback() != null) {
                            getCallback().onFailure(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return true;

    }

    /**
     * Show types 1 and 2 each load a FeedAdView with a different code id, sized to the parent's
     * current width and height. Any other type shows no ad.
     */
    private void showBannerAd(FrameLayout parent, BannerInfo bannerInfo) {
        if (parent == null || bannerInfo == null)
            return;
        int type = AdSwitchUtil.getInstance().getAdShowType("home_banner");
        if (type == 1) {
            FeedAdView expressAdView = new FeedAdView(context, parent);
            expressAdView.setCodeId("EXPRESS_AD_CODE_ID_PLACEHOLDER");
            expressAdView.setWidth(parent.getWidth());
            expressAdView.setHeight(parent.getHeight());
            expressAdView.loadAd();

        } else if (type == 2) {
            FeedAdView feedAdView = new FeedAdView(context, parent);
            feedAdView.setCodeId("FEED_AD_CODE_ID_PLACEHOLDER");
            feedAdView.setWidth(parent.getWidth());
            feedAdView.setHeight(parent.getHeight());
            feedAdView.loadAd();
        }
    }

    /**
     * Reached for network errors, a non-zero errCode, empty data and parse failures. Replays the
     * last payload saved by a successful fetch, with createWhenEmpty set to true. Without a cache
     * the banner view is hidden, and exceptions from the replay are only printed.
     */
    private void fallbackToCache(Throwable error) {
        LogUtil.debug(TAG, "error :" + Log.getStackTraceString(error));
        String data = PreferenceStore.getInstance().getStringOr("KEY_CACHE_SPORTS_BANNER", "");
        LogUtil.debug(TAG, "error find cache:" + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                loadBannersFromJson(data, true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            // 没有缓存，隐藏banner
            ViewUtils.hideViews(bannerView);
        }
    }

    /**
     * Only fills type 3 banners that have no EPG yet, have a jumpUrl and have a positive backTime.
     * backTime is treated as seconds and scaled to milliseconds before the lookup, e.g. 120
     * becomes 120000. A failed lookup stores an empty ContentEntity, so the banner still carries a
     * non-null EPG.
     */
    private void fillEpgInfo(BannerInfo bannerInfo) {
        if (bannerInfo == null || bannerInfo.getType() != 3
                || bannerInfo.getEpg() != null) {
            return;
        }

        if (TextUtils.isEmpty(bannerInfo.getJumpUrl())
                || bannerInfo.getBackTime() <= 0)
            return;

        long backTimeMillis = bannerInfo.getBackTime() * 1000L;
        ContentEntity epg = ProgramAndOrderManager.getInstance().getEpgByTime(bannerInfo.getJumpUrl(), backTimeMillis);

        if (epg == null)
            epg = new ContentEntity();
        bannerInfo.setEpg(epg);
    }

    public void fetchBanners() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) {

                // Requests banner position 10 and enqueues the call with a timeout argument of
                // 3000. On success the emitter forwards the body text.
                HttpUrl httpUrl = HttpUrl.parse(ApiUrls.buildUrl("/api/v2/banner/get")).newBuilder()
                        .addQueryParameter("position", "10").build();

                Request request = new Request.Builder().url(httpUrl).build();
                HttpClientHelper.enqueueWithTimeout(request, new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(Call call, IOException e1) {
                        e.onError(e1);
                        e.onComplete();
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) {
                        // A non-success status, a missing body, an empty body and read errors all
                        // become onError, which sends the subscriber to the cache fallback.
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                String data = response.body().string();
                                if (!TextUtils.isEmpty(data)) {
                                    LogUtil.debug(TAG, "onResponseSafely data== :" + data);
                                    e.onNext(data);
                                } else {
                                    e.onError(new Exception("reponse is null!"));
                                }
                            } else {
                                e.onError(new Exception("reponse is err!"));
                            }
                        } catch (Exception e1) {
                            e.onError(new Exception(Log.getStackTraceString(e1)));
                        }
                        e.onComplete();
                    }
                },3000);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                try {
                    // Expects an envelope with an integer errCode and a data field holding the
                    // banner array as text. A missing field throws, which also falls back to the
                    // cache.
                    JSONObject jsonObject = new JSONObject(s);
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        String data = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            LogUtil.debug(TAG, "banner successful :" + data);
                            // The payload is saved before parsing, so the cache holds the newest
                            // payload even if loadBannersFromJson then throws on it.
                            PreferenceStore.getInstance().putString("KEY_CACHE_SPORTS_BANNER", data);
                            loadBannersFromJson(data, false);
                        } else {
                            fallbackToCache(new IllegalStateException("URL_BANNER_GET data is null"));
                        }

                    } else {
                        fallbackToCache(new IllegalStateException("URL_BANNER_GET errcode :" + errCode));

                    }
                } catch (Exception e) {
                    fallbackToCache(e);
                }

            }

            @Override
            public void onError(Throwable e) {
                fallbackToCache(e);
            }

            @Override
            public void onComplete() {

            }
        });


    }

    public BannerCallback getCallback() {
        return callback;
    }

    /**
     * Passes the last clicked banner, which may be null, to the tracker's onBannerClick, then
     * forgets it.
     */
    public void releaseCurrentBanner() {
        getTracker().onBannerClick(currentBanner);
        currentBanner = null;
    }

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    public void setExposureListener(BannerInterceptor listener) {
        getTracker().setInterceptor(listener);
    }

    public void setClickListener(BannerEventListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every event is sent under the home_benner_event category with the given event name and
     * parameter.
     */
    public void reportBannerEvent(String event, String params) {
        AdEventReporter.reportEvent("home_benner_event", event, params);
    }

    /**
     * onFailure fires when the filtered list is empty with no placeholder allowed, or when the EPG
     * pass fails; fetch errors go to the cache fallback instead. onBannersLoaded receives the
     * shared list after the view is bound.
     */
    public interface BannerCallback {
        void onFailure(Throwable error);

        void onBannersLoaded(List<BannerInfo> banners);
    }
}
