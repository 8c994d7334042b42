/*
 * Loads native express feed ads into a container found in a root view, caches the returned views
 * and shows one per call. init must run first to find the container and the placeholder. loadAd
 * shows a cached ad if one remains; otherwise it requests one new ad, and onADLoaded fills the
 * cache and calls renderNextAd. Each request reports its start, response and first exposure,
 * either through AdEventReporter or, when loadAd gets onlyTea, through TeaUtil. Report keys switch
 * to their repeat variants after setRepeatRequest(true). No-ad and render-failure callbacks clear
 * and hide the container from any thread.
 */
package com.ralredor.tvlive.utils.adutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.ModelParams;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FeedAdLoader {


    /**
     * Context for the ad request; set in init.
     */
    private Context context;

    /**
     * Container that receives the ad view. It stays null until init finds it, and while it is null
     * loadAd requests nothing and onADLoaded only caches.
     */
    private FrameLayout adContainer;

    /**
     * Placeholder that is hidden whenever an ad is shown.
     */
    private ConstraintLayout placeholderLayout;
    /**
     * Main-thread handler that hideContainer uses when it is called off the main thread.
     */
    private Handler handler = null;
    private Map<String, Object> loadReportMap = null;
    private Map<String, Object> exposureReportMap = null;
    private long loadStartTime = 0;
    /**
     * Selects the repeat key names and the repeat request map builder; set by setRepeatRequest.
     */
    private boolean isRepeatRequest = false;
    /**
     * Copied from loadAd's onlyTea, so the click callback reports clicks the same way the request
     * was reported.
     */
    private boolean reportClick = false;

    public FeedAdLoader() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Removes the ad and hides the container. It does this directly on the main thread and posts
     * it to the main thread from any other thread, because views must be changed on the main
     * thread.
     */
    private void hideContainer() {

        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }

            } else {
                if (adContainer != null && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.removeAllViews();
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }
            }

        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * Shows the first cached ad and returns true. It reports a failed response and returns false
     * when the cache is empty, and returns false when anything throws. The time is measured from
     * loadStartTime, so for a cached ad shown by loadAd it covers the time since the earlier
     * request.
     */
    private boolean renderNextAd() {
        try {
            if (adViews.isEmpty()) {
                if (loadReportMap != null) {
                    // Each key switches on isRepeatRequest, for example adGetRepeatTime instead of
                    // adGetTime.
                    loadReportMap.put(isRepeatRequest ? "adGetRepeatTime" : "adGetTime", System.currentTimeMillis() - loadStartTime);
                    loadReportMap.put(isRepeatRequest ? "adGetRepeatStatus" : "adGetStatus", "");
                    loadReportMap.put(isRepeatRequest ? "adGetRepeatFailReason" : "adGetFailReason", "");
                    AdEventReporter.reportAdResponse(loadReportMap);
                }
                return false;
            } else {
                if (loadReportMap != null) {
                    loadReportMap.put(isRepeatRequest ? "adGetRepeatTime" : "adGetTime", System.currentTimeMillis() - loadStartTime);
                    AdEventReporter.reportAdResponse(loadReportMap);
                }
                NativeExpressADView adView = adViews.get(0);
                AdUtil.destroyOnDetach(adContainer, adView, null);
                adContainer.setVisibility(View.VISIBLE);
                placeholderLayout.setVisibility(View.GONE);

                if (adView != null) {
                    adView.render();
                    adContainer.removeAllViews();
                    // adHeight is 0 until the layout listener records a height. The first ad
                    // therefore takes its own height, and later ads get the recorded height at
                    // full width.
                    if (adHeight > 0) {
                        adContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
                    } else {
                        adContainer.addView(adView);
                    }
                    // Removing the shown view keeps a later loadAd from showing it again.
                    adViews.remove(0);
                    // The flag keeps a single layout listener on the container across calls.
                    if (!layoutListenerAdded) {
                        layoutListenerAdded = true;
                        // Remember the rendered height so later ads keep the same size
                        adContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                int nowAdHeight = bottom - top;
                                // Heights of 50 px or less are not stored, so the last larger
                                // height stays in use.
                                if (nowAdHeight > 50) {
                                    adHeight = nowAdHeight;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // The new list replaces any views still cached.
            adViews.clear();
            adViews.addAll(list);
            // Without a container the views stay cached, and a loadAd after init shows them.
            if (adContainer == null) {
                return;
            }
            renderNextAd();
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            if (loadReportMap != null) {
                loadReportMap.put(isRepeatRequest ? "adGetRepeatTime" : "adGetTime", System.currentTimeMillis() - loadStartTime);
                loadReportMap.put(isRepeatRequest ? "adGetRepeatStatus" : "adGetStatus", "");
                loadReportMap.put(isRepeatRequest ? "adGetRepeatFailReason" : "adGetFailReason", "");
                AdEventReporter.reportAdResponse(loadReportMap);
            }
            hideContainer();
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (exposureReportMap != null) {
                AdEventReporter.reportAdShow(exposureReportMap);
                exposureReportMap = null;
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // reportClick holds the onlyTea flag from the last loadAd.
            if (reportClick) {
                reportAdClick();
            } else {
                AdEventReporter.reportAdClick("");
            }
            // The click event is posted on EventBus in both cases.
            EventBus.getDefault().post(new MainFeedAdClickEvent());
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onNoAD(AdError adError) {
            if (loadReportMap != null) {
                loadReportMap.put(isRepeatRequest ? "adGetRepeatTime" : "adGetTime", System.currentTimeMillis() - loadStartTime);
                loadReportMap.put(isRepeatRequest ? "adGetRepeatStatus" : "adGetStatus", "");
                loadReportMap.put(isRepeatRequest ? "adGetRepeatFailReason" : "adGetFailReason", adError.getErrorMsg());
                AdEventReporter.reportAdResponse(loadReportMap);
            }
            hideContainer();
        }
    };

    /**
     * Views from the last load that have not been shown yet; renderNextAd takes them from the
     * front.
     */
    private List<NativeExpressADView> adViews = new ArrayList<>();
    /**
     * Last container height above 50 px, used as the fixed height of later ads.
     */
    private int adHeight = 0;
    private boolean layoutListenerAdded = false;

    /**
     * Builds the click parameters and stops if there are none. It then adds two fields, copies
     * each entry into a ModelParams and sends the list as an ad_click event with
     * ReporterRole.TEA_ONLY.
     */
    public static void reportAdClick() {
        Map<String, Object> eventParams = AdEventReporter.buildClickParams("");
        if (eventParams == null || eventParams.isEmpty()) return;
        List<ModelParams> params = new ArrayList<>();
        eventParams.put("adName", "频道组信息流");
        eventParams.put("adFromChannel", "");
        for (String key : eventParams.keySet()) {
            params.add(new ModelParams(key, eventParams.get(key)));
        }
        TeaUtil.sendEvent("ad_click", params, ReporterRole.TEA_ONLY);
    }

    /**
     * Sends the request tags through TeaUtil and also logs them through AdEventReporter.
     */
    private void reportAdRequest() {
        List<ModelParams> tagParams = new ArrayList<>();
        tagParams.add(new ModelParams("adName", ""));
        tagParams.add(new ModelParams("adGetChannel", ""));
        TeaUtil.sendEvent("", tagParams, ReporterRole.TEA_ONLY);
        AdEventReporter.logEvent("", tagParams);
    }

    /**
     * Otherwise, once init has found the container, it reports the request, starts the response
     * timer, builds fresh response and show maps and asks for one full-width, auto-height ad.
     * requestParams is used only when isRepeatRequest is set.
     */
    public void loadAd(String code, Map<String, Object> requestParams, boolean onlyTea) {
        // Show a cached ad first; only request a new one when none is left
        if (!adViews.isEmpty() && renderNextAd()) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        reportClick = onlyTea;
        if (onlyTea) {
            reportAdRequest();
        } else {
            AdEventReporter.reportAdGet(AdUtil.sanitize(""));
        }
        // Response times for this request are measured from here.
        loadStartTime = System.currentTimeMillis();
        if (isRepeatRequest) {
            loadReportMap = AdEventReporter.buildRepeatRequestParams("", requestParams);
        } else {
            loadReportMap = AdEventReporter.buildRequestParams("");
        }
        exposureReportMap = AdEventReporter.buildShowParams("");
        if (onlyTea) {
            loadReportMap.put("adName", "");
            loadReportMap.put("adResponseChannel", "");
            exposureReportMap.put("adName", "");
            exposureReportMap.put("adFromChannel", "");
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), AdUtil.sanitize(""), adListener);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Must run before loadAd. It finds the container and the placeholder in root, shows the
     * container and hides the placeholder. If a view is missing, the exception is printed and only
     * the fields found so far are set.
     */
    public void init(Context context, View root) {
        this.context = context;
        try {
            adContainer = root.findViewById(R.id.feed_ad_container);
            adContainer.setVisibility(View.VISIBLE);
            placeholderLayout = root.findViewById(R.id.feed_ad_parent);
            placeholderLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read when the next request map is built and again each time a response is reported.
     */
    public void setRepeatRequest(boolean repeat) {
        isRepeatRequest = repeat;
    }
}
