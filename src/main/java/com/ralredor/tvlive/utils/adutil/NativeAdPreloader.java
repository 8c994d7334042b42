/*
 * Preloads a single native ad from one of three ad SDKs into a process-wide singleton, so it can
 * be shown later in a FrameLayout. preloadAd records the load time, stores the context and
 * container, and picks the loader from the "tc" switch config: third type 2 goes through
 * GMUnifiedNativeAd, and third type 4 uses NativeExpressAD (show type 1) or TTNativeAd (show type
 * 2). Each load callback keeps the first returned ad in its own field and, if a container is
 * already set, calls showCachedAd at once. showCachedAd renders the first non-null cached ad, in
 * the order GM, express, TT. release drops views and ads and clears the singleton, so the next
 * getInstance builds a fresh object.
 */
package com.ralredor.tvlive.utils.adutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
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
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAdPreloader
{
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * release sets it back to null.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static volatile NativeAdPreloader instance;
    /**
     * Looked up from the container only in the TT branch of showCachedAd, and read by
     * bindTtNativeAd; null before that and after release.
     */
    private ImageView adImageView;
    private TextView adTextView;
    /**
     * Cast to Activity by the loaders and by the GM dislike setup, so callers are expected to pass
     * an Activity.
     */
    private Context context;
    /**
     * One field per ad source; showCachedAd checks gmNativeAd first, then expressAdView, then
     * ttNativeAd, so if several are loaded only the first in that order is shown.
     */
    private NativeExpressADView expressAdView;
    private GMNativeAd gmNativeAd;
    private TTNativeAd ttNativeAd;
    /**
     * Stamped at the start of each accepted preloadAd call and compared in showCachedAd for the
     * one-hour expiry; a fresh instance starts at 0.
     */
    private long lastLoadTime;
    /**
     * Pixel width for requested ads: screen width minus 65dp, e.g. a 1080px screen at density 3
     * gives 1080 - 195 = 885.
     */
    private int adWidth = 0;
    /**
     * When non-null, load callbacks display the ad as soon as it arrives instead of waiting for a
     * later showCachedAd call.
     */
    private FrameLayout container = null;
    /**
     * Only the load and no-ad callbacks act; render, click and exposure events are ignored.
     */
    private final NativeExpressAD.NativeExpressADListener expressAdListener = new NativeExpressAD.NativeExpressADListener() {
        public void onADClicked(NativeExpressADView nativeExpressADView) {
        }

        public void onADClosed(NativeExpressADView nativeExpressADView) {
        }

        public void onADExposure(NativeExpressADView nativeExpressADView) {
        }

        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        public void onRenderFail(NativeExpressADView nativeExpressADView) {
        }

        // Keeps only the first view; without a container it waits in expressAdView until
        // showCachedAd is called.
        public void onADLoaded(List<NativeExpressADView> list) {
            if (list != null && !list.isEmpty()) {
                expressAdView = list.get(0);
                if (container != null) {
                    showCachedAd(container);
                }
            }
        }

        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        }

        public void onNoAD(AdError adError) {
            LogUtil.debug(adError.getErrorMsg());
        }
    };

    /**
     * Private so instances come only from getInstance; adWidth is computed once per instance, so
     * it is recomputed after release.
     */
    private NativeAdPreloader() {
        super();
        this.adWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 65.0f);
    }

    /**
     * Needs adImageView, adTextView and container already set, which the TT branch of showCachedAd
     * does just before calling this. Wires the text view to open the dislike dialog, registers the
     * image for clicks, and loads the first ad image.
     */
    private void bindTtNativeAd(TTNativeAd tTNativeAd) {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            TTAdDislike dislikeDialog = tTNativeAd.getDislikeDialog(activity);
            if (dislikeDialog != null) {
                dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    public void onCancel() {
                    }

                    // Picking a dislike reason empties the container but leaves the cached ad in
                    // place.
                    public void onSelected(int position, String value, boolean enforce) {
                        if (container != null) {
                            container.removeAllViews();
                        }
                    }

                    public void onShow() {
                    }
                });
            }
            adTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (dislikeDialog != null) {
                        dislikeDialog.showDislikeDialog();
                    }
                }
            });
            // The same single-image list is passed as both the click views and the creative views.
            ArrayList arrayList = new ArrayList();
            arrayList.add(adImageView);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(adImageView);
            tTNativeAd.registerViewForInteraction(container, arrayList, arrayList2, adTextView, new TTNativeAd.AdInteractionListener() {
                public void onAdClicked(View view, TTNativeAd tTNativeAd) {
                }

                public void onAdCreativeClick(View view, TTNativeAd tTNativeAd) {
                }

                public void onAdShow(TTNativeAd tTNativeAd) {
                    LogUtil.debug("show");
                }
            });
            int screenWidth = 0;
            // Height is two thirds of the container width, or of the screen width if the container
            // is not laid out yet, e.g. 900px gives 600 and a 1080px screen gives 720.
            int i = container.getWidth() > 0 ? container.getWidth() * 2 / 3 : DisplayUtil.getScreenWidth(activity) * 2 / 3;
            if (container.getWidth() > 0) {
                screenWidth = container.getWidth();
            } else {
                screenWidth = DisplayUtil.getScreenWidth(activity);
            }
            // With no image list the container's visibility is left unchanged. A null first image
            // returns before the container is shown. An invalid image still shows the container
            // and badge, but with no picture loaded.
            if (tTNativeAd.getImageList() != null && !tTNativeAd.getImageList().isEmpty()) {
                TTImage image = tTNativeAd.getImageList().get(0);
                if (image == null) {
                    return;
                }
                if (image.isValid()) {
                    ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
                    imageOptionsBuilder.url(image.getImageUrl());
                    imageOptionsBuilder.size(screenWidth, i);
                    ImageLoader2.getInstance().load(adImageView, imageOptionsBuilder.build());
                }
                container.setVisibility(View.VISIBLE);
                container.findViewById(R.id.ad_badge).setVisibility(View.VISIBLE);
            }
        }
    }

    private GMAdSlotGDTOption.Builder buildGdtOption() {
        return new GMAdSlotGDTOption.Builder().setNativeAdLogoParams(new FrameLayout.LayoutParams(UIUtils.dip2px(GlobalApplication.getAppInstance(), 40.0f), UIUtils.dip2px(GlobalApplication.getAppInstance(), 13.0f), 53)).setGDTAutoPlayMuted(true)
                .setGDTDetailPageMuted(false).setGDTEnableDetailPage(true).setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(0).setGDTMinVideoDuration(0).setAutoPlayPolicy(0).setDownAPPConfirmPolicy(0);
    }

    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check stops two threads that both saw null from each creating an instance.
     */
    public static NativeAdPreloader getInstance() {
        if (instance == null) {
            synchronized (NativeAdPreloader.class) {
                if (instance == null) {
                    instance = new NativeAdPreloader();
                }
            }
        }
        return instance;
    }

    private void loadExpressAd() {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            // The ad width is passed to the SDK in dp, and one ad is requested.
            new NativeExpressAD(activity, new ADSize(DisplayUtil.pxToDp(GlobalApplication.getAppInstance(), this.adWidth), -2), "5080529836775467", this.expressAdListener).loadAD(1);
        }
    }

    private void loadTtNativeAd() {
        if (context == null) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            TTAdManager adManager = TtAdSdkHelper.getInstance().getAdManager();
            // Returns quietly if TtAdSdkHelper has no manager yet; nothing is retried.
            if (adManager == null) {
                return;
            }
            // Requested image size is adWidth by two thirds of it, e.g. 885 by 590.
            adManager.createAdNative(activity).loadNativeAd(new AdSlot.Builder().setCodeId("912880878").setSupportDeepLink(true).setImageAcceptedSize(this.adWidth, this.adWidth * 2 / 3).setNativeAdType(2).build(), new TTAdNative.NativeAdListener() {
                public void onError(int i, String str) {
                    LogUtil.debug(str);
                }

                public void onNativeAdLoad(List<TTNativeAd> list) {
                    if (list != null && !list.isEmpty()) {
                        ttNativeAd = list.get(0);
                        if (container != null) {
                            showCachedAd(container);
                        }
                    }
                }
            });
        }
    }

    /**
     * Relies on preloadAd having already checked that context is non-null. Image size is in dp: f
     * + 1 wide by f * 9 / 16 high, e.g. f = 295 gives 296 by 165.
     */
    private void loadGroMoreAd() {
        final GMUnifiedNativeAd unifiedAd = new GMUnifiedNativeAd(context, "102150702");
        final int f = DisplayUtil.pxToDp(GlobalApplication.appContext, adWidth);
        final GMAdSlotNative build = new GMAdSlotNative.Builder().setAdCount(1).setGMAdSlotGDTOption(buildGdtOption().build()).setImageAdSize(f + 1, (f * 9) / 16).setAdStyleType(1).setMuted(false).build();
        // If the mediation config has not loaded yet, the same slot is loaded from the config
        // callback. That path ignores load failures, while the direct path below shows a toast.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            // Load once the mediation config becomes available
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {

                @Override
                public void configLoad() {
                    unifiedAd.loadAd(build, new GMNativeAdLoadCallback() {

                        @Override
                        public void onAdLoadedFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(final List<GMNativeAd> list) {
                            if (list != null && !list.isEmpty()) {
                                gmNativeAd = list.get(0);
                                if (container != null) {
                                    showCachedAd(container);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            unifiedAd.loadAd(build, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoadedFail(com.bytedance.msdk.api.AdError adError) {
                    String str = "";
                    if (adError != null) {
                        str = "code: " + adError.code + ",msg: " + adError.message;
                    }
                    ToastUtil.show("preLoadGroMore onAdLoadedFail:" + str);
                }

                @Override
                public void onAdLoaded(List<GMNativeAd> list) {
                    if (list != null && !list.isEmpty()) {
                        gmNativeAd = list.get(0);
                        if (container != null) {
                            showCachedAd(container);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when ads are closed or the global switch is off. The load time is stamped
     * before the null-context check, so a rejected call still restarts the one-hour window.
     */
    public void preloadAd(Context context, FrameLayout adContainer) {
        if (!AdUtil.isAdClosed()) {
            if (AdSwitchUtil.getInstance().getGlobalState()) {
                lastLoadTime = System.currentTimeMillis();
                if (context == null) {
                    return;
                }
                // A null container keeps the previously stored one.
                if (adContainer != null) {
                    container = adContainer;
                }
                this.context = context;
                // The context is stored before this check, so a skipped load still updates it.
                if (AdSdkManager.getInstance().shouldSkipAd()) {
                    return;
                }
                // Third types other than 2 and 4, and show types other than 1 and 2, load nothing.
                int thirdType = AdSwitchUtil.getInstance().getThirdType("tc");
                if (thirdType != 2) {
                    if (thirdType == 4) {
                        int adShowType = AdSwitchUtil.getInstance().getAdShowType("tc");
                        if (adShowType == 1) {
                            loadExpressAd();
                        } else if (adShowType == 2) {
                            loadTtNativeAd();
                        }
                    }
                } else {
                    loadGroMoreAd();
                }
            }
        }
    }

    /**
     * References are cleared before the ads are destroyed. Any later load or render callback then
     * finds container null and does not add views. Destroy failures are caught and printed.
     */
    public void release() {
        container = null;
        adImageView = null;
        adTextView = null;
        context = null;
        try {
            if (gmNativeAd != null) {
                gmNativeAd.destroy();
                gmNativeAd = null;
            }
            if (expressAdView != null) {
                expressAdView.destroy();
                expressAdView = null;
            }
            if (ttNativeAd != null) {
                ttNativeAd.destroy();
                ttNativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers still holding the old object keep a cleared instance; getInstance creates a new
        // one.
        instance = null;
    }

    /**
     * Returns true once it has started displaying a cached ad, and false when nothing is cached or
     * the cache was discarded. A null container releases everything.
     */
    public boolean showCachedAd(FrameLayout adContainer) {
        if (adContainer != null) {
            // A preloaded ad is only shown within an hour of loading
            if (System.currentTimeMillis() - lastLoadTime > 3600000) {
                release();
                return false;
            }
            // Falls back to the container's context, which the GM and TT paths then use as an
            // Activity.
            if (context == null) {
                this.context = adContainer.getContext();
            }
            // When the exit-preload switch is off, the cached ad is discarded instead of shown.
            if (!GlobalApplication.getInstance().getTaskManager().getSwitchConfig().isExitPreLoad()) {
                release();
                return false;
            }
            // Replacing the stored container makes pending load and render callbacks target this
            // one.
            container = adContainer;
            if (gmNativeAd != null) {
                // For the GM ad the view is added only in onRenderSuccess, after render() below;
                // returning true means rendering has started, not that the ad is visible.
                gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onRenderSuccess(float width, float height) {
                        if (container == null) {
                            return;
                        }
                        try {
                            View expressView = gmNativeAd.getExpressView();
                            container.removeAllViews();
                            container.addView(expressView);
                        } catch (Exception expressException) {
                            expressException.printStackTrace();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure discards every cached ad and the singleton.
                        release();
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdShow() {
                    }
                });
                gmNativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                    public void onShow() {
                    }

                    public void onSelected(int i, @Nullable String str) {
                        if (container != null) {
                            container.removeAllViews();
                        }
                    }

                    public void onCancel() {
                    }

                    public void onRefuse() {
                    }
                });
                gmNativeAd.render();
                return true;
            } else if (expressAdView != null) {
                expressAdView.render();
                // A View can have only one parent, so it is detached from any earlier container
                // before being added here.
                if (expressAdView.getParent() != null) {
                    ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                }
                container.removeAllViews();
                container.addView(expressAdView);
                container.setVisibility(View.VISIBLE);
                return true;
            } else if (ttNativeAd != null) {
                // Expects the container layout to hold ad_container_dialog, ad_image, ad_text and
                // iv_csj_logo, and their parents to be FrameLayouts, since the layout params are
                // cast.
                ViewUtils.showViews(adContainer.findViewById(R.id.ad_container_dialog));
                adImageView = container.findViewById(R.id.ad_image);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adImageView.getLayoutParams();
                int observeWidth = adWidth;
                layoutParams.width = observeWidth;
                // The image view matches the requested ad size, adWidth by two thirds, e.g. 885 by
                // 590.
                layoutParams.height = (observeWidth * 2) / 3;
                adImageView.setLayoutParams(layoutParams);
                adTextView = container.findViewById(R.id.ad_text);
                ImageView adLogoView = container.findViewById(R.id.iv_csj_logo);
                Bitmap adLogo = ttNativeAd.getAdLogo();
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) adLogoView.getLayoutParams();
                // The logo view is sized to the SDK's logo bitmap, and the loader is asked for
                // that same size.
                layoutParams3.width = adLogo.getWidth();
                layoutParams3.height = adLogo.getHeight();
                adLogoView.setLayoutParams(layoutParams3);
                ImageOptions.ImageOptionsBuilder logoOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
                logoOptionsBuilder.bitmap(ttNativeAd.getAdLogo());
                // Both callbacks return false, so Glide goes on with its normal handling of the
                // target on success and on failure.
                logoOptionsBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                });
                logoOptionsBuilder.size(layoutParams3.width, layoutParams3.height);
                ImageLoader2.getInstance().load(adLogoView, logoOptionsBuilder.build());
                // Called only after adImageView and adTextView are assigned above, because
                // bindTtNativeAd uses both.
                bindTtNativeAd(ttNativeAd);
                return true;
            } else {
                return false;
            }
        } else {
            release();
            return false;
        }
    }

}
