/*
 * Loads one express feed ad through the ad SDK for the configured code id and size, and shows its
 * rendered view inside the given AdFrameLayout. loadAd builds fresh request and show statistics
 * maps, asks the SDK manager for a native loader, and on a result binds the first ad's listeners
 * and calls render; the rendered view reaches the container only later, in onRenderSuccess. The
 * fields loadStats, showStats and loadStartTime are shared between loadAd and those asynchronous
 * callbacks, so setAdCodeId, setExpressSize and setVideoPlayer must be called before loadAd to
 * take effect. Failures are reported through AdEventReporter and empty the container.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.callback.AdDownloadListener;
import com.ralredor.tvlive.entity.ads.MainFeedAdClickEvent;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息流广告加载器
 */
public class AdExpressLoader {
    private Activity activity;
    private String adCodeId = "";
    private AdFrameLayout container;
    private int[] expressSize = new int[2]; // {width, height}, height=0为自适应
    /**
     * Optional; when present and playing, an ad for one specific code id is dropped after it loads
     * and its response is reported.
     */
    private VideoPauseAdLoader.PlayingStateProvider videoPlayer = null;
    /**
     * Request statistics for the current load; rebuilt on every loadAd call and filled in by
     * whichever load callback fires.
     */
    private Map<String, Object> loadStats = null;
    /**
     * Show statistics; set to null after the first show or render-failure report, so each load
     * reports its show outcome at most once.
     */
    private Map<String, Object> showStats = null;
    /**
     * Wall-clock start of the current load, used to compute adGetTime in every response report.
     */
    private long loadStartTime = 0;

    /**
     * 信息流广告位
     */
    public AdExpressLoader(Activity activity, AdFrameLayout container) {
        this.activity = activity;
        this.container = container;
        // 默认宽度为屏幕宽度，高度自适应
        expressSize[0] = DisplayUtil.getScreenWidthDp(activity);
        expressSize[1] = 0;
    }

    public AdExpressLoader setAdSlot(String slot) {
        return this;
    }

    public void reportEvent(String code, String advertId, String clickid) {

    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public void setVideoPlayer(VideoPauseAdLoader.PlayingStateProvider videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * 设置期望的广告尺寸
     *
     * @param width  宽度
     * @param height 高度，传0则自适应
     */
    public AdExpressLoader setExpressSize(int width, int height) {
        // Both values go straight into setExpressViewAcceptedSize; the default width comes from
        // getScreenWidthDp, so callers should pass the same unit.
        this.expressSize[0] = width;
        this.expressSize[1] = height;
        return this;
    }

    /**
     * Does nothing when the activity is missing or finishing or there is no container, so no
     * request is reported then. It returns right away and the outcome arrives later on the SDK
     * callbacks below.
     */
    public void loadAd() {
        if (activity == null || activity.isFinishing() || container == null) {
            return;
        }
        // 上报 SDK 请求
        AdEventReporter.reportAdGet(AdUtil.sanitize(adCodeId));

        loadStartTime = System.currentTimeMillis();

        loadStats = AdEventReporter.buildRequestParams(adCodeId);
        showStats = AdEventReporter.buildShowParams(adCodeId);
        // Computed once per load and captured by the listener; it marks the one code id whose ads
        // are discarded while the video player is playing.
        final boolean embed = adCodeId.equals("945077631");

        TTAdManager adManager = TtAdSdkHelper.getInstance().getAdManager();
        // Without an SDK manager the load fails at once: the response is reported with a fixed
        // failure reason, old ad views are removed and clearAdView may also hide the container.
        if (adManager == null) {
            if (loadStats != null) {
                loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                loadStats.put("adGetStatus", "失败");
                loadStats.put("adGetFailReason", "穿山甲初始化失败");
                AdEventReporter.reportAdResponse(loadStats);
            }

            if (container != null && container.getChildCount() > 0) {
                container.removeAllViews();
            }

            clearAdView();
            return;
        }
        TTAdNative adNative = adManager.createAdNative(activity);

        // The request asks for deep-link support and passes expressSize as the accepted size; a
        // height of 0 leaves the height to the SDK, as the field's comment says.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdUtil.sanitize(adCodeId))
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressSize[0], expressSize[1])
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Reports the response as failed with the SDK's message as the reason, then
                // empties the container so a previous ad does not stay on screen.
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    loadStats.put("adGetStatus", "失败");
                    loadStats.put("adGetFailReason", message);
                    AdEventReporter.reportAdResponse(loadStats);
                }

                if (container != null && container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                clearAdView();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failure; unlike onError, clearAdView is not
                // called here, so the container keeps its visibility.
                if (ads == null || ads.isEmpty()) {
                    if (loadStats != null) {
                        loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        loadStats.put("adGetStatus", "失败");
                        loadStats.put("adGetFailReason", "返回数据为空");
                        AdEventReporter.reportAdResponse(loadStats);
                    }

                    if (container != null && container.getChildCount() > 0) {
                        container.removeAllViews();
                    }

                    return;
                }

                // Success is reported with only the elapsed time added; adGetStatus keeps whatever
                // buildRequestParams put in the map.
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    AdEventReporter.reportAdResponse(loadStats);
                }

                // 判断视频播放状态
                if (videoPlayer != null && videoPlayer.isPlaying() && embed) {
                    // 正在播放，丢弃
                } else {
                    // Only the first ad of the list is used; listeners are bound before render()
                    // so the render callbacks are already in place when the SDK reports back.
                    TTNativeExpressAd ad = ads.get(0);
                    if (ad != null) {
                        bindExpressAd(ad);
                        ad.render();
                    }
                }
            }
        });
    }

    /**
     * Attaches show, click, render, dislike and, for one interaction type, download listeners to a
     * loaded ad; it has to run before render().
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        if (ad == null) return;
        AdUtil.destroyOnDetach(container, null, ad);

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                // Guarded by showStats, so only the first show of this load is reported; the map
                // is dropped afterwards.
                if (showStats != null) {
                    AdEventReporter.reportAdShow(showStats);
                    showStats = null;
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                // 上报点击事件
                AdEventReporter.reportAdClick(adCodeId);
                // 同时通过 EventBus 发送点击事件
                EventBus.getDefault().post(new MainFeedAdClickEvent());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

                // Clears the container, records the render failure in the pending show report (so
                // a later onAdShow reports nothing) and lets clearAdView hide the container for
                // its one code id.
                if (container != null && container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                if (showStats != null) {
                    showStats.put("adShowFailReason", "渲染失败");
                    AdEventReporter.reportAdShow(showStats);
                    showStats = null;
                }

                clearAdView();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                // Old children are removed before anything else, so even when the page check below
                // fails the container ends up empty.
                if (container != null && container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                // The view is added only while ShareVideoContext reports a playing-video page for
                // this activity; otherwise the method returns with the container emptied.
                if (ShareVideoContext.isPlayingVideoPage(activity)) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    return;
                }

                // Once the container is laid out, the ad gets a 16:9 box of the container's width
                // plus one pixel of height; e.g. width 1080 gives 1080 * 9 / 16 = 607 by integer
                // division, plus 1 = 608. Before layout (width 0) the view keeps its own layout
                // params.
                if (container.getWidth() > 0) {
                    int h = container.getWidth() * 9 / 16 + 1;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            container.getWidth(), h
                    );
                    view.setLayoutParams(lp);
                    container.addView(view);
                } else {
                    container.addView(view);
                }
            }
        });

        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {

                // Choosing a dislike reason removes the ad and hides the container for every code
                // id, not just the one clearAdView handles.
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });

        // 下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new AdDownloadListener("走路赚钱"));
        }
    }

    /**
     * Only a container loaded for one particular code id is emptied and hidden here; for every
     * other id it does nothing, which is why callers also remove views themselves.
     */
    private void clearAdView() {
        if (container != null && TextUtils.equals(adCodeId, "945137760")) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
