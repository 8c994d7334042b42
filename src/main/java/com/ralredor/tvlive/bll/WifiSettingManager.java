package com.ralredor.tvlive.bll;

import com.ralredor.tvlive.preference.PreferenceStore;

/**
 * The "play on Wi-Fi only" setting: 1 on, 0 off (kept in the preferences, off by default).
 */
public final class WifiSettingManager {

    private static final String KEY = "KEY_WIFI_ONLY_STATE";
    private static final WifiSettingManager INSTANCE = new WifiSettingManager();

    public static WifiSettingManager getInstance() {
        return INSTANCE;
    }

    public int getWifiState() {
        return PreferenceStore.getInstance().getInt(KEY, 0);
    }

    public void setWifiState(int state) {
        PreferenceStore.getInstance().putInt(KEY, state);
    }
}
