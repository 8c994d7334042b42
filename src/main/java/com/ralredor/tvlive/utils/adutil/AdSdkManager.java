package com.ralredor.tvlive.utils.adutil;

import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;

import org.json.JSONObject;

/**
 * Which ad SDK serves the ad places: the Fusion aggregator when the common config opens it
 * ("open_fusion_ad_sdk" in common_config_v3) and ads are on, else each place's own source.
 */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** True when the ad places go through the Fusion SDK. */
    public boolean isFusionEnabled() {
        if (!AdSwitchUtil.getInstance().getGlobalState()) {
            return false;
        }
        JSONObject commonConfig = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        return commonConfig != null && commonConfig.optBoolean("open_fusion_ad_sdk", false);
    }

    /** True when no ad should be loaded for this user (the ad-free gate, see AdUtil.shouldShowAd). */
    public boolean shouldSkipAd() {
        return !AdUtil.shouldShowAd();
    }
}
