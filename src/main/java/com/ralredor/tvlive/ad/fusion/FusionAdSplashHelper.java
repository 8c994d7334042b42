/*
 * Loads a splash ad for a fixed code id and shows it in a container that the caller supplies.
 * loadSplashAd stores the container, sends onAdRequest, and asks FusionAdLoader for the ad, with
 * the image size in pixels and the express view size in dp. onSplashAdLoad keeps the ad, shows it
 * in the stored container, then reports load success. It also sends onAdReport when the callback
 * is an AdActionListener. Click, show, close and error events go to the same callback.
 */
package com.ralredor.tvlive.ad.fusion;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.GlobalFlags;
import com.ralredor.tvlive.ad.AdSource;
import com.ralredor.tvlive.ad.base.AutoDisposeBaseAD;
import com.ralredor.tvlive.callback.AdActionListener;
import com.ralredor.tvlive.callback.AdEventListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.model.AdCode;

public class FusionAdSplashHelper extends AutoDisposeBaseAD implements SplashAd2Listener {

    /**
     * Has to be set with setCallback before loadSplashAd for onAdRequest to be delivered.
     */
    private AdEventListener callback = null;
    private ViewGroup container;
    private SplashAd2 splashAd;

    public FusionAdSplashHelper(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onAdClicked() {
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (callback != null) {
            callback.onAdSkip();
        }
    }

    @Override
    public void onAdShow() {
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onError(int type, int code, String msg) {
        GlobalFlags.logDebug("FusionAdTag", "onError, type: " + type + ",code: " + code + ",msg:" + msg);
        if (callback != null) {
            callback.onAdError(msg);
        }
    }

    @Override
    public void onSplashAdLoad(SplashAd2 splashAd) {
        // Kept so that destroyAd can release it.
        this.splashAd = splashAd;
        // Uses the container stored by loadSplashAd, so that method must have run on this instance
        // first.
        splashAd.showAd(container);

        if (callback != null) {
            callback.onAdLoadSuccess();
        }
        // The report goes out only when the callback also implements AdActionListener; any
        // exception it throws is swallowed, so the ad already on screen is not disturbed.
        if (callback instanceof AdActionListener) {
            try {
                ((AdActionListener) callback).onAdReport(AdSource.LY, "31037398", "开屏", "");
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    protected boolean loadSplashAd(ViewGroup container, int width, int height) {
        // Stored before the request because onSplashAdLoad reads it.
        this.container = container;

        if (callback != null) {
            callback.onAdRequest();
        }

        AdCode adCode = new AdCode.Builder()
                .setCodeId("31037398")
                .setImgAcceptedSize(width, height)
                .setExpressViewAcceptedSize(UIUtils.px2dip(getActivity(), width), UIUtils.px2dip(getActivity(), height))
                .build();

        FusionAdLoader.loadSplashAd(getActivity(), adCode, this);
        // Returns true once the request is sent; the outcome comes through onSplashAdLoad or
        // onError.
        return true;
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }
}
