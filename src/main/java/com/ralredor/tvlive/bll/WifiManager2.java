/*
 * Singleton front for a single static WifiService that init creates; until init runs, setState
 * does nothing and getState returns 1.
 */
package com.ralredor.tvlive.bll;

import android.content.Context;

import com.ralredor.tvlive.dal.WifiService;

public class WifiManager2 {
    /**
     * Static and created once by the first init call; contexts passed to later init calls are
     * ignored.
     */
    private static WifiService wifiService;

    private WifiManager2() {
    }

    public static WifiManager2 getInstance() {
        // The holder class is initialized on first use, and the JVM's class initialization creates
        // INSTANCE exactly once.
        return InstanceHolder.INSTANCE;
    }

    public static void init(Context context) {
        if (wifiService == null) {
            wifiService = new WifiService(context);
        }
    }

    public void setState(int state) {
        if (wifiService != null) {
            wifiService.setState(state);
        }
    }

    public int getState() {
        return wifiService == null ? 1 : wifiService.getState();
    }

    private static class InstanceHolder {
        private static final WifiManager2 INSTANCE = new WifiManager2();
    }
}
