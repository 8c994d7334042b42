/*
 * Fetches home-screen banner entries from the banner API, filters and sorts them, and binds them
 * to a RecyclerBannerNormal with click, exposure and ad hooks. refreshBanners calls
 * requestBanners, which may first show the cached JSON and then requests fresh data over the
 * network. A good response is cached in PreferenceStore and passed to applyBanners, while any
 * failure goes to handleError, which falls back to that cache or hides the view. applyBanners
 * rebuilds the shared bannerList and fills EPG data inside an Observable, then hands the list to
 * the view in the observer. The remaining public methods forward scroll, visibility and listener
 * calls to the view or the click tracker.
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
import com.ralredor.tvlive.widget.banner.RecyclerBannerNormal;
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
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBannerUtil {
    private Context context;
    /**
     * Shared by parsing, EPG filling and the click and exposure callbacks; every applyBanners call
     * clears and refills this same instance, so listeners registered earlier read its latest
     * contents.
     */
    private List<BannerInfo> bannerList;
    private RecyclerBannerNormal bannerView;
    private static String TAG = "HomeBannerUtil:";
    private BannerEventListener bannerListener;
    private BannerInfo currentBanner;  // 暂存当前点击的BannerInfo
    /**
     * Created lazily by getTracker on first use; other code reaches it only through that method.
     */
    private BannerClickHandler tracker;

    public HomeBannerUtil(Context context, RecyclerBannerNormal bannerView) {
        this.bannerList = new CopyOnWriteArrayList<>();
        this.context = context;
        this.bannerView = bannerView;
    }

    /**
     * allow forces the network request even when cached banners were shown; with the pre-get flag
     * off, the cache is not consulted here at all.
     */
    private void requestBanners(Boolean allow) {
        boolean preGet = PreferenceStore.getInstance().getBooleanOr("KEY_BANNER_PRE_GET_FLAG_HOME", false);
        // The conditions are evaluated left to right, so with the flag on the cache is applied
        // before allow is tested; when allow is true the cached banners are displayed and the
        // request still runs, replacing them on success.
        if (preGet && loadCachedBanners() && !allow) {
            return;
        }

        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // Builds the banner endpoint from ApiUrls with a fixed position query parameter.
            Request req = new Request.Builder().url(HttpUrl.parse(ApiUrls.buildUrl("/api/v2/banner/get")).newBuilder().addQueryParameter("position", "20").build()).build();
            // Enqueued with a 3000 ms timeout (3 * 1000); both callbacks push into the emitter, so
            // results and errors reach the observer below.
            HttpClientHelper.enqueueWithTimeout(req, new HttpClientHelper.SafeCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(e);
                    emitter.onComplete();
                }

                @Override
                public void onResponseSafely(Call call, Response response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            String data = response.body().string();
                            if (!TextUtils.isEmpty(data)) {
                                LogUtil.debug(TAG, "onResponseSafely data== :" + data);
                                emitter.onNext(data);
                            } else {
                                emitter.onError(new Exception("reponse is null!"));
                            }
                        } else {
                            emitter.onError(new Exception("reponse is err!"));
                        }
                    } catch (Exception e) {
                        // Wraps the stack trace into the message so handleError logs the full
                        // trace of the parsing or read failure.
                        emitter.onError(new Exception(Log.getStackTraceString(e)));
                    }
                    emitter.onComplete();
                }
            }, 3 * 1000);
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only errCode 0 counts as success; any other code, or a missing field that
                    // makes getInt throw, goes to handleError and so to the cached banners.
                    int ret = jsonObject.getInt("errCode");
                    if (ret == 0) {
                        String banners = jsonObject.getString("data");
                        // An empty data string updates neither the cache nor the view, and no
                        // error path runs.
                        if (!TextUtils.isEmpty(banners)) {
                            LogUtil.debug(TAG, "banner successful :" + banners);
                            // The cache is written before parsing, so a body that then fails
                            // inside applyBanners still replaces the previous cache.
                            PreferenceStore.getInstance().putString("KEY_CACHE_HOME_BANNER", banners);
                            // With isCache false, a list that ends up empty after filtering leaves
                            // the current view unchanged.
                            applyBanners(banners, false);
                        }

                    } else {
                        handleError(new IllegalStateException("URL_BANNER_GET errcode :" + ret));
                    }
                } catch (Exception e) {
                    handleError(e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                handleError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 接口数据转换为bannerInfo并展示
    private boolean applyBanners(String banners, boolean isCache) throws Exception {
        // Clearing comes before parsing, so a JSON error thrown below leaves the list empty rather
        // than holding the previous banners.
        if (bannerList != null) {
            bannerList.clear();
        }
        JSONArray dataArray = new JSONArray(banners);
        Gson gson = new Gson();
        for (int i = 0; i < dataArray.length(); i++) {
            BannerInfo banner = gson.fromJson(dataArray.getString(i), BannerInfo.class);
            // A missing color defaults to #2469FE, and a value without a leading hash gets one,
            // e.g. "FF8800" becomes "#FF8800".
            if (TextUtils.isEmpty(banner.getColor())) {
                banner.setColor("#2469FE");
            }
            if (!banner.getColor().startsWith("#"))
                banner.setColor("#" + banner.getColor());
            // type=28 时，jumpUrl 需匹配有效标签的 webCateId
            if (banner.getType() == 28) {
                // TextUtils.equals counts two nulls as equal, so a null jumpUrl also matches a tab
                // whose webCateId is null.
                List<WebTabEntity> tabs = WebTabManager.getInstance().getValidTabs();
                boolean isValid = false;
                for (WebTabEntity tab : tabs) {
                    if (TextUtils.equals(tab.getWebCateId(), banner.getJumpUrl())) {
                        isValid = true;
                        break;
                    }
                }
                if (isValid) {
                    bannerList.add(banner);
                }
            } else {
                bannerList.add(banner);
            }

        }

        if (!bannerList.isEmpty()) {
            Collections.sort(bannerList, new Comparator<BannerInfo>() {
                public int compare(BannerInfo a, BannerInfo b) {
                    // Ascending by sort value, e.g. sort values 5, 1, 3 give the order 1, 3, 5;
                    // Collections.sort is stable, so equal values keep the server's order.
                    return a.getSort() - b.getSort();
                }
            });

            AdSwitchConfig adSwitchConfig = AdSwitchUtil.getInstance().getData("home_banner");
            boolean adSwitch = false;
            if (adSwitchConfig != null) {
                // Type 4 entries survive only when a home_banner config exists and its isAdClose()
                // returns true; with no config they are all removed.
                adSwitch = adSwitchConfig.isAdClose();
            }

            // Walks backwards so removing index i does not shift the entries not yet visited; with
            // three items it visits 2, 1, then 0.
            for (int i = bannerList.size() - 1; i >= 0; i--) {
                BannerInfo info = bannerList.get(i);
                int type = info.getType();
                if (type == 4 && !adSwitch) {
                    bannerList.remove(i);
                } else if (type == 53 || type == 52) {  // 过滤掉类型52、53
                    bannerList.remove(i);
                }
            }
        }
        // 接口获取不到数据时，用默认图片轮播
        if (bannerList.isEmpty()) {
            // On a fresh response an empty result returns false, so nothing shown changes and
            // loadCachedBanners reports failure; only the cache fallback installs a single type -1
            // placeholder with no image and the default color.
            if (!isCache) return false;
            BannerInfo bannerInfo = new BannerInfo();
            bannerInfo.setType(-1);
            bannerInfo.setImage(null);
            bannerInfo.setColor("#2469FE");
            bannerList.add(bannerInfo);
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                // The EPG lookup runs inside the Observable before onNext, so the view receives
                // banners with their back-time EPG already attached.
                for (BannerInfo bannerInfo : bannerList) {
                    fillEpgInfo(bannerInfo);
                }
                e.onNext("");
                e.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
                if (bannerList != null && !bannerList.isEmpty()) {
                    ViewUtils.showViews(bannerView);
                    bannerView.setDataWithListener(bannerList, new RecyclerViewBannerBase.BannerClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // Positions from the banner view can exceed the list size, so the
                            // modulo maps them back, e.g. position 7 with 3 banners gives index 1.
                            int curPosition = position % bannerList.size();
                            BannerInfo bannerInfo = bannerList.get(curPosition);
                            // 暂存当前点击的BannerInfo
                            currentBanner = bannerInfo;
                            // Every click is passed to the tracker first; only types 3 and 6 then
                            // reach the listener, and type 3 sends jumpUrl as the channel code
                            // together with its EPG.
                            getTracker().onBannerClick(bannerInfo);
                            if (bannerInfo.getType() == 3) {
                                String channelCode = bannerInfo.getJumpUrl();
                                if (bannerListener != null) {
                                    bannerListener.onBannerPlay(v, channelCode, bannerInfo.getEpg(), curPosition);
                                }

                            } else if (bannerInfo.getType() == 6) {
                                if (bannerListener != null) {
                                    bannerListener.onBannerItemClick(v, bannerInfo.getJumpUrl(), bannerInfo.getProgramInfo(), curPosition);
                                }

                            }
                        }
                    });
                    bannerView.setOnBannerExposureListener(new RecyclerBannerNormal.BannerExposureListener() {
                        @Override
                        public void onBannerStopped(int viewHashCode) {
                            if (bannerListener != null) {
                                bannerListener.onBannerPageChanged(viewHashCode);
                            }
                        }

                        @Override
                        public void onBannerShown(ViewGroup v, String channelCode, ContentEntity epg, int curPosition) {
                            try {
                                // curPosition indexes bannerList directly without a modulo; an
                                // out-of-range index throws and is caught and logged below.
                                BannerInfo bannerInfo = bannerList.get(curPosition);
                                // Type 4 items get an ad loaded into their FrameLayout container
                                // instead of a listener show event.
                                if (bannerInfo.getType() == 4) {
                                    if (v instanceof FrameLayout) {
                                        loadAdInLayout((FrameLayout) v, bannerInfo);
                                    }
                                } else if (bannerListener != null) {
                                    bannerListener.onBannerShow(v, channelCode, epg, curPosition, bannerInfo.getTitle());
                                }
                            } catch (Throwable e) {
                                LogUtil.error(e);
                            }
                        }
                    });
                    bannerView.setOnBannerItemExposureListener(new RecyclerBannerNormal.BannerItemExposureListener() {
                        @Override
                        public void onItemShown(BannerInfo bannerInfo) {
                            LogUtil.debug("HomeBannerTag", "onItemExposure ...... is called......," + "banner:" + bannerInfo.getTitle());
                            // Each item exposure is reported with the banner title under the event
                            // name home_benner_show.
                            trackBannerEvent("home_benner_show", bannerInfo.getTitle());
                        }
                    });
                    // Indicators are rebuilt only when the list has more items than there are
                    // indicator views; a shorter list leaves the existing indicators.
                    if (bannerList.size() > bannerView.getIndicatorContainer().getChildCount()) {
                        bannerView.updateIndicators();
                    }
                } else {
                    ViewUtils.hideViews(bannerView);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Returns true once display is scheduled, even though the view is only updated later in
        // onNext.
        return true;
    }

    /**
     * The show type from AdSwitchUtil picks one of two ad unit ids, and any other value loads
     * nothing; the ad view takes the parent's current size, so a container not yet laid out gives
     * it zero width and height.
     */
    private void loadAdInLayout(FrameLayout parent, BannerInfo bannerInfo) {
        if (parent == null || bannerInfo == null) {
            return;
        }
        int showType = AdSwitchUtil.getInstance().getAdShowType("home_banner");
        if (showType == 1) {
            FeedAdView feedNativeAdView = new FeedAdView(context, parent);
            feedNativeAdView.setCodeId("YOUR_HOME_BANNER_AD_ID_1");
            feedNativeAdView.setWidth(parent.getWidth());
            feedNativeAdView.setHeight(parent.getHeight());
            feedNativeAdView.loadAd();
        } else if (showType == 2) {
            FeedAdView feedAdView = new FeedAdView(context, parent);
            feedAdView.setCodeId("YOUR_HOME_BANNER_AD_ID_2");
            feedAdView.setWidth(parent.getWidth());
            feedAdView.setHeight(parent.getHeight());
            feedAdView.loadAd();
        }
    }

    // 加载缓存banner，返回是否加载成功
    private boolean loadCachedBanners() {
        // Passes isCache false, so an empty cached list returns false instead of showing a
        // placeholder; parse errors are logged and also return false.
        String banners = PreferenceStore.getInstance().getStringOr("KEY_CACHE_HOME_BANNER", "");
        if (!TextUtils.isEmpty(banners)) {
            try {
                return applyBanners(banners, false);
            } catch (Throwable e) {
                LogUtil.error(e);
            }
        }

        return false;
    }

    /**
     * Retries with the cached JSON with the placeholder allowed, so a cached but fully filtered
     * list still shows one default banner; with no cache the banner view is hidden.
     */
    private void handleError(Throwable e) {
        LogUtil.debug(TAG, "error :" + Log.getStackTraceString(e));
        String cache = PreferenceStore.getInstance().getStringOr("KEY_CACHE_HOME_BANNER", "");
        LogUtil.debug(TAG, "error find cache:" + cache);
        if (!TextUtils.isEmpty(cache)) {
            try {
                applyBanners(cache, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            ViewUtils.hideViews(bannerView);
        }
    }

    /**
     * Only type 3 banners with a non-empty jumpUrl and no EPG yet are looked up, and those with
     * backTime of zero or less keep a null EPG.
     */
    private void fillEpgInfo(BannerInfo bannerInfo) {
        if (bannerInfo == null || bannerInfo.getType() != 3 || bannerInfo.getEpg() != null || TextUtils.isEmpty(bannerInfo.getJumpUrl())) {
            return;
        }
        if (bannerInfo.getBackTime() > 0) {
            // backTime is in seconds and the lookup takes milliseconds, e.g. 90 becomes 90000.
            long startTime = bannerInfo.getBackTime() * 1000L;
            ContentEntity epgEntry = ProgramAndOrderManager.getInstance().getEpgByTime(bannerInfo.getJumpUrl(), startTime);
            if (epgEntry == null) {
                // A lookup miss stores an empty ContentEntity, so later calls skip this banner
                // because its EPG is no longer null.
                epgEntry = new ContentEntity();
            }

            bannerInfo.setEpg(epgEntry);
        }
    }

    public void pauseScroll() {
        // Passes the last clicked banner, which is null if none was clicked since the previous
        // call.
        getTracker().onBannerClick(currentBanner);
        // Cleared so the next call reports null unless another click happens in between.
        currentBanner = null;
    }

    public void trackBannerEvent(String event, String bannerName) {
        // Sends the fixed group name home_benner_event with the caller's event and banner name to
        // AdEventReporter.
        AdEventReporter.reportEvent("home_benner_event", event, bannerName);
    }

    public void refreshBanners(Boolean allow) {
        // Does nothing without a banner view; otherwise allow is passed on unchanged.
        if (bannerView == null) {
            return;
        }
        requestBanners(allow);
    }

    public void dismissCurrentBanner() {
        // Advances the banner view to its next item.
        bannerView.scrollToNext();
    }

    public void resumeScroll() {
        bannerView.onBannerPause();
    }

    private BannerClickHandler getTracker() {
        if (tracker == null) {
            tracker = BannerClickHandler.newInstance();
            tracker.setContext(context);
        }
        return tracker;
    }

    public void resetBanners() {
        // Empties the view's data first, then forces a network request even if cached banners
        // would load.
        bannerView.setData(new ArrayList<>());
        refreshBanners(true);
    }

    public void stopScroll() {
        bannerView.removeAdItems();
    }

    public void startScroll() {
        bannerView.onBannerResume();
    }

    public void setTrackerListener(BannerInterceptor listener) {
        // Goes through getTracker so the tracker exists, and the interceptor is set, even before
        // any banner click.
        getTracker().setInterceptor(listener);
    }

    public void setBannerListener(BannerEventListener listener) {
        bannerListener = listener;
    }

    public void setUserVisible(boolean isVisible) {
        bannerView.setVisibleToUser(isVisible);
    }
}
