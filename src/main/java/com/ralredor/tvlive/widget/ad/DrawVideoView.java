/*
 * Loads one express draw-feed video ad into this layout and reports its load and show outcomes.
 * loadAd picks one of two paths: the fusion helper, or the TT SDK path. On the SDK path it creates
 * a TTAdNative and posts loadAdTask with a 500 ms delay. On a non-empty result, showExpressAd
 * inflates a container, renders the ad and swaps the rendered view into that container. loadStats
 * and showStats are per-request maps filled by loadAd and sent by the callbacks. Detaching from
 * the window runs release, which cancels a pending load and tears down the ad and its containers.
 */
package com.ralredor.tvlive.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.ad.fusion.FusionAdTemplateVideoHelper;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoNextEvent;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.utils.adutil.AdSdkManager;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DrawVideoView extends ConstraintLayout {
    public interface ErrorCallback {
        void onError(int errorCode, String message);
    }

    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * Response report for the current request, built in loadAd and sent on load success, on an
     * empty result, on an SDK error or when the manager is missing.
     */
    private Map<String, Object> loadStats = null;
    /**
     * Show report, sent at most once per request (on show, render failure or video error) and then
     * set to null so later callbacks skip it.
     */
    private Map<String, Object> showStats = null;
    /**
     * adGetTime is now minus this and includes the 500 ms posting delay, so a response 320 ms
     * after the SDK call records about 820.
     */
    private long loadStartTime = 0;
    private String codeId = "YOUR_DRAW_AD_CODE_ID";
    /**
     * Set by loadAd. Failures and video completion reach it with code -1, except fusion errors,
     * which pass the helper's own code.
     */
    private ErrorCallback errorCallback;

    // 自定义融合用
    private FusionAdTemplateVideoHelper fusionHelper;
    public DrawVideoView(@NonNull Context context) {
        this(context, null);
    }

    public DrawVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DrawVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, R.layout.layout_draw_ad, this);
    }

    /**
     * Posted by loadAd with a 500 ms delay and removed by release, so a view detached before the
     * delay ends never sends the request; it does nothing if adNative is null.
     */
    private Runnable loadAdTask = new Runnable() {
        @Override
        public void run() {
            if (adNative != null) {
                adNative.loadExpressDrawFeedAd(buildAdSlot(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtil.debug("DrawAdTag", "onError, code:" + code + ",msg:" + message);
                        ToastUtil.show("DrawVideoView onError, code:" + code + ",msg:" + message);
                        // Reporting is skipped when no stats map exists, but the caller is still
                        // told of the failure.
                        if (loadStats != null) {
                            loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                            loadStats.put("adGetStatus", "失败");
                            loadStats.put("adGetFailReason", message);
                            AdEventReporter.reportAdResponse(loadStats);
                        }
                        notifyError();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Only the first ad is used, matching the slot's count of one; a null or
                        // empty list is reported and signalled like an SDK error.
                        if (list != null && !list.isEmpty()) {
                            if (loadStats != null) {
                                loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                                AdEventReporter.reportAdResponse(loadStats);
                            }
                            showExpressAd(list.get(0));
                        } else {
                            if (loadStats != null) {
                                loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                                loadStats.put("adGetStatus", "失败");
                                loadStats.put("adGetFailReason", "返回数据为空");
                                AdEventReporter.reportAdResponse(loadStats);
                            }
                            notifyError();
                        }
                    }
                });
            }
        }
    };

    /**
     * Requests one ad for codeId, sized to the screen width in dp and a height taken from the
     * current activity through UIUtils.getHeight.
     */
    private AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        builder.setSupportDeepLink(true);
        builder.setAdCount(1);
        builder.setAdLoadType(TTAdLoadType.LOAD);

        builder.setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(GlobalApplication.appContext), UIUtils.getHeight(ActivityTracker.getActivity(getContext())));
        return builder.build();
    }

    /**
     * The pending load is cancelled first, so loadAdTask cannot start a new request while the
     * current ad is being destroyed.
     */
    private void release() {
        HandlerUtils.removeCallbacks(loadAdTask);
        if(expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }

        if (fusionHelper != null) {
            fusionHelper.destroyAd();
        }

        // 清除掉所有广告
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Walks backwards so that removing index i does not shift the children still to be
        // visited; only ConstraintLayout children are removed.
        for (int i= childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ConstraintLayout) {
                removeViewAt(i);
            }
        }

    }

    /**
     * The container is added at once but stays empty until onRenderSuccess puts the rendered view
     * into it; render is called last so every listener is set before rendering can report back.
     */
    private void showExpressAd(TTNativeExpressAd ad) {
        expressAd = ad;
        final View parent = View.inflate(getContext(), R.layout.layout_draw_ad_container, null);
        addView(parent);
        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (showStats != null) {
                    showStats.put("adShowFailReason", "视频出错");
                    AdEventReporter.reportAdShow(showStats);
                    showStats = null;
                }
                if (getOnErrorCallback() != null) {
                    getOnErrorCallback().onError(-1, "video Error: " + errorCode);
                }
            }

            @Override
            public void onVideoAdStartPlay() {

            }

            @Override
            public void onVideoAdPaused() {

            }

            @Override
            public void onVideoAdContinuePlay() {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                // Posts a ShortVideoNextEvent only on a progress tick where the position equals
                // the duration, that is, when playback has reached the end.
                if (current == duration) {
                    EventBus.getDefault().post(new ShortVideoNextEvent());
                }
            }

            @Override
            public void onVideoAdComplete() {
                // Completion goes through the error callback with code -1 and the message
                // onVideoAdComplete, so the caller sees it in the same way as a failure.
                if (getOnErrorCallback() != null) {
                    getOnErrorCallback().onError(-1, "onVideoAdComplete");
                }
            }

            @Override
            public void onClickRetry() {

            }
        });

        ad.setCanInterruptVideoPlay(true);

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdEventReporter.reportAdClick(codeId);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (showStats != null) {
                    AdEventReporter.reportAdShow(showStats);
                    showStats = null;
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (showStats != null) {
                    showStats.put("adShowFailReason", "渲染失败");
                    AdEventReporter.reportAdShow(showStats);
                    showStats = null;
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Uses the ad's own express view rather than the view passed to the callback.
                View expressAdView = ad.getExpressAdView();
                replaceAdView(parent, expressAdView);
            }
        });

        ad.render();
    }

    private void replaceAdView(View parent, View adView) {
        FrameLayout adContainer = parent.findViewById(R.id.tt_draw_ad_container);
        adContainer.removeAllViews();
        // A View can have only one parent, so any earlier parent is detached first; otherwise
        // addView throws IllegalStateException.
        if (adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
        adContainer.addView(adView);
        // Both label views in the container are hidden once an ad view is in place.
        parent.findViewById(R.id.native_ad_label).setVisibility(GONE);
        parent.findViewById(R.id.tv_privacy).setVisibility(GONE);
    }

    private void notifyError() {
        if (getOnErrorCallback() != null) {
            getOnErrorCallback().onError(-1, "ttError");
        }
    }

    public ErrorCallback getOnErrorCallback() {
        return errorCallback;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs on every detach: the pending request is cancelled, the ad is destroyed and the
        // containers are removed before the base class detaches.
        release();
        super.onDetachedFromWindow();
    }

    /**
     * The callback is stored first so that any later failure on either path can reach it.
     */
    public void loadAd(ErrorCallback listener) {
        errorCallback = listener;
        // With fusion disabled, the request is reported, the start time is stamped and both stats
        // maps are built before anything can fail, so even a missing manager gets a response
        // report.
        if (!AdSdkManager.getInstance().isFusionEnabled()) {
            AdEventReporter.reportAdGet(codeId);
            loadStartTime = System.currentTimeMillis();
            loadStats = AdEventReporter.buildRequestParams(codeId);
            showStats = AdEventReporter.buildShowParams(codeId);
            TTAdManager adManager = TtAdSdkHelper.getInstance().getAdManager();
            // Without a manager the failure is reported and the caller is told at once, and
            // loadAdTask is never posted.
            if (adManager == null) {
                if (loadStats != null) {
                    loadStats.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    loadStats.put("adGetStatus", "失败");
                    loadStats.put("adGetFailReason", "穿山甲初始化失败");
                    AdEventReporter.reportAdResponse(loadStats);
                }
                notifyError();
                return;
            }
            adNative = adManager.createAdNative(getContext());
            HandlerUtils.postDelayed(loadAdTask, 500L);
        } else {
            //  自定义融合
            AppCompatActivity activity = DeviceInfoUtil.getAppCompatActivity(getContext());
            // Without an AppCompatActivity the fusion path returns silently and the error callback
            // is not called.
            if (activity == null) {
                return;
            }
            fusionHelper = new FusionAdTemplateVideoHelper(activity, "YOUR_FUSION_AD_ID");
            fusionHelper.setListener(new FusionAdTemplateVideoHelper.VideoAdListener() {
                @Override
                public void onError(String codeId, int code, String message) {
                    if (getOnErrorCallback() != null) {
                        getOnErrorCallback().onError(code, message);
                    }
                }
            });
            // The helper is given this view to load into; its errors go to errorCallback with the
            // helper's own code and message.
            fusionHelper.loadAd(this);
        }
    }
}
