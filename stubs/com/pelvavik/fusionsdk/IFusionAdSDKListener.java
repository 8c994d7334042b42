// Stand-in for the Fusion ad aggregator SDK (com.pelvavik.fusionsdk, not served, not rebuilt):
// told how the SDK start ended.
package com.pelvavik.fusionsdk;

public interface IFusionAdSDKListener {
    void onSdkInitFail();

    void onSdkInitSuccess();
}
