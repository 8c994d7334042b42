/*
 * Loads one template-rendered express ad from the ad SDK into an AdFrameLayout and keeps the
 * ad-event reports in step with it. The owner builds the controller with a container, sets the
 * code id and optionally the display time, then calls loadAd. loadAd checks the global ad switch,
 * reports the request, sizes the slot and asks the SDK for one ad. A loaded ad goes through
 * bindExpressAd and then render, and the render callbacks decide whether the view is added, for
 * how long, or whether the container is cleared and hidden. The stats maps and the load start time
 * are fields shared between loadAd and these later callbacks.
 */
package com.ralredor.tvlive.utils.adutil.expressad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

import java.util.List;
import java.util.Map;

public class ExpressAdController {
    /**
     * 广告容器
     */
    private AdFrameLayout adContainer;

    /**
     * 广告唯一码
     */
    private String codeId = "";

    /**
     * 广告显示时间
     */
    private int showSeconds = 5;

    /**
     * The render and dislike callbacks use the container without a null check, so pass a non-null
     * view.
     */
    public ExpressAdController(AdFrameLayout adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * Returns this so the code id can be set in a chain right after construction. Set it before
     * loadAd, which reads it for the reports and the slot.
     */
    public ExpressAdController setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    /**
     * Seconds the rendered ad stays before the container is cleared and hidden. A value of 3600 or
     * more turns the automatic removal off.
     */
    public void setShowSeconds(int seconds) {
        this.showSeconds = seconds;
    }

    // 统计相关变量
    private Map<String, Object> loadStats = null;
    /**
     * Built fresh by every loadAd and set back to null once a show or a render failure has been
     * reported, so each load reports its display at most once.
     */
    private Map<String, Object> showStats = null;
    /**
     * Wall-clock start of the current request. Response reports store now minus this as adGetTime,
     * e.g. a start at 1000 and a response at 1450 give 450 ms.
     */
    private long loadStartTime = 0;

    /**
     * 绑定广告展示、渲染与关闭回调
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        // Ties the ad to the container through AdUtil.destroyOnDetach before any listener is
        // attached.
        AdUtil.destroyOnDetach(adContainer, null, ad);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            // Reports the display with the stats prepared by loadAd, then drops them, so a
            // repeated show callback for the same load sends nothing.
            @Override
            public void onAdShow(View view, int i) {
                // 广告展示时上报
                if (showStats != null) {
                    AdEventReporter.reportAdShow(showStats);
                    showStats = null;
                }
            }

            @Override
            public void onAdClicked(View view, int i) {
                AdEventReporter.reportAdClick(codeId);
            }

            // A failed render clears any old child and adds the failure reason to the same show
            // stats before reporting them. It then hides the container if hideAd's code check
            // matches.
            @Override
            public void onRenderFail(View view, String s, int i) {
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // 上报显示失败
                if (showStats != null) {
                    showStats.put("adShowFailReason", "渲染失败");
                    AdEventReporter.reportAdShow(showStats);
                    showStats = null;
                }
                hideAd();
            }

            // The rendered view replaces whatever the container held. It is added and made visible
            // only while ShareVideoContext reports a playing video page; otherwise the container
            // is left empty.
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                if (ShareVideoContext.isPlayingVideoPage(GlobalApplication.getAppInstance())) {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(view);
                    // Example: showSeconds 5 posts the removal 5000 ms later on the main looper.
                    // The 3600 bound also keeps seconds times 1000 well inside int range.
                    if (showSeconds < 3600) {
                        HandlerUtil.postRunnableDelayed(new Handler(Looper.getMainLooper()), new Runnable() {
                            @Override
                            public void run() {
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.GONE);
                            }
                        }, showSeconds * 1000);
                    }
                }
            }
        });
        // The dislike callback needs an Activity, so it is attached only when the container's
        // context is one. Choosing a reason clears and hides the container.
        if (adContainer.getContext() instanceof Activity) {
            ad.setDislikeCallback((Activity) adContainer.getContext(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    /**
     * Clears and hides only when codeId equals the one fixed code in the check. For other code ids
     * the failure paths leave visibility unchanged.
     */
    private void hideAd() {
        if (adContainer != null && TextUtils.equals(codeId, "945137760")) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * isShort picks the slot width: either the screen width in dp minus 37, or a third of the
     * screen height converted from pixels to dp.
     */
    public void loadAd(boolean isShort) {
        // Returns early and reports nothing when there is no container or the global ad switch
        // from AdSwitchUtil is off.
        if (adContainer == null || !AdSwitchUtil.getInstance().getGlobalState()) {
            return;
        }

        // 上报广告获取
        AdEventReporter.reportAdGet(codeId);
        // The start time and both stats maps are replaced on each call, so callbacks from an
        // earlier request that arrive late write into these newer maps.
        loadStartTime = System.currentTimeMillis();
        loadStats = AdEventReporter.buildRequestParams(codeId);
        showStats = AdEventReporter.buildShowParams(codeId);

        TTAdManager ttAdManager = TtAdSdkHelper.getInstance().getAdManager();
        // Without an ad manager the request ends here, with a failed response report and the same
        // clearing as an SDK error.
        if (ttAdManager == null) {
            if (loadStats != null) {
                loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                loadStats.put("adGetStatus", "失败");
                loadStats.put("adGetFailReason", "穿山甲初始化失败");
                AdEventReporter.reportAdResponse(loadStats);
            }
            if (adContainer != null && adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            hideAd();
            return;
        }
        TTAdNative ttAdNative = ttAdManager.createAdNative(GlobalApplication.getAppInstance());
        int screenHeight = DisplayUtil.getScreenHeight(GlobalApplication.getAppInstance());
        // Example with isShort: a screen 411 dp wide gives 411 - 37 = 374 dp. Otherwise a screen
        // 2340 px tall gives 780 px, which is then converted to dp.
        int adSlotWidth = isShort ? (DisplayUtil.getScreenWidthDp(GlobalApplication.getAppInstance()) - 37) : DisplayUtil.pxToDp(GlobalApplication.getAppInstance(), screenHeight / 3f);
        // Asks for a single ad at the chosen width; the height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                // 是否支持DeepLink
                .setSupportDeepLink(true)
                // 所请求的广告数量
                .setAdCount(1)
                // 期望模版渲染的宽高，单位dp
                .setExpressViewAcceptedSize(adSlotWidth, 0)
                .build();
        // 请求广告资源
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A load error puts the elapsed time, a failed status and the SDK's message into the
            // response report, then clears the container and applies hideAd.
            @Override
            public void onError(int i, String s) {
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    loadStats.put("adGetStatus", "失败");
                    loadStats.put("adGetFailReason", s);
                    AdEventReporter.reportAdResponse(loadStats);
                }
                if (adContainer != null && adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                hideAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result is reported as a failure and removes old children. This path
                // does not call hideAd, so visibility stays as it was.
                if (list == null || list.isEmpty()) {
                    if (loadStats != null) {
                        loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        loadStats.put("adGetStatus", "失败");
                        loadStats.put("adGetFailReason", "返回数据为空");
                        AdEventReporter.reportAdResponse(loadStats);
                    }
                    if (adContainer != null && adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                    return;
                }

                // 广告加载成功
                if (loadStats != null) {
                    // A successful response is reported with the elapsed time only; no status
                    // entry is added.
                    loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    AdEventReporter.reportAdResponse(loadStats);
                }
                // Only the first ad is used, since the slot asks for one. Listeners are bound
                // before render so that the render callbacks reach bindExpressAd's handlers.
                TTNativeExpressAd ad = list.get(0);
                if (ad != null) {
                    bindExpressAd(ad);
                    ad.render();
                }
            }
        });
    }


}
