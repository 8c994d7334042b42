// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): told when
// the SDK's settings have loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
