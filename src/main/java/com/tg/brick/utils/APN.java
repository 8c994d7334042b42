package com.tg.brick.utils;

/**
 * The kind of network the device is on: none, not yet detected, Wi-Fi, ethernet, or a mobile
 * access point by operator and generation (2G net/wap, 3G, LTE, NR, unknown).
 */
public enum APN {
    UN_DETECT,
    NO_NETWORK,
    WIFI,
    ETHERNET,
    CMNET,
    CMWAP,
    UNINET,
    UNIWAP,
    CTNET,
    CTWAP,
    NET3G,
    WAP3G,
    LTE,
    NR,
    UNKNOWN,
    UNKNOW_WAP
}
