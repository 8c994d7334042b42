/*
 * Fills an ad container once a native ad arrives. It inflates a horizontal feed layout at a 16:9
 * size, shows the ad's logo and cover image through ImageLoader2, and registers the inflated
 * target frame with the ad. The constructor stores only the container and activity; its first
 * argument is not kept.
 */
package com.ralredor.tvlive.utils;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ad.fusion.FusionAdFeedRenderHelper;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

class FeedAdRenderer implements FusionAdFeedRenderHelper.OnAdLoadedListener {
    final FragmentActivity activity;
    final AdFrameLayout container;

    FeedAdRenderer(FeedCommonUtil feedCommonUtil, AdFrameLayout container, FragmentActivity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // Before layout the container reports width 0, so the fallback is screen width minus 60dp.
        int viewWidth;
        if (this.container.getWidth() <= 0) {
            viewWidth = UIUtils.getScreenWidth(GlobalApplication.appContext) - UIUtils.dip2px(GlobalApplication.appContext, 60.0f);
        } else {
            viewWidth = this.container.getWidth();
        }
        // Keeps a 16:9 shape with integer division; a width of 1080 gives a height of 607.
        int viewHeight = viewWidth * 9 / 16;
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.view_feed_ad_horizontal, null);
        ViewUtils.addChildWithParams(this.container, inflate, new FrameLayout.LayoutParams(viewWidth, viewHeight));
        FrameLayout targetFrame = (FrameLayout) inflate.findViewById(R.id.fl_target);
        ViewGroup adRoot = (ViewGroup) inflate.findViewById(R.id.fl_ad_root);
        ImageView coverView = (ImageView) inflate.findViewById(R.id.iv_cover);
        ImageView adLogoView = (ImageView) inflate.findViewById(R.id.iv_sign);
        Bitmap adLogo = nativeAd.getAdLogo();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adLogoView.getLayoutParams();
        // Shows the ad logo at two thirds of its bitmap size, so a 60x30 logo is drawn at 40x20;
        // the same size is passed to the loader.
        layoutParams.width = (adLogo.getWidth() * 2) / 3;
        layoutParams.height = (adLogo.getHeight() * 2) / 3;
        adLogoView.setLayoutParams(layoutParams);
        ImageLoader2 logoLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder logoOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        logoOptionsBuilder.bitmap(nativeAd.getAdLogo());
        logoOptionsBuilder.size(layoutParams.width, layoutParams.height);
        logoLoader.display(adLogoView, logoOptionsBuilder.build());
        ViewUtils.setViewSize(coverView, viewWidth, viewHeight);
        ImageLoader2 coverLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder coverOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        coverOptionsBuilder.url(nativeAd.getImageUrl());
        coverOptionsBuilder.size(viewWidth, viewHeight);
        coverLoader.display(coverView, coverOptionsBuilder.build());
        // The ad is registered for interaction before the target frame is made visible.
        nativeAd.registerViewForInteraction(targetFrame, adRoot);
        ViewUtils.showViews(targetFrame);
    }
}
