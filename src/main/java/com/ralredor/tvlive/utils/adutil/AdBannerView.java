/*
 * Picks one ad network for a banner-sized slot and loads an ad into the given FrameLayout, sized
 * to the screen width minus 30 dp with a 375:106 width-to-height ratio. showFeedAd is the single
 * entry point: it checks the global ad switch and the user's ad-closed state, then takes the
 * fusion template path, or uses the position's third-party type to pick a TopOn feed, a GroMore
 * banner, or the GDT or express banner chosen by show type. Call the three id setters before
 * showFeedAd, and call release when the host goes away.
 */
package com.ralredor.tvlive.utils.adutil;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.ViewUtils;
import com.ralredor.tvlive.ad.fusion.FusionAdFeedTemplateHelper;
import com.ralredor.tvlive.ad.topon.TopOnAdLoader;
import com.ralredor.tvlive.callback.AdImageLoader;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.expressad.ExpressAdController;
import com.ralredor.tvlive.utils.adutil.expressad.GdtBannerAd;
import com.ralredor.tvlive.utils.adutil.gromore.ExitAdGroMoreNativeLoader;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

public class AdBannerView {

    /**
     * Every load path renders into this container, and release() nulls it so a later showFeedAd
     * returns at once.
     */
    private FrameLayout adContainer;

    /**
     * Kept so release() can free them; the objects created for the GDT, express and fusion paths
     * are not stored.
     */
    private TopOnAdLoader toponFeedAd;
    private ExitAdGroMoreNativeLoader bannerAd;

    /**
     * Screen width in pixels less 30 dp, fixed at construction; every path derives the ad height
     * as adWidth * 106 / 375.
     */
    private int adWidth;

    private String adPositionId;

    private String toponPlacementId;

    private String placementId;

    public AdBannerView(FrameLayout adContainer) {
        this.adContainer = adContainer;
        int[] screenSize = DisplayUtil.getScreenSize(GlobalApplication.getAppInstance());
        // On a 1080 px wide screen at density 3, 30 dp is 90 px, so adWidth is 990 and the integer
        // height 990 * 106 / 375 is 279.
        adWidth = screenSize[0] - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 30);
    }

    private void showSwitchedAd() {
        String adPlaceholderId = "";
        AdSwitchUtil adSwitchUtil = AdSwitchUtil.getInstance();
        // Only show types 1 and 2 load anything; any other value leaves the container empty.
        int adShowType = adSwitchUtil.getAdShowType(adPositionId);
        String posId = "";
        AdUtil.trackPlaceholder("", adShowType == 1 ? posId : adPlaceholderId);
        if (adShowType == 1) {
            GdtBannerAd gdtBannerAd = new GdtBannerAd(adContainer);
            gdtBannerAd.setPosId(posId);
            gdtBannerAd.setSource("");
            gdtBannerAd.setCount(7200);
            gdtBannerAd.loadAd(true);

        } else if (adShowType == 2) {
            // The cast needs the container to be an AdFrameLayout; any other FrameLayout throws
            // ClassCastException here.
            ExpressAdController expressAdController = new ExpressAdController((AdFrameLayout) adContainer);
            expressAdController.setCodeId(adPlaceholderId);
            expressAdController.setShowSeconds(7200);
            expressAdController.loadAd(true);

        }
    }

    private void showBannerAd() {
        ExitAdGroMoreNativeLoader exitAdGroMoreNativeLoader = new ExitAdGroMoreNativeLoader();
        bannerAd = exitAdGroMoreNativeLoader;
        exitAdGroMoreNativeLoader.setCodeId(placementId);
        // GroMore is given sizes in dp, so the pixel width is converted first and the height keeps
        // the same 106/375 ratio.
        exitAdGroMoreNativeLoader.setImageWidth(ViewUtils.pxToDp(GlobalApplication.appContext, adWidth));
        exitAdGroMoreNativeLoader.setImageHeight(ViewUtils.pxToDp(GlobalApplication.appContext, adWidth) * 106 / 375);
        exitAdGroMoreNativeLoader.loadAd(adContainer);
    }

    private void showToponFeedAd() {
        TopOnAdLoader toponFeedAdLoader = new TopOnAdLoader();
        toponFeedAd = toponFeedAdLoader;
        toponFeedAdLoader.setPlacementId(toponPlacementId);
        toponFeedAdLoader.setWidth(adWidth);
        toponFeedAdLoader.setHeight(adWidth * 106 / 375);
        toponFeedAdLoader.setContainer(adContainer);
        // Uses the bitmap the SDK already holds when there is one, and otherwise loads imageUrl;
        // both are center-cropped to the adWidth by height box.
        toponFeedAdLoader.setImageCallback(new AdImageLoader() {
            @Override
            public void loadBitmap(ImageView iv_ad, Bitmap bitmap, String imageUrl) {
                if (bitmap != null) {
                    ImageLoader2.getInstance().display(iv_ad, new ImageOptions.ImageOptionsBuilder()
                            .setSize(adWidth, adWidth * 106 / 375)
                            .setBitmap(bitmap).setCenterCrop(true).build());
                } else {
                    ImageLoader2.getInstance().display(iv_ad, new ImageOptions.ImageOptionsBuilder()
                            .setSize(adWidth, adWidth * 106 / 375)
                            .setUrl(imageUrl).setCenterCrop(true).build());

                }
            }

            @Override
            public void loadUrl(ImageView iv_ad, String imageUrl) {
                ImageLoader2.getInstance().display(iv_ad, new ImageOptions.ImageOptionsBuilder()
                        .setSize(adWidth, adWidth * 106 / 375)
                        .setUrl(imageUrl).setCenterCrop(true).build());
            }
        });
        toponFeedAdLoader.load();
    }

    /**
     * Reads adPositionId, toponPlacementId and placementId at load time, so the setters must be
     * called first.
     */
    public void showFeedAd() {
        if (adContainer == null) {
            return;
        }
        if (!AdSwitchUtil.getInstance().getGlobalState() || AdUtil.isAdClosed()) {
            return;
        }
        // Set visible before the network choice, so the fusion path without an activity and
        // thirdType 0 both leave a visible but empty container.
        adContainer.setVisibility(View.VISIBLE);

        if (AdSdkManager.getInstance().isFusionEnabled()) {
            AppCompatActivity activity = DeviceInfoUtil.getAppCompatActivity(adContainer.getContext());
            if (activity == null) {
                return;
            }
            String adPlaceholderId = "";
            FusionAdFeedTemplateHelper fusionAdFeedTemplateHelper = new FusionAdFeedTemplateHelper(activity, adPlaceholderId);
            // Float division here: with adWidth 990 the height is 279.84, not the 279 used by the
            // other paths.
            fusionAdFeedTemplateHelper.setSize(adWidth, (adWidth * 106) / 375f);
            fusionAdFeedTemplateHelper.loadAd(adContainer);
            return;
        }
        int thirdType = AdSwitchUtil.getInstance().getThirdType(adPositionId);
        String placeholder = "";
        AdUtil.logPlaceholder(thirdType, placeholder);
        // thirdType picks the network: 0 loads nothing, 1 TopOn feed, 2 GroMore banner, and any
        // other value defers to the per-position show type.
        if (thirdType == 0) {
            return;
        } else if (thirdType == 1) {
            //topon feed ad
            showToponFeedAd();
        } else if (thirdType == 2) {
            //gromore banner ad
            showBannerAd();
        } else {
            showSwitchedAd();
        }
    }

    /**
     * Each loader field is nulled after use, so calling release twice does nothing more.
     */
    public void release() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (toponFeedAd != null) {
            toponFeedAd.release();
            toponFeedAd = null;
        }
        adContainer = null;
    }

    public void setPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setToponPlacementId(String toponPlacementId) {
        this.toponPlacementId = toponPlacementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
