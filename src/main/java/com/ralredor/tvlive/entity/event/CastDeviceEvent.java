/*
 * Wraps one device-info object from the imported casting SDK; it starts null and is filled only
 * through the setter.
 */
package com.ralredor.tvlive.entity.event;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class CastDeviceEvent {

    private LelinkServiceInfo lelinkServiceInfo;

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }
}
