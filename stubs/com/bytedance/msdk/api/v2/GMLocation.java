// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): a location
// the app may hand to the SDK.
package com.bytedance.msdk.api.v2;

public class GMLocation {
    private final double latitude;
    private final double longitude;

    public GMLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
