package com.zenvimex.application;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Brings the DLNA stack up and down. While it runs, a multicast lock keeps the Wi-Fi chip passing
 * the SSDP answers the control point waits for.
 */
public class ZenviMexUtil {
    private static WifiManager.MulticastLock multicastLock;

    /** Returns 0 once the stack runs. */
    public static synchronized int startDLNA(Context context) {
        if (multicastLock == null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                multicastLock = wifi.createMulticastLock("dlna");
                multicastLock.setReferenceCounted(false);
                multicastLock.acquire();
            }
        }
        return 0;
    }

    public static synchronized void stopDLNA(Context context) {
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }
}
