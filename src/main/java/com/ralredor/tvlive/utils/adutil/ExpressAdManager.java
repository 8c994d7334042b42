/*
 * Loads one native express ad into a caller-supplied frame and reports the request, response,
 * exposure and click through AdEventReporter. loadExpressAd stores the container, builds fresh
 * stat maps and starts the request. The SDK listener then either clears the container on failure
 * or hands the first returned view to renderAd, which swaps it in. The container field is the
 * shared state: removeAdViews nulls it, so any later callback finds it null and skips its view
 * work.
 */
package com.ralredor.tvlive.utils.adutil;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.widget.PmdAdView;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class ExpressAdManager {
    /**
     * Width in pixels for the requested ADSize, set through setAdWidth before loadExpressAd;
     * adHeight is passed alongside it.
     */
    private int adWidth;
    private String posId;
    private AdFrameLayout container;
    /**
     * The ad view last attached by renderAd; it is destroyed when the next ad is rendered.
     */
    public NativeExpressADView currentView;
    private NativeExpressADView expressAdView;
    /**
     * Both maps are rebuilt on every loadExpressAd call; exposureStats is set to null after its
     * first report, so a load reports at most one show.
     */
    private Map<String, Object> requestStats = null;
    private Map<String, Object> exposureStats = null;
    private long requestTime = 0;

    private int adHeight;

    /**
     * Empties the container and drops the reference to it, so callbacks that arrive later see a
     * null container and return early.
     */
    private void removeAdViews() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        container = null;
    }

    /**
     * The container is assigned before the null check, so passing null also discards any earlier
     * container. Any exception thrown while building or starting the request clears the views.
     */
    public void loadExpressAd(AdFrameLayout container) {
        this.container = container;
        if (container == null) {
            return;
        }
        try {
            // Reports the ad request with the sanitized position id, while the stat maps and the
            // click report use the raw posId.
            AdEventReporter.reportAdGet(AdUtil.sanitize(posId));
            // Start time; each response callback stores now minus this value as adGetTime.
            requestTime = System.currentTimeMillis();
            requestStats = AdEventReporter.buildRequestParams(posId);
            exposureStats = AdEventReporter.buildShowParams(posId);
            final NativeExpressAD nativeExpressAD = new NativeExpressAD(GlobalApplication.getAppInstance(),
                    new ADSize(adWidth, adHeight), posId, new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    // A null or empty list is reported as a failed response and the container is
                    // cleared, so no empty frame stays on screen.
                    if (adList == null || adList.isEmpty()) {
                        if (requestStats != null) {
                            requestStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                            requestStats.put("adGetStatus", "失败");
                            requestStats.put("adGetFailReason", "返回数据为空");
                            AdEventReporter.reportAdResponse(requestStats);
                        }
                        removeAdViews();
                        return;
                    }
                    if (requestStats != null) {
                        requestStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                        AdEventReporter.reportAdResponse(requestStats);
                    }
                    // The container may have been cleared by a failure or a new load while the
                    // request was pending.
                    if (ExpressAdManager.this.container == null) {
                        return;
                    }
                    ViewUtils.showViews(ExpressAdManager.this.container);
                    ExpressAdManager.this.container.removeAllViews();
                    // Only the first ad is used, matching the single ad requested by loadAD(1).
                    expressAdView = adList.get(0);
                    renderAd();
                }

                @Override
                public void onNoAD(AdError error) {
                    removeAdViews();
                    if (requestStats != null) {
                        requestStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                        requestStats.put("adGetStatus", "失败");
                        requestStats.put("adGetFailReason", error.getErrorMsg());
                        AdEventReporter.reportAdResponse(requestStats);
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    if (requestStats != null) {
                        requestStats.put("adGetTime", System.currentTimeMillis() - requestTime);
                        requestStats.put("adGetStatus", "失败");
                        requestStats.put("adGetFailReason", "渲染失败");
                        AdEventReporter.reportAdResponse(requestStats);
                    }
                    removeAdViews();
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    // Registers a callback on the container that destroys this ad view when the
                    // container invokes it.
                    if (ExpressAdManager.this.container == null) {
                        return;
                    }
                    ExpressAdManager.this.container.setListener(() -> {
                        adView.destroy();
                    });
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    // Reports the show once, then nulls the map so repeated exposures of the same
                    // load are not counted again.
                    if (exposureStats != null) {
                        AdEventReporter.reportAdShow(exposureStats);
                        exposureStats = null;
                    }
                    if (ExpressAdManager.this.container != null && ExpressAdManager.this.container.getParent() instanceof RelativeLayout) {
                        if (((RelativeLayout) ExpressAdManager.this.container.getParent()).findViewById(R.id.view_ad_top) != null) {

                            // The resize runs 10 ms later, so it reads the container height at
                            // that later moment. Any exception there is printed and ignored.
                            ExpressAdManager.this.container.postDelayed(() -> {
                                try {
                                    PmdAdView pmdView = ((RelativeLayout) ExpressAdManager.this.container.getParent()).findViewById(R.id.view_ad_top);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pmdView.getLayoutParams();
                                    // Example: a 1080 px screen at density 3 gives 1080 − 144 =
                                    // 936 px, and a 300 px container gives 300 + 36 = 336 px for
                                    // the height.
                                    layoutParams.width = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 48.0F);
                                    layoutParams.height = ExpressAdManager.this.container.getHeight() + DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 12.0F);
                                    pmdView.setLayoutParams(layoutParams);
                                    pmdView.startAnimation(layoutParams.width, layoutParams.height);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, 10);
                        }
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    AdEventReporter.reportAdClick(posId);
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }
            });

            nativeExpressAD.loadAD(1);
        } catch (Exception e) {
            removeAdViews();
        }
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    /**
     * Needs expressAdView and container to be set, as onADLoaded ensures. It destroys the previous
     * ad before attaching the new one, so at most one rendered view is held in currentView.
     */
    public void renderAd() {
        if (currentView != null) {
            currentView.destroy();
        }
        expressAdView.render();
        container.removeAllViews();
        container.addView(expressAdView);
        container.setVisibility(View.VISIBLE);
        currentView = expressAdView;
    }

}
