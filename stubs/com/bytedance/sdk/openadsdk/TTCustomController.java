// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served, not rebuilt): what the
// app lets the SDK read from the device. The defaults allow nothing personal.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public TTLocation getTTLocation() {
        return null;
    }
}
