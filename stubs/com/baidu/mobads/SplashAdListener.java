// Stand-in for the Baidu ad SDK (com.baidu.mobads, not served, not rebuilt), under the names the app
// calls.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdClick();

    void onAdFailed(String reason);
}
