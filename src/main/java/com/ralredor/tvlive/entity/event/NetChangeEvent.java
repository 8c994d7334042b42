/*
 * Reports two independent connectivity booleans; both start false and are filled only through
 * setters, so any value left unset reads as false.
 */
package com.ralredor.tvlive.entity.event;

public class NetChangeEvent {

    private boolean isInternetConnect;//是否有网络连接
    private boolean isMobileNetwork;//是否流量网络

    public boolean isInternetConnect() {
        return isInternetConnect;
    }

    public boolean isMobileNetwork() {
        return isMobileNetwork;
    }

    public void setInternetConnect(boolean internetConnect) {
        isInternetConnect = internetConnect;
    }

    public void setMobileNetwork(boolean mobileNetwork) {
        isMobileNetwork = mobileNetwork;
    }
}
