// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): what the
// app lets the SDK read from the device. The defaults allow nothing personal.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public String getDevImei() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public GMLocation getTTLocation() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isLimitPersonalAds() {
        return true;
    }

    public boolean appList() {
        return false;
    }
}
