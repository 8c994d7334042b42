/*
 * Holds a list of P2PNeighbor devices together with two status flags, reLoad and isLoaded, which
 * both start false and change only through their setters.
 */
package com.ralredor.tvlive.entity.interactive;

import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;

import java.util.List;

public class InteractiveTvListHeader {
    /**
     * Null until setDeviceList is called, since neither a constructor nor an initializer creates a
     * list, so readers must handle null.
     */
    private List<P2PNeighbor> deviceList;
    private boolean reLoad=false;
    private boolean isLoaded=false;

    public List<P2PNeighbor> getDeviceList() {
        return deviceList;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isReLoad() {
        return reLoad;
    }

    public void setDeviceList(List<P2PNeighbor> deviceList) {
        this.deviceList = deviceList;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void setReLoad(boolean reLoad) {
        this.reLoad = reLoad;
    }
}
