/*
 * Loads a single native express ad into a given container and keeps it there only while the
 * context is on a playing-video page. The class is its own listener. loadAd reports the request
 * and builds the report maps. onADLoaded reports the response and adds the first view when
 * ShareVideoContext.isPlayingVideoPage holds, and onRenderSuccess hides it again if that check no
 * longer holds. No ad, an empty result and a render failure each clear and hide the container; a
 * render failure also reports one failed show.
 */
package com.ralredor.tvlive.utils.adutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GdtFeedAdLoader implements NativeExpressAD.NativeExpressADListener {
    private static String TAG = "GdtFeedUtil:";
    /**
     * 0 means full width; any other value is the fixed width passed to ADSize.
     */
    private int adWidth = 0;
    private Context context;

    private FrameLayout adContainer;
    private String adPosId = "";

    private Map<String, Object> loadReportMap = null;
    private Map<String, Object> exposureReportMap = null;
    private long loadStartTime = 0;

    /**
     * Returns this so the call can be chained before loadAd.
     */
    public GdtFeedAdLoader setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        return this;
    }

    public void setLoadCallback(VideoPauseAdLoader.PlayingStateProvider callback) {
    }


    public GdtFeedAdLoader(Context context, FrameLayout adContainer, String adPosId, String skuCode) {
        this.context = context;
        this.adPosId = adPosId;
        this.adContainer = adContainer;
    }

    /**
     * Unlike hideContainerOnMain, this changes the views at once on the calling thread, and only
     * when the adPosId check passes.
     */
    private void hideIfNoChildren() {
        if (adContainer != null && TextUtils.equals(adPosId, "")) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * view.post runs the removal on the main thread, whatever thread the callback arrives on.
     */
    private void hideContainerOnMain() {
        try {
            if (adContainer != null) {
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public void onExtraInfo(String code, String adName, String time) {

    }

    /**
     * Reports the request, restarts the response timer and builds fresh response and show maps. It
     * then asks for one auto-height ad at full width, or at adWidth when that is set.
     */
    public void loadAd() {
        AdEventReporter.reportAdGet(adPosId);
        loadStartTime = System.currentTimeMillis();
        loadReportMap = AdEventReporter.buildRequestParams(adPosId);
        exposureReportMap = AdEventReporter.buildShowParams(adPosId);
        adPosId.equals("");
        NativeExpressAD nativeExpressAD = null;
        if (adWidth == 0) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adPosId, this);
        } else {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(adWidth, ADSize.AUTO_HEIGHT), adPosId, this);
        }
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AdEventReporter.reportAdClick(adPosId);
        EventBus.getDefault().post(new MainFeedAdClickEvent());
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtil.d("Tag", "onADClosed");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // The show map is nulled after sending, so repeated exposures and a later render failure
        // do not report again.
        if (exposureReportMap != null) {
            AdEventReporter.reportAdShow(exposureReportMap);
            exposureReportMap = null;
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogUtil.d("Tag", "onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list == null || list.isEmpty()) {
            if (loadReportMap != null) {
                loadReportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                loadReportMap.put("adGetStatus", "");
                loadReportMap.put("adGetFailReason", "返回数据为空");
                AdEventReporter.reportAdResponse(loadReportMap);
            }
            hideContainerOnMain();
            return;
        }
        if (loadReportMap != null) {
            loadReportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
            AdEventReporter.reportAdResponse(loadReportMap);
        }
        try {
            // Only the first returned view is used.
            NativeExpressADView nativeExpressADView = list.get(0);
            AdUtil.destroyOnDetach(adContainer, nativeExpressADView, null);
            if (nativeExpressADView != null) {
                nativeExpressADView.render();
                // The container is emptied before the page check, so an ad from an earlier load is
                // removed even when the new one is not added.
                adContainer.removeAllViews();
                boolean isFullVideoPage = ShareVideoContext.isPlayingVideoPage(context);
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // The view is added only on a playing-video page; anywhere else the container is
                // hidden.
                if (isFullVideoPage) {
                    adContainer.addView(nativeExpressADView);
                } else {
                    LogUtil.d(TAG, "");
                    hideContainerOnMain();
                }
            }
        } catch (Exception e) {
            // Failures are only logged, and this path does not hide the container.
            LogUtil.i(e);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (loadReportMap != null) {
            loadReportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
            loadReportMap.put("adGetStatus", "");
            loadReportMap.put("adGetFailReason", adError.getErrorMsg());
            AdEventReporter.reportAdResponse(loadReportMap);
        }
        hideContainerOnMain();
        hideIfNoChildren();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        hideIfNoChildren();
        LogUtil.d(TAG, "onRenderFail");
        hideContainerOnMain();
        if (exposureReportMap != null) {
            exposureReportMap.put("adShowFailReason", "");
            AdEventReporter.reportAdShow(exposureReportMap);
            exposureReportMap = null;
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtil.d(TAG, "onRenderSuccess");
        // The page check is repeated here, so an ad that finishes rendering when the context is no
        // longer on a playing-video page is removed and hidden.
        boolean isFullVideoPage = ShareVideoContext.isPlayingVideoPage(context);
        if (!isFullVideoPage) {
            if (adContainer != null && adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            LogUtil.d(TAG, "onRenderFail");
            hideContainerOnMain();
        }
    }
}
