package com.ralredor.tvlive.utils.config;

import com.ralredor.tvlive.utils.CopyWritingManager;

import org.json.JSONObject;

/**
 * The titles of the home bottom tabs as the server's copy-writing document sets them (action
 * "home_tab_text"); a title it leaves out is "" and the built-in one stays.
 */
public class HomeTabTextConfig {

    private static final HomeTabTextConfig INSTANCE = new HomeTabTextConfig();

    public static HomeTabTextConfig getInstance() {
        return INSTANCE;
    }

    private String text(String key) {
        JSONObject config = CopyWritingManager.getInstance().getActionObject("home_tab_text", false);
        return config == null ? "" : config.optString(key, "");
    }

    public String getHomeText() {
        return text("home");
    }

    public String getShortVideoText() {
        return text("shortvideo");
    }

    public String getVoiceText() {
        return text("voice");
    }

    public String getUserText() {
        return text("user");
    }

    public String getMgTvText() {
        return text("mgtv");
    }

    public String getVipText() {
        return text("vip");
    }

    public String getNewsText() {
        return text("news");
    }
}
