/*
 * Loads one native express ad into a given container and reports its request, response, exposure
 * and click events. loadAd builds fresh load and show stat maps, records the request time and asks
 * the SDK for a single ad, after which the SDK drives adListener. On a successful load the first
 * returned view is passed to showAd, which swaps it into the container. On no-fill, render failure
 * or an exception during the request, the registered callback, if any, is told the load failed.
 * Show stats are sent at most once per load and then dropped.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.splash.AdCallbacks;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class NativeExpressAdLoader {
    private Activity activity;
    private AdCallbacks.ResultCallback2 adCallback;
    private FrameLayout adContainer;
    private View placeholderView;
    /**
     * Ad view from the last successful load, waiting for showAd to put it on screen.
     */
    private NativeExpressADView pendingAdView;
    /**
     * View now in the container; showAd destroys it before installing the next one.
     */
    public NativeExpressADView currentAdView;

    /**
     * 用于上报信息的参数
     */
    private Map<String, Object> adShowStats = null;
    /**
     * Both stat maps are rebuilt by every loadAd call, and the callbacks add timing and failure
     * fields to them before reporting.
     */
    private Map<String, Object> adLoadStats = null;
    private long adRequestTime = 0; // 广告请求时间

    //自定义广告位ID
    private String adPositionId = "YOUR_NATIVE_POS_ID";

    public NativeExpressAdLoader(Activity activity, FrameLayout adContainer, View placeholderView) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.placeholderView = placeholderView;
    }

    public void loadAd() {
        // With no container there is nowhere to show an ad, so no request or report is made.
        if (adContainer == null) {
            return;
        }
        try {
            adRequestTime = System.currentTimeMillis();
            adLoadStats = AdEventReporter.buildRequestParams(adPositionId);
            adShowStats = AdEventReporter.buildShowParams(adPositionId);
            AdEventReporter.reportAdGet(adPositionId);
            // Ad width in dp is the screen width minus 65, so a 360dp-wide screen gives a 295dp
            // ad. The height wraps its content.
            int width = DisplayUtil.getScreenWidthDp(GlobalApplication.getAppInstance()) - 65;
            // Requests exactly one ad; results arrive asynchronously through adListener.
            new NativeExpressAD(activity, new ADSize(width, ViewGroup.LayoutParams.WRAP_CONTENT), adPositionId, adListener).loadAD(1);
        } catch (Exception e) {
            // An exception while building the request is reported to the callback with the same
            // arguments as a no-fill.
            if (adCallback != null) {
                adCallback.onResult(true, false, "广点通");
            }
        }
    }

    public void setCallback(AdCallbacks.ResultCallback2 adCallback) {
        this.adCallback = adCallback;
    }

    private final NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
            if (adCallback != null) {
                adCallback.onResult(true, false, "广点通");
            }
            if (adLoadStats != null) {
                // Response time is measured from the timestamp taken in loadAd.
                adLoadStats.put("adGetTime", System.currentTimeMillis() - adRequestTime);
                adLoadStats.put("adGetStatus", "失败");
                adLoadStats.put("adGetFailReason", adError.getErrorMsg());
                AdEventReporter.reportAdResponse(adLoadStats);
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // An empty result, or a container that has since become null, is reported as a failed
            // response with an empty-data reason.
            if (list == null || list.isEmpty() || adContainer == null) {
                if (adLoadStats != null) {
                    adLoadStats.put("adGetTime", System.currentTimeMillis() - adRequestTime);
                    adLoadStats.put("adGetStatus", "失败");
                    adLoadStats.put("adGetFailReason", "返回数据为空");
                    AdEventReporter.reportAdResponse(adLoadStats);
                }
            } else {
                if (adLoadStats != null) {
                    adLoadStats.put("adGetTime", System.currentTimeMillis() - adRequestTime);
                    AdEventReporter.reportAdResponse(adLoadStats);
                }
                // Only the first view is used, which matches the count of one requested in loadAd.
                pendingAdView = list.get(0);
                showAd();
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            if (adCallback != null) {
                adCallback.onResult(true, false, "广点通");
            }
            if (adShowStats != null) {
                adShowStats.put("adShowFailReason", "渲染失败");
                AdEventReporter.reportAdShow(adShowStats);
                // Nulling the map means a later exposure for the same load cannot report the show
                // a second time.
                adShowStats = null;
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // Reports the show only on the first exposure after a load, or not at all if a render
            // failure already used the map.
            if (adShowStats != null) {
                AdEventReporter.reportAdShow(adShowStats);
                adShowStats = null;
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            AdEventReporter.reportAdClick(adPositionId);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }
    };

    public void showAd() {
        // The previously shown view is destroyed before the container's children are replaced, so
        // the old ad is released first.
        if (currentAdView != null) {
            currentAdView.destroy();
        }
        pendingAdView.render();
        adContainer.removeAllViews();
        adContainer.addView(pendingAdView);
        adContainer.setVisibility(View.VISIBLE);
        // The placeholder is made visible together with the ad container.
        placeholderView.setVisibility(View.VISIBLE);
        currentAdView = pendingAdView;
    }

}
