/*
 * Requests one native ad from the ad SDK and shows it inside a FrameLayout supplied by the caller,
 * with close, dislike and click handling. loadAd builds fresh report maps and asks for an ad sized
 * to the screen width minus 65dp at a 3:2 ratio. On every failure path it fills loadReport with
 * timing and a reason and passes false to the listener. On success it keeps the first ad and calls
 * render, which sizes the container's views and wires the handlers before showImage makes the
 * container visible. setListener must be called before loadAd for failures to reach the caller.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.feed.TtAdSdkHelper;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.splash.AdCallbacks;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeAdController {

    private Activity activity;
    private String codeId = "YOUR_PANGLE_NATIVE_CODE_ID";
    /**
     * Show parameters built by loadAd; cleared after the first onAdShow, so each load reports at
     * most one show.
     */
    private Map<String, Object> showReport = null;
    /**
     * Request parameters built by loadAd; they receive adGetTime, and on failure also adGetStatus
     * and adGetFailReason, before reportAdResponse sends them.
     */
    private Map<String, Object> loadReport = null;
    private FrameLayout container = null;
    private TTNativeAd nativeAd = null;
    private ImageView adImage;
    private TextView adTitleView;
    private View closeView;
    private AdCallbacks.ResultCallback2 listener;
    /**
     * Set at the start of loadAd; every adGetTime is the current time minus this value, in
     * milliseconds.
     */
    private long loadStartTime = 0;
    /**
     * Pixel width of the ad image, set by loadAd and reused by render; zero means render has to
     * compute it itself.
     */
    private int imageWidth = 0;
    private TTAdNative ttAdNative;

    /**
     * Only stores the views; nothing is requested until loadAd. The container must hold the image,
     * title and ad-mark views that render looks up.
     */
    public NativeAdController(Activity activity, FrameLayout contrainer, View closeView) {
        this.activity = activity;
        this.container = contrainer;
        this.closeView = closeView;
    }

    /**
     * Hides the container and the close view together, but only while the container is shown, so a
     * repeated click does nothing.
     */
    private void bindCloseClick() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null && container.isShown()) {
                    container.setVisibility(View.GONE);
                    closeView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Choosing a dislike reason goes through closeView.performClick, reusing the hide logic from
     * bindCloseClick, which render binds first. Clicking the title opens the dislike dialog; if
     * the ad offers no dialog, the title click does nothing.
     */
    private void bindDislike(TTNativeAd ad) {
        final TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (closeView != null) {
                        closeView.performClick();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
        adTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    /**
     * The ad image is registered both as a click view and as a creative view, so either kind of
     * click reaches reportAdClick with the same code id.
     */
    private void registerInteraction(TTNativeAd ad) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adImage);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adImage);
        ad.registerViewForInteraction(container, clickViewList, creativeViewList, adTitleView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdShow(TTNativeAd ad) {
                if (showReport != null) {
                    AdEventReporter.reportAdShow(showReport);
                    // Clearing the map stops later onAdShow calls from reporting the same show
                    // again.
                    showReport = null;
                }
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdEventReporter.reportAdClick(codeId);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdEventReporter.reportAdClick(codeId);
            }
        });
    }

    /**
     * Uses the container width once it is laid out, otherwise the screen width, with the height at
     * two thirds; a 900px container gives 900 by 600. With no image list, an empty one or a null
     * first image it returns before anything becomes visible; an invalid image skips loading but
     * still shows the container.
     */
    private void showImage(TTNativeAd ttNativeAd) {
        int imageWidth, imageHeight;
        if (container.getWidth() > 0) {
            imageWidth = container.getWidth();
            imageHeight = imageWidth * 2 / 3;
        } else {
            imageWidth = DisplayUtil.getScreenWidth(activity);
            imageHeight = imageWidth * 2 / 3;
        }
        if (ttNativeAd.getImageList() == null || ttNativeAd.getImageList().isEmpty()) {
            return;
        }
        TTImage image = ttNativeAd.getImageList().get(0);
        if (image == null) {
            return;
        }
        if (image.isValid()) {
            ImageLoader2.getInstance().displayImage(adImage, new ImageOptions.ImageOptionsBuilder()
                    .setUrl(image.getImageUrl()).setSize(imageWidth, imageHeight).build());
        }
        container.setVisibility(View.VISIBLE);
        container.findViewById(2131298500).setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns without calling the listener when no container was given. Otherwise it times the
     * request, builds both report maps and reports the get before touching the SDK, so a missing
     * ad manager is still reported.
     */
    public void loadAd() {
        if (container == null) {
            return;
        }
        loadStartTime = System.currentTimeMillis();
        loadReport = AdEventReporter.buildRequestParams(codeId);
        showReport = AdEventReporter.buildShowParams(codeId);
        AdEventReporter.reportAdGet(codeId);
        TTAdManager ttAdManager = TtAdSdkHelper.getInstance().getAdManager();
        // No ad manager is available: report the failure with a fixed reason and stop before any
        // loader is created.
        if (ttAdManager == null) {
            if (listener != null) {
                listener.onResult(false, false, "穿山甲");
            }
            if (loadReport != null) {
                loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                loadReport.put("adGetStatus", "失败");
                loadReport.put("adGetFailReason", "穿山甲初始化失败");
                AdEventReporter.reportAdResponse(loadReport);
            }
            return;
        }
        ttAdNative = ttAdManager.createAdNative(activity);
        // Example: a 1080px-wide screen at density 3 gives 1080 - 195 = 885px wide and 885 * 2 / 3
        // = 590px high; integer division drops any remainder.
        imageWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        imageWidth = imageWidth - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 65.0F);
        int imageHeight = imageWidth * 2 / 3;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setNativeAdType(2)
                .build();
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onResult(false, false, "穿山甲");
                }
                if (loadReport != null) {
                    loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    loadReport.put("adGetStatus", "失败");
                    loadReport.put("adGetFailReason", msg);
                    AdEventReporter.reportAdResponse(loadReport);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // An empty result counts as a failure and is reported with its own reason before
                // the listener hears false.
                if (ads == null || ads.isEmpty()) {
                    if (loadReport != null) {
                        loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        loadReport.put("adGetStatus", "失败");
                        loadReport.put("adGetFailReason", "返回数据为空");
                        AdEventReporter.reportAdResponse(loadReport);
                    }
                    if (listener != null) {
                        listener.onResult(false, false, "穿山甲");
                    }
                    return;
                }
                // Success is reported with only the elapsed time; no status or reason key is
                // added.
                if (loadReport != null) {
                    loadReport.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                    AdEventReporter.reportAdResponse(loadReport);
                }
                // Only the first returned ad is used; any others are ignored.
                nativeAd = ads.get(0);
                render();
            }
        });
    }

    public void setListener(AdCallbacks.ResultCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Needs nativeAd set and the container's views present, so it is normally reached from
     * onNativeAdLoad. Close is bound first because the dislike handler clicks the close view, and
     * showImage runs last so the container appears only after the handlers are wired.
     */
    public void render() {
        adImage = container.findViewById(R.id.image_native_pic);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImage.getLayoutParams();
        // Fallback for render being called without loadAd, using the same rule of screen width
        // minus 65dp.
        if (imageWidth == 0) {
            imageWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
            imageWidth = imageWidth - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 65.0F);
        }
        layoutParams.width = imageWidth;
        layoutParams.height = layoutParams.width * 2 / 3;
        adImage.setLayoutParams(layoutParams);
        adTitleView = container.findViewById(R.id.text_native_title);
        ImageView adMarkView = container.findViewById(R.id.iv_ad_mark);
        // The ad-mark view takes the logo bitmap's own pixel size, and that size is also passed to
        // the image loader below.
        Bitmap bitmap = nativeAd.getAdLogo();
        layoutParams = (FrameLayout.LayoutParams) adMarkView.getLayoutParams();
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        adMarkView.setLayoutParams(layoutParams);
        ImageLoader2.getInstance().displayImage(adMarkView, new ImageOptions.ImageOptionsBuilder()
                .setBitmap(nativeAd.getAdLogo())
                .setRequestListener(new RequestListener<Drawable>() {
                    // Both listener methods return false, which in Glide leaves the normal
                    // handling of the result to the target.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }
                })
                .setSize(layoutParams.width, layoutParams.height)
                .build());
        bindCloseClick();
        bindDislike(nativeAd);
        registerInteraction(nativeAd);
        showImage(nativeAd);
    }
}
