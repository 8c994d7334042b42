// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): loads a splash ad;
// every load answers onSplashAdLoadFail with "no ad", so nothing is ever shown.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdLoadInfo;
import com.bytedance.msdk.api.v2.NoFill;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.ArrayList;
import java.util.List;

public class GMSplashAd {
    private final String adUnitId;
    private GMSplashAdListener listener;
    private final List<AdLoadInfo> loadInfos = new ArrayList<>();

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo fallback, GMSplashAdLoadCallback callback) {
        loadInfos.add(new AdLoadInfo("pangle", String.valueOf(NoFill.error().code), NoFill.error().message));
        if (callback != null) {
            NoFill.post(() -> callback.onSplashAdLoadFail(NoFill.error()));
        }
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAd(ViewGroup container) {
    }

    public List<AdLoadInfo> getAdLoadInfoList() {
        return loadInfos;
    }

    public void destroy() {
        listener = null;
    }
}
