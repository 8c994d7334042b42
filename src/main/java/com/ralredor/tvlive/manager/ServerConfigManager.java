package com.ralredor.tvlive.manager;

import android.text.TextUtils;

import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.entity.ConfigGuideAdData;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The guide-ad config of the server (the cast-guide and home ads, the feedback group): the last
 * answer is kept under "key_guide_ad_config", which the settings page reads too, and fetched
 * again once a run.
 */
public class ServerConfigManager {

    static final String KEY_GUIDE_AD_CONFIG = "key_guide_ad_config";
    /** The name of the config document on the server. */
    static final String DOC_GUIDE_AD = "guide_ad_config";

    private static final AtomicBoolean fetched = new AtomicBoolean(false);

    private ServerConfigManager() {
    }

    /** The kept config's data, null before the first answer; starts this run's fetch. */
    public static ConfigGuideAdData.Action.Data getGuideAdConfigData() {
        if (fetched.compareAndSet(false, true)) {
            ApiRequester.getInstance().loadAsync(DOC_GUIDE_AD, KEY_GUIDE_AD_CONFIG, str -> {
                if (parse(str) != null) {
                    PreferenceStore.getInstance().putString(KEY_GUIDE_AD_CONFIG, str);
                }
            });
        }
        return parse(PreferenceStore.getInstance().getStringOr(KEY_GUIDE_AD_CONFIG, ""));
    }

    private static ConfigGuideAdData.Action.Data parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ConfigGuideAdData config = GsonUtil.getInstance().fromJson(json, ConfigGuideAdData.class);
            List<ConfigGuideAdData.Action> actions = config != null ? config.getActions() : null;
            return actions != null && !actions.isEmpty() ? actions.get(0).getData() : null;
        } catch (Exception e) {
            LogUtil.i(e);
            return null;
        }
    }
}
