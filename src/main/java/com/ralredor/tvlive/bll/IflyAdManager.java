package com.ralredor.tvlive.bll;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.List;

/**
 * Keeps the last native ad of the iFlytek ad unit for the dialog shown after a successful
 * projection ({@code fragment.ProjectionSuccessFragment}): the ad request, the ad it answered and
 * the address of that ad's image. Until an ad has loaded, the ad and its image are null.
 */
public final class IflyAdManager {
    private static final String TAG = "IflyAdManager";

    private static IFLYNativeAd nativeAd;
    private static NativeADDataRef lastAd;
    private static Uri adImageUri;

    private IflyAdManager() {
    }

    /** Requests one native ad of the ad unit; the first ad answered becomes the last ad. */
    public static synchronized void loadAd(Context context, String adUnitId) {
        nativeAd = new IFLYNativeAd(context.getApplicationContext(), adUnitId, new IFLYNativeListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                synchronized (IflyAdManager.class) {
                    lastAd = ads.get(0);
                    String image = lastAd.getImage();
                    adImageUri = TextUtils.isEmpty(image) ? null : Uri.parse(image);
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                LogUtil.d(TAG, "native ad failed: " + error.getErrorCode() + " " + error.getErrorDescription());
            }
        });
        nativeAd.loadAd(1);
    }

    public static synchronized IFLYNativeAd getNativeAd() {
        return nativeAd;
    }

    public static synchronized NativeADDataRef getLastAd() {
        return lastAd;
    }

    public static synchronized Uri getAdImageUri() {
        return adImageUri;
    }
}
