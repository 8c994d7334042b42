// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt).
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {
    void onSplashAdLoadFail(AdError error);

    void onSplashAdLoadSuccess();

    void onAdLoadTimeout();
}
