// Stand-in for the Baidu ad SDK (com.baidu.mobads, not served, not rebuilt), under the names the app
// calls: a() the ad is shown, b() it is dismissed, c() it is clicked.
package com.baidu.mobads;

public interface SplashAdListener {
    void a();

    void b();

    void c();

    void onAdFailed(String reason);
}
