/*
 * Shows an ad in a half-width 16:9 container when video playback pauses. The constructor sizes the
 * container. loadAd either renders a fusion feed ad into an inflated layout, when AdSdkManager
 * reports fusion enabled, or reads the pause-ad config and dispatches to loadTopOnPauseAd,
 * loadGroMorePauseAd or the self-ad branch. The self-ad branch picks loadGdtPauseAd or
 * loadTtPauseAd by a second ad show type. playingChecker is handed to the TT and GDT loaders when
 * they are created, so it must be set before loadAd for them to receive it.
 */
package com.ralredor.tvlive.utils.adutil;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.fusion.FusionAdFeedRenderHelper;
import com.ralredor.tvlive.ad.topon.TopOnAdLoader;
import com.ralredor.tvlive.callback.AdEventListener;
import com.ralredor.tvlive.callback.AdImageLoader;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.adutil.gromore.ExitAdGroMoreLoader;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

public class VideoPauseAdLoader {

    private FragmentActivity activity = null;
    private AdFrameLayout adContainer = null;
    private String slotId = "";
    private String adCodeId = "";
    /**
     * Screen width in px; each loader derives its size from half of it.
     */
    private int screenWidth = 0;
    /**
     * Null until setPlayingChecker is called; passed unchanged to the loaders.
     */
    private PlayingStateProvider playingChecker = null;

    public interface PlayingStateProvider {
        boolean isPlaying();
    }

    public VideoPauseAdLoader(FragmentActivity activity, AdFrameLayout adContainer, String slotId, String adCodeId, int screenWidth) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.slotId = slotId;
        this.adCodeId = adCodeId;
        this.screenWidth = screenWidth;
        // Half the screen at 16:9: a 1080 px screen gives 540 x 303 px with integer division.
        int adW = (int) (screenWidth / 2.0f);
        int adH = adW * 9 / 16;
        // Existing layout params are resized in place; a container without params gets a new
        // ViewGroup.LayoutParams.
        if (adContainer.getLayoutParams() != null) {
            adContainer.getLayoutParams().width = adW;
            adContainer.getLayoutParams().height = adH;
        } else {
            adContainer.setLayoutParams(new ViewGroup.LayoutParams(adW, adH));
        }
    }

    /**
     * 加载头条暂停广告
     */
    private void loadTtPauseAd() {
        // The container is made visible before loading; adCodeId goes in as the slot while the
        // code id is fixed.
        adContainer.setVisibility(View.VISIBLE);
        AdExpressLoader loader = new AdExpressLoader(activity, adContainer);
        loader.reportEvent("commonfeed_ad_show", "commonfeed_ad_click", "播放暂停");
        loader.setAdCodeId("945077631");
        loader.setAdSlot(adCodeId);
        // Only the width is given, as half the screen in dp; the height argument is 0.
        loader.setExpressSize(DisplayUtil.pxToDp(activity, screenWidth / 2.0f), 0);
        loader.setVideoPlayer(playingChecker);
        loader.loadAd();
    }

    /**
     * 加载广点通暂停广告
     */
    private void loadGdtPauseAd() {
        adContainer.setVisibility(View.VISIBLE);
        // Uses a fixed id plus slotId and sets only the width in dp.
        GdtFeedAdLoader gdtLoader = new GdtFeedAdLoader(activity, adContainer, "1031701236075446", slotId);
        gdtLoader.onExtraInfo("commonfeed_ad_show", "commonfeed_ad_click", "播放暂停");
        gdtLoader.setAdWidth(DisplayUtil.pxToDp(activity, screenWidth / 2.0f));
        gdtLoader.setLoadCallback(playingChecker);
        gdtLoader.loadAd();
    }

    /**
     * 加载gorMore暂停广告
     */
    private void loadGroMorePauseAd() {
        // Sizes here are in dp, with the height at 9/16 of the dp width; unlike the TT and GDT
        // paths, this one does not make the container visible itself.
        int imageW = DisplayUtil.pxToDp(activity, screenWidth / 2.0f);
        int imageH = imageW * 9 / 16;
        ExitAdGroMoreLoader groMoreLoader = new ExitAdGroMoreLoader();
        groMoreLoader.setImageWidth(imageW);
        groMoreLoader.setImageHeight(imageH);
        groMoreLoader.setCodeId("102158181");
        groMoreLoader.loadAd(adContainer);
    }

    /**
     * 加载TopOn暂停广告
     */
    private void loadTopOnPauseAd() {
        TopOnAdLoader wrapper = new TopOnAdLoader();
        // Sizes here stay in px; the image callback below captures minW and minH, so its images
        // load at the same size.
        int minW = (int) (screenWidth / 2.0f);
        int minH = minW * 9 / 16;
        wrapper.setPlacementId("b634936cee684e");
        wrapper.setWidth(minW);
        wrapper.setHeight(minH);
        wrapper.setContainer(adContainer);
        wrapper.setImageCallback(new AdImageLoader() {
            @Override
            public void loadBitmap(ImageView adImageView, Bitmap bitmap, String str) {
                // A supplied bitmap is preferred and the URL is used only when it is null; both
                // are center-cropped.
                if (bitmap != null) {
                    ImageLoader2.getInstance().load(adImageView, new ImageOptions.ImageOptionsBuilder().setSize(minW, minH).setBitmap(bitmap).setCenterCrop(true).build());
                } else {
                    ImageLoader2.getInstance().load(adImageView, new ImageOptions.ImageOptionsBuilder().setSize(minW, minH).setUrl(str).setCenterCrop(true).build());
                }
            }

            @Override
            public void loadUrl(ImageView adImageView, String str) {
                ImageLoader2.getInstance().load(adImageView, new ImageOptions.ImageOptionsBuilder().setSize(minW, minH).setUrl(str).setCenterCrop(true).build());
            }

        });
        wrapper.load();
    }


    public void loadAd() {
        if (AdSdkManager.getInstance().isFusionEnabled()) {
            FusionAdFeedRenderHelper fusionAdFeedRenderHelper = new FusionAdFeedRenderHelper(activity, "31037423");
            // Runs for a delivered ad: inflates the fusion item layout into the container, sizes
            // the close view from the logo, loads the logo and poster, then registers adLayoutView
            // with iconInfoLayout for interaction.
            fusionAdFeedRenderHelper.setListener((ad) -> {
                View adLayout = LayoutInflater.from(activity).inflate(R.layout.ad_fusion_feed_list_item, null);
                ViewUtils.addChild(adContainer, adLayout);
                FrameLayout adLayoutView = adLayout.findViewById(R.id.adLayout);
                ViewGroup iconInfoLayout = adLayout.findViewById(R.id.icon_info_layout);
                ImageView mainPosterView = adLayout.findViewById(R.id.ad_main_poster);
                ImageView mImageClose = adLayout.findViewById(R.id.iv_ad_bubble_close);
                Bitmap bitmap = ad.getAdLogo();
                FrameLayout.LayoutParams logoPams = (FrameLayout.LayoutParams) mImageClose.getLayoutParams();
                // The close view is two-thirds of the logo bitmap: a 60 x 30 logo gives 40 x 20;
                // the cast requires a FrameLayout parent.
                logoPams.width = bitmap.getWidth() * 2 / 3;
                logoPams.height = bitmap.getHeight() * 2 / 3;
                mImageClose.setLayoutParams(logoPams);
                ImageLoader2.getInstance().load(mImageClose, new ImageOptions.ImageOptionsBuilder().setBitmap(ad.getAdLogo()).setSize(logoPams.width, logoPams.height).build());
                ImageLoader2.getInstance().load(mainPosterView, new ImageOptions.ImageOptionsBuilder().setUrl(ad.getImageUrl()).build());
                ad.registerViewForInteraction(adLayoutView, iconInfoLayout);
                ViewUtils.showViews(adLayoutView);
            });
            fusionAdFeedRenderHelper.setCallback(new AdEventListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdSkip() {
                }

                @Override
                public void onStartRequest() {

                }

                @Override
                public void onAdRequestError(String code) {
                    // A failed request clears and hides the container, so no empty space stays on
                    // screen.
                    ViewUtils.removeAllChildViews(adContainer);
                    ViewUtils.hideViews(adContainer);
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdRequestSuccess() {

                }

                @Override
                public void onRequestSelfAd() {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onShowImage(ImageView imageView, String imgUrl, int width, int height) {

                }

                @Override
                public void onProgress(long allTime, long playTime) {

                }

                @Override
                public void playError() {

                }
            });
            fusionAdFeedRenderHelper.loadAd(adContainer);
        } else {
            // 1 and 2 pick loadTopOnPauseAd and loadGroMorePauseAd, 0 loads nothing, and every
            // other value reaches the self-ad branch, where 4 differs only in its toast text.
            int pauseFlow = AdSwitchUtil.getInstance().getVideoPauseAdConfig();
            if (pauseFlow == 1) {// 走TopOn
                ToastUtil.show("TopOn暂停信息流广告展示");
                LogUtil.debug("VideoPauseAdLoadFlow", "load topOn------------->");
                loadTopOnPauseAd();
            } else if (pauseFlow == 2) {// 走gorMore
                ToastUtil.show("暂停信息流广告实时加载->gorMore");
                LogUtil.debug("VideoPauseAdLoadFlow", "load groMore------------->");
                loadGroMorePauseAd();
            } else if (pauseFlow == 0) {
                ToastUtil.show("频道信息流广告不展示");
                LogUtil.debug("VideoPauseAdLoadFlow", "load no ad------------->");
                // 无广告类型
            } else {
                if (pauseFlow == 4) {// 自有暂停信息流
                    ToastUtil.show("自有暂停信息流广告展示");
                } else {
                    ToastUtil.show("暂停信息流广告无效场景兜底: 自有广告展示");
                }
                // 自有广告类型: 广点通、穿山甲
                int selfAdType = AdSwitchUtil.getInstance().getAdShowType("ysxxl-bfzt");
                // The log names one source for 1 and the other for any other value, but only 1 and
                // 2 load an ad; any other value just logs an error.
                AdUtil.logAdSource("暂停信息流", 1 == selfAdType ? "广点通" : "穿山甲");
                LogUtil.debug("VideoPauseAdLoadFlow", "load self ad type------------->" + selfAdType);
                if (selfAdType == 1) {// 广点通
                    LogUtil.debug("VideoPauseAdLoadFlow", "load self ad type: gdt------------->");
                    loadGdtPauseAd();
                } else if (selfAdType == 2) {// 穿山甲
                    LogUtil.debug("VideoPauseAdLoadFlow", "load self ad type: tt------------->");
                    loadTtPauseAd();
                } else {
                    LogUtil.debug("VideoPauseAdLoadFlow", "load self ad error------------->");
                }
            }
        }
    }

    /**
     * 设置播放状态监听
     */
    public void setPlayingChecker(PlayingStateProvider checker) {
        // Read only when loadTtPauseAd or loadGdtPauseAd creates its loader, so it must be set
        // before loadAd.
        playingChecker = checker;
    }
}
