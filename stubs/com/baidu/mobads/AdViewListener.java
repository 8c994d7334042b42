// Stand-in for the Baidu ad SDK (com.baidu.mobads, not served, not rebuilt), under the names the app
// calls.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdFailed(String errorCode);

    void onAdReady(AdView adView);

    void onAdShow(JSONObject adContent);

    void onAdClick(JSONObject adContent);

    void onAdClose(JSONObject adContent);

    void onAdSwitch();
}
