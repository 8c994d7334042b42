/*
 * Requests one GDT native express ad for posId and puts it into a FrameLayout, reporting the
 * request, the response, the exposure and clicks to AdEventReporter. loadAd resets the timer,
 * builds two stat maps and hands adListener to a new NativeExpressAD. The listener callbacks then
 * complete and send those maps, and on success pass the first returned view to renderView.
 * nativeView, both maps and loadStartTime are shared between loadAd and the callbacks, so the
 * callbacks must follow a loadAd call.
 */
package com.ralredor.tvlive.utils.adutil.expressad;

import android.view.View;
import android.widget.FrameLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * GDT信息流广告
 */
public class GdtBannerAd {
    /**
     * Defaults to an empty string from the constructor and is used for the request and for every
     * report.
     */
    private String posId;
    private FrameLayout container;
    /**
     * The view currently shown; it is destroyed before a replacement arrives and on a no-ad
     * result.
     */
    private NativeExpressADView nativeView = null;
    // 广告上报参数
    private Map<String, Object> startStatMap = null;
    /**
     * Sent once, on exposure or on render failure, and then nulled so that the same load cannot
     * report a show twice.
     */
    private Map<String, Object> exposeStatMap = null;
    // 开始加载时间
    private long loadStartTime = 0;

    public GdtBannerAd(FrameLayout container) {
        posId = "";
        this.container = container;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setSource(String src) {

    }

    public void setCount(int count) {

    }

    /**
     * Banner加载回调
     */
    private final NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
        // Called when no ad is returned; the report records elapsed time, a failure status and the
        // SDK's error message, and any previous ad is then torn down.
        @Override
        public void onNoAD(AdError error) {
            // 更新失败原因
            if (startStatMap != null) {
                startStatMap.put("adGetTime", (System.currentTimeMillis() - loadStartTime));
                startStatMap.put("adGetStatus", "失败");
                startStatMap.put("adGetFailReason", error.getErrorMsg());
                AdEventReporter.reportAdResponse(startStatMap);
            }
            if (null != nativeView) {
                nativeView.destroy();
            }
            // 移除视图
            if (null != container) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // The old view is destroyed and the container emptied before the new list is even
            // checked, so an empty result also leaves the container blank.
            if (nativeView != null) {
                nativeView.destroy();
            }
            // 移除视图
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // The container is made visible before the empty-list check, so it stays visible even
            // when there is nothing to show.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            if (list == null || list.isEmpty()) {
                // 更新失败原因
                if (startStatMap != null) {
                    startStatMap.put("adGetTime", (System.currentTimeMillis() - loadStartTime));
                    startStatMap.put("adGetStatus", "失败");
                    startStatMap.put("adGetFailReason", "返回数据为空");
                    AdEventReporter.reportAdResponse(startStatMap);
                }
                return;
            }
            // On success only adGetTime is added; no status field is set on this path.
            if (startStatMap != null) {
                startStatMap.put("adGetTime", (System.currentTimeMillis() - loadStartTime));
                AdEventReporter.reportAdResponse(startStatMap);
            }
            // Only the first view is used, which matches the single ad requested in loadAd.
            nativeView = list.get(0);
            renderView();
            AdUtil.bindDestroyOnDetach(container, nativeView, null);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // 移除视图
            if (null != container) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
            }
            // A render failure uses up the show report with a failure reason, so a later exposure
            // for the same load reports nothing.
            if (null != exposeStatMap) {
                exposeStatMap.put("adShowFailReason", "渲染失败");
                AdEventReporter.reportAdShow(exposeStatMap);
                exposeStatMap = null;
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // 曝光上报
            if (null != exposeStatMap) {
                AdEventReporter.reportAdShow(exposeStatMap);
                exposeStatMap = null;
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // 点击事件
            AdEventReporter.reportAdClick(posId);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            container.removeAllViews();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }
    };

    /**
     * 展示广告
     */
    private void renderView() {
        // The view's render() is started, and then the view replaces whatever the container held
        // and the container is made visible.
        if (nativeView == null) {
            return;
        }
        nativeView.render();
        container.removeAllViews();
        container.addView(nativeView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 加载广告
     * @param isFullScreen 是否使用整屏宽度
     */
    public void loadAd(boolean isFullScreen) {
        // Returns silently when there is no container or the global ad switch is off, so nothing
        // at all is reported in that case.
        if (container == null || !AdSwitchUtil.getInstance().getGlobalState()) {
            return;
        }
        AdEventReporter.reportAdGet(posId);
        loadStartTime = System.currentTimeMillis();
        startStatMap = AdEventReporter.buildRequestParams(posId);
        exposeStatMap = AdEventReporter.buildShowParams(posId);
        try {
            // The width is in dp: for full screen it is the screen width in dp minus 37; otherwise
            // it is a third of the screen height in px converted to dp, so a 1920 px tall screen
            // gives 640 px before conversion.
            int sh = DisplayUtil.getScreenHeight(GlobalApplication.getAppInstance());
            int width;
            if (isFullScreen) {
                width = DisplayUtil.getScreenWidthDp(GlobalApplication.getAppInstance()) - 37;
            } else {
                width = DisplayUtil.pxToDp(GlobalApplication.getAppInstance(), sh / 3f);
            }
            // The height is left to the SDK through AUTO_HEIGHT.
            ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
            NativeExpressAD nativeExpressAD = new NativeExpressAD(GlobalApplication.getAppInstance(), adSize, posId, adListener);
            // Asks for exactly one ad; any exception while building the request is only printed,
            // and no response report follows.
            nativeExpressAD.loadAD(1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
