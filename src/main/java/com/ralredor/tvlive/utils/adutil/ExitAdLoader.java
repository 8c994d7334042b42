/*
 * Picks one ad source for the exit screen and loads its ad into a container inside rootLayout.
 * showExitAd first looks up five containers, then takes the fusion path or a branch chosen by
 * integer codes from AdSwitchUtil. Each private load method builds a loader for one source and
 * hands it one container. The container fields are assigned only in showExitAd, so the load
 * methods depend on it having run first, and showExitAd is the only caller here. The fusion and
 * TopOn paths size their views from the screen width minus 65dp, while the two self-ad paths share
 * loadListener.
 */
package com.ralredor.tvlive.utils.adutil;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.fusion.FusionAdFeedRenderHelper;
import com.ralredor.tvlive.ad.topon.TopOnAdLoader;
import com.ralredor.tvlive.callback.AdImageLoader;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.splash.AdCallbacks;
import com.ralredor.tvlive.utils.adutil.gromore.NativeAdManager;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

public class ExitAdLoader {

    /**
     * Result callback given to the loaders in loadGdtSelfAd and loadTtSelfAd, with one instance
     * serving both.
     */
    AdCallbacks.ResultCallback2 loadListener = new AdCallbacks.ResultCallback2() {
        @Override
        public void onResult(boolean addError, boolean isExpand, String channel) {
        }
    };
    private FragmentActivity activity;
    private FrameLayout rootLayout;
    private View anchorView;
    /**
     * These container fields stay null until showExitAd looks them up in rootLayout, and each load
     * method reads exactly one of them.
     */
    private FrameLayout gdtContainer;
    private FrameLayout ttContainer;
    private ViewGroup feedContainer;
    private FrameLayout topOnContainer;
    private FrameLayout groMoreContainer;

    public ExitAdLoader(FragmentActivity fragmentActivity, FrameLayout rootLayout, View anchorView) {
        this.activity = fragmentActivity;
        this.rootLayout = rootLayout;
        this.anchorView = anchorView;
    }

    private void loadFusionAd() {
        FusionAdFeedRenderHelper helper = new FusionAdFeedRenderHelper(activity, "YOUR_FUSION_POS_ID");
        helper.setListener(new FusionAdFeedRenderHelper.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // Views are looked up inside feedContainer, so its layout must contain these three
                // ids. tag is the view passed to registerViewForInteraction along with the
                // container.
                ViewGroup tag = (ViewGroup) feedContainer.findViewById(R.id.native_ad_container);
                ImageView adImage = (ImageView) feedContainer.findViewById(R.id.native_ad_image);
                ImageView adLogo = (ImageView) feedContainer.findViewById(R.id.ad_iv_logo);


                Bitmap logoBitmap = nativeAd.getAdLogo();
                FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) adLogo.getLayoutParams();
                // The logo is shown at two thirds of the bitmap's pixel size, using integer
                // division: a 90x30 logo becomes 60x20. The same size is then passed to the image
                // loader below.
                logoLayoutParams.width = (logoBitmap.getWidth() * 2) / 3;
                logoLayoutParams.height = (logoBitmap.getHeight() * 2) / 3;
                adLogo.setLayoutParams(logoLayoutParams);

                ImageLoader2.getInstance().load(adLogo, new ImageOptions.ImageOptionsBuilder()
                        .setBitmap(nativeAd.getAdLogo())
                        .setSize(logoLayoutParams.width, logoLayoutParams.height)
                        .build());

                // Image width is the screen width minus 65dp, and height is two thirds of that. On
                // a 1080px screen at density 3, 65dp is 195px, giving 885x590.
                int width = UIUtils.getScreenWidth(GlobalApplication.appContext) - UIUtils.dip2px(GlobalApplication.appContext, 65);
                int height = (width * 2) / 3;
                ViewUtils.setViewSize(adImage, width, height);

                ImageLoader2.getInstance().load(adImage, new ImageOptions.ImageOptionsBuilder()
                        .setImageUrl(nativeAd.getImageUrl())
                        .setSize(width, height).build());

                // Binding and showing come after both image loads are requested, so feedContainer
                // is made visible only once the ad is registered.
                nativeAd.registerViewForInteraction(feedContainer, tag);
                ViewUtils.showViews(feedContainer);
            }
        });
        // Nothing is filled in here; the views are set up only inside onAdLoaded.
        helper.loadAd(feedContainer);
    }

    private void loadGdtSelfAd() {
        NativeExpressAdLoader nativeExpressAdLoader = new NativeExpressAdLoader(activity, gdtContainer, anchorView);
        nativeExpressAdLoader.setCallback(loadListener);
        nativeExpressAdLoader.loadAd();
    }

    private void loadGroMoreAd() {
        NativeAdManager nativeAdManager = new NativeAdManager();
        // This path passes only the container, with no size or id set by this class.
        nativeAdManager.requestAdWithStartTime(groMoreContainer);
    }

    private void loadTtSelfAd() {
        NativeAdController nativeAdController = new NativeAdController(activity, ttContainer, anchorView);
        nativeAdController.setListener(loadListener);
        nativeAdController.loadAd();
    }

    private void loadTopOnAd() {
        TopOnAdLoader topOnAdLoader = new TopOnAdLoader();
        int width = UIUtils.getScreenWidth(GlobalApplication.appContext) - UIUtils.dip2px(GlobalApplication.appContext, 65);
        // A 16:9 box from the same reduced width: 885px wide gives 7965/16, truncated to 497px
        // high.
        int height = (width * 9) / 16;
        topOnAdLoader.setPlacementId("YOUR_TOPON_PLACEMENT_ID"); // 此处输入topon后台广告详情id
        topOnAdLoader.setWidth(width);
        topOnAdLoader.setHeight(height);
        topOnAdLoader.setContainer(topOnContainer);
        // Both callback methods reuse width and height, so every image the loader asks for is
        // drawn at the ad box size with rounding.
        topOnAdLoader.setImageCallback(new AdImageLoader() {
            @Override
            public void loadBitmap(ImageView view, Bitmap bitmap, String imgUrl) {
                // A bitmap from the loader is used when present; only when it is null is imgUrl
                // loaded instead.
                if (bitmap != null) {
                    ImageLoader2.getInstance().load(view, new ImageOptions.ImageOptionsBuilder()
                            .setSize(width, height)
                            .setBitmap(bitmap)
                            .setAutoRound(true)
                            .build());
                } else {
                    ImageLoader2.getInstance().load(view, new ImageOptions.ImageOptionsBuilder()
                            .setSize(width, height)
                            .setImageUrl(imgUrl)
                            .setAutoRound(true)
                            .build());
                }
            }

            @Override
            public void loadUrl(ImageView imageView, String imgUrl) {
                ImageLoader2.getInstance().load(imageView, new ImageOptions.ImageOptionsBuilder()
                        .setSize(width, height)
                        .setImageUrl(imgUrl)
                        .setAutoRound(true)
                        .build());
            }
        });
        topOnAdLoader.load();
    }

    public void showExitAd() {
        // When ads are closed or the global switch is off, nothing happens, not even the container
        // lookups.
        if (AdUtil.isAdClosed() || !AdSwitchUtil.getInstance().getGlobalState())
            return;

        gdtContainer = rootLayout.findViewById(R.id.root_gdt_exit_ad_container);
        ttContainer = rootLayout.findViewById(R.id.root_tt_exit_ad_container);
        feedContainer = rootLayout.findViewById(R.id.root_fusion_ad_container);
        topOnContainer = rootLayout.findViewById(R.id.root_topon_exit_ad_container);
        groMoreContainer = rootLayout.findViewById(R.id.root_exit_ad_container);
        // 融合广告开启时优先展示
        if (AdSdkManager.getInstance().isFusionEnabled()) {
            loadFusionAd();
        } else {
            // Without fusion, the code for key "tc" picks the source. 1 and 2 each load a
            // third-party ad and 0 shows nothing. 4 or any other value goes to the self-ad branch,
            // where the only difference is the toast text.
            int thirdAdType = AdSwitchUtil.getInstance().getThirdType("tc");
            if (thirdAdType == 1) {
                ToastUtil.show("TopOn退出广告展示");
                LogUtil.log("ExitAdLoadFlow", "load topOn------------->");
                loadTopOnAd();
            } else if (thirdAdType == 2) {
                ToastUtil.show("退出广告实时加载->gorMore");
                LogUtil.log("ExitAdLoadFlow", "load groMore------------->");
                loadGroMoreAd();
            } else if (thirdAdType == 0) {
                ToastUtil.show("退出广告不展示");
                LogUtil.log("ExitAdLoadFlow", "load no ad------------->");
            } else {
                if (thirdAdType == 4) {
                    ToastUtil.show("自有退出广告展示");
                } else {
                    ToastUtil.show("退出广告无效场景兜底: 自有广告展示");
                }
                // A second code picks the self-ad loader: 1 calls loadGdtSelfAd, 2 calls
                // loadTtSelfAd, and anything else only logs and toasts the value.
                int adType = AdSwitchUtil.getInstance().getAdShowType("tc");
                // The tracking label has only two choices, so any adType other than 1, including
                // the error case, is recorded under the second name.
                AdUtil.trackPlaceholder("退出", adType == 1 ? "广点通" : "穿山甲");
                LogUtil.log("ExitAdLoadFlow", "load self ad type------------->" + adType);
                if (adType == 1) {
                    LogUtil.log("ExitAdLoadFlow", "load self ad type: gdt------------->");
                    loadGdtSelfAd();
                } else if (adType == 2) {
                    LogUtil.log("ExitAdLoadFlow", "load self ad type: tt------------->");
                    loadTtSelfAd();
                } else {
                    LogUtil.log("ExitAdLoadFlow", "load self ad error------------->");
                    ToastUtil.show("退出广告无广告展示: " + adType);
                }
            }
        }
    }
}
