/*
 * A static gateway that the Fusion helpers in this package use to load ads, making sure the SDK is
 * initialized before each request. The Application has to be given through setApplication first.
 * initSdk passes it to FusionAdSDK.init; on success it sets AppConfig.fusionSdkInitialized and
 * reports to AdStatsReporter, and a failure only reports. Each load method calls ensureInitialized
 * and then forwards its arguments unchanged to the matching FusionAdSDK call.
 */
package com.ralredor.tvlive.ad.fusion;

import android.app.Activity;
import android.app.Application;

import com.ralredor.tvlive.AdSdkType;
import com.ralredor.tvlive.AppConfig;
import com.ralredor.tvlive.adsdk.AdStatsReporter;
import com.pelvavik.fusionsdk.FusionAdSDK;
import com.pelvavik.fusionsdk.IFusionAdSDKListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

public class FusionAdLoader {

    /**
     * Set by setApplication; while it is null, ensureInitialized skips init and the load goes to
     * the SDK anyway.
     */
    private static Application application;

    // Lazily initializes the SDK before a load if it is not ready yet
    private static void ensureInitialized() {
        // The flag becomes true only in the success callback, so until that callback has run, each
        // load calls initSdk again.
        if (!AppConfig.fusionSdkInitialized) {
            if (application != null) {
                initSdkSync();
            }
        }
    }

    public static void setApplication(Application application) {
        FusionAdLoader.application = application;
    }


    /**
     * 初始化融合广告
     */
    public static void initSdk() {
        // The success callback is the only place here that sets the AppConfig flag read by
        // ensureInitialized.
        FusionAdSDK.init(application, "YOUR_FUSION_APP_ID", null, new IFusionAdSDKListener() {
            @Override
            public void onSdkInitFail() {
                AdStatsReporter.getInstance().onInitFail(AdSdkType.UNION_FUSION, -1, "init fail");
            }

            @Override
            public void onSdkInitSuccess() {
                AppConfig.fusionSdkInitialized = true;
                AdStatsReporter.getInstance().onInitSuccess(AdSdkType.UNION_FUSION);
            }
        });
    }

    /**
     * Runs initSdk while holding the class lock, so two loaders cannot be inside this method at
     * the same time.
     */
    private synchronized static void initSdkSync() {
        initSdk();
    }

    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener listener) {
        ensureInitialized();
        FusionAdSDK.loadNativeAd(activity, adCode, listener);
    }

    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener listener) {
        ensureInitialized();
        FusionAdSDK.loadNativeExpressAd(activity, adCode, listener);
    }

    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener listener) {
        ensureInitialized();
        FusionAdSDK.loadNativeExpressVideoAd(activity, adCode, listener);
    }

    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener listener) {
        ensureInitialized();
        FusionAdSDK.loadRewardVideoAd(activity, adCode, listener);
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, SplashAd2Listener listener) {
        ensureInitialized();
        FusionAdSDK.loadSplashAd2(activity, adCode, listener);
    }
}
