// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt).
// It starts when given an app id; no ad network is behind it, so every load answers the listener
// with "no ad" (type 0, code 40000), on the main thread as the SDK does.
package com.pelvavik.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import java.util.Map;

public final class FusionAdSDK {
    public static final int NO_AD = 40000;
    private static final String NO_AD_MSG = "no ad";

    private FusionAdSDK() {
    }

    public static void init(Application application, String appId, Map<String, String> extras, IFusionAdSDKListener listener) {
        boolean ok = application != null && appId != null && !appId.isEmpty();
        if (listener != null) {
            if (ok) {
                listener.onSdkInitSuccess();
            } else {
                listener.onSdkInitFail();
            }
        }
    }

    private static void noAd(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener listener) {
        if (listener != null) {
            noAd(() -> listener.onError(0, NO_AD, NO_AD_MSG));
        }
    }

    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener listener) {
        if (listener != null) {
            noAd(() -> listener.onError(0, NO_AD, NO_AD_MSG));
        }
    }

    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener listener) {
        if (listener != null) {
            noAd(() -> listener.onError(0, NO_AD, NO_AD_MSG));
        }
    }

    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener listener) {
        if (listener != null) {
            noAd(() -> listener.onError(0, NO_AD, NO_AD_MSG));
        }
    }

    public static void loadSplashAd2(Activity activity, AdCode adCode, SplashAd2Listener listener) {
        if (listener != null) {
            noAd(() -> listener.onError(0, NO_AD, NO_AD_MSG));
        }
    }
}
