/*
 * Mutable holder for one snapshot of network details; fields start at placeholders such as
 * APN.UN_DETECT, empty strings and networkType -1.
 */
package com.tg.brick.utils;

import android.net.NetworkInfo;

/**
 * 网络信息的记录相关
 */
public class NetInfo {

    public NetInfo() {
    }

    public APN apn = APN.UN_DETECT;
    public String bssid = "";
    public boolean isWap = false;
    public String networkOperator = "";
    public int networkType = -1;
    public String ssid = "";
    public NetworkInfo networkInfo;
}
