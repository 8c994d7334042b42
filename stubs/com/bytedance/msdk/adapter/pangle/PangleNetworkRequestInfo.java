// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): the fallback
// Pangle slot a splash request uses before the mediation settings arrive.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    private final String appId;
    private final String slotId;

    public PangleNetworkRequestInfo(String appId, String slotId) {
        this.appId = appId;
        this.slotId = slotId;
    }
}
