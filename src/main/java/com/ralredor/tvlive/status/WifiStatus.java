package com.ralredor.tvlive.status;

public class WifiStatus {
    /**
     * WIFI 断开连接
     */
    public static String WIFI_STATUS_DISCONNECT = "WIFI_STATUS_DISCONNECT";
    /**
     * These two start as null; only the disconnect status has a value.
     */
    public static String WIFI_STATUS_CONNECT;
    public static String WIFI_STATUS_ENABLE;
    /**
     * The last connectivity state NetworkConnectChangedReceiver saw; null before its first broadcast.
     */
    public static String wifiDisconnect;
}
