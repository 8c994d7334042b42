/*
 * Gson-mapped tab bar configuration: per-tab icon strings, tab colours, short video home
 * placement, and two gated content switches. The sv_* and wz_* triples of state, channel and
 * version each feed isConfigOpen. That method decides visibility by comparing "#"-separated lists
 * against the running app's channel and the version string from DeviceInfoUtil. The 1-based
 * sv_home indices are converted to 0-based values by their getters, and addShortType checks that
 * the home entry is configured before those values are used.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.google.gson.annotations.SerializedName;

public class TabConfig {

    /**
     * Icon strings for each tab, with a separate _n field per tab, passed through unchanged by
     * plain getters.
     */
    private String tab_shortvideo;
    private String tab_shortvideo_n;
    private String tab_home;
    private String tab_home_n;
    private String tab_mgTV;
    private String tab_mgTV_n;
    private String tab_coin;
    private String tab_coin_n;
    private String tab_News;
    private String tab_News_n;
    private String tab_Vip;
    private String tab_Vip_n;
    private String tab_usercenter;
    private String tab_usercenter_n;
    private String tab_ctrl;
    private String tab_ctrl_n;
    /**
     * Inputs to isSvContentShow. A switch state missing from the JSON stays 0, which isConfigOpen
     * treats as forced off.
     */
    private String sv_channel;
    private int sv_switch_state;
    private String sv_version;
    /**
     * Inputs to isCoinTabContentShow, with the same 0 default and forced-off behaviour as the sv_*
     * triple.
     */
    private String wz_channel;
    private int wz_switch_state;
    private String wz_version;
    /**
     * These annotations map snake_case JSON colour keys onto camelCase fields.
     */
    @SerializedName("tab_vip_color")
    private String tabVipColor;
    @SerializedName("tab_nightcolor_select")
    private String tabNightColor;
    @SerializedName("tab_mg_tv_color")
    private String tabMgTvColor;
    @SerializedName("tab_coincolor_select")
    private String tabCoinColor;
    @SerializedName("tab_titlecolor_select")
    private String tabSelectColor;
    @SerializedName("tab_titlecolor_unselect")
    private String tabUnSelectColor;

    /**
     * Coin tab icon, gating and switch values, each exposed only through plain getters and
     * setters.
     */
    private String tab_coin_coinIcon;
    private String tab_coin_version;
    private String tab_coin_cornucopiaIcon;
    private String tab_coin_channel;
    private boolean tab_coin_switch;

    /**
     * The class has a no-arg constructor, so Gson keeps this initializer's value when the key is
     * absent; the same applies to shortvideo_switch (true) and tab_switch (false).
     */
    private String sv_home_title = "短视频";

    private String sv_home_cateId;
    private boolean sv_home_tt_switch;
    private String sv_home_tt_name;
    /**
     * Both indices are 1-based in the config; their getters subtract one.
     */
    private int sv_home_index;
    private int sv_home_tt_index;
    private boolean sv_home_switch;
    private boolean shortvideo_switch = true;
    private boolean tab_switch = false;

    // state 0/1 forces off/on; otherwise open unless the current channel and version are listed
    private boolean isConfigOpen(int state, String channel, String version) {
        // Any state other than 0 or 1 falls through to the list matching below.
        boolean open = false;
        boolean channelFlag = false;
        if (state == 0 || state == 1) {
            open = state == 1;
        } else {
            try {
                // A null channel makes split throw; the exception is caught and channelFlag stays
                // false.
                String[] channels = channel.split("#");
                for (String t : channels) {
                    if (TextUtils.equals(t, GlobalApplication.appChannel)) {
                        channelFlag = true;
                        break;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            boolean versionFlag = false;
            if (!TextUtils.isEmpty(version)) {
                try {
                    String[] versions = version.split("#");
                    for (String t : versions) {
                        // The current version string is fetched again for each list element and
                        // compared exactly, with no numeric ordering.
                        if (TextUtils.equals(t, DeviceInfoUtil.getVersionCodeStr(GlobalApplication.getAppInstance()))) {
                            versionFlag = true;
                            break;
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // Both lists set: closed only when channel and version both match. Example: channel
            // "a#b", version "105", app channel "b", current version "104" gives open = !(true &&
            // false) = true.
            if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(version)) {
                open = !(channelFlag && versionFlag);
            } else if (!TextUtils.isEmpty(channel)) {
                open = !channelFlag;
            } else {
                open = !versionFlag;
            }
        }
        return open;
    }

    /**
     * True only when the home switch is on, the 1-based index is at least 1, and a category id is
     * present. Check this before using getSv_home_index.
     */
    public boolean addShortType() {
        return isSv_home_switch() && sv_home_index > 0 && !TextUtils.isEmpty(sv_home_cateId);
    }

    public String getSv_channel() {
        return sv_channel;
    }

    public String getSv_home_cateId() {
        return sv_home_cateId;
    }

    public int getSv_home_index() {
        // Converts the 1-based config value to 0-based: 1 gives 0, and an unset 0 gives -1.
        return (sv_home_index - 1);
    }

    public String getSv_home_title() {
        return sv_home_title;
    }

    public int getSv_home_tt_index() {
        // Same 1-based to 0-based shift as getSv_home_index, so an unset value returns -1 and
        // there is no guard method.
        return (sv_home_tt_index - 1);
    }

    public String getSv_home_tt_name() {
        // Falls back to the same default string as sv_home_title when the configured name is null
        // or empty.
        return TextUtils.isEmpty(sv_home_tt_name) ? "短视频" : sv_home_tt_name;
    }

    public int getSv_switch_state() {
        return sv_switch_state;
    }

    public String getSv_version() {
        return sv_version;
    }

    public String getTabCoinColor() {
        return tabCoinColor;
    }

    public String getTabMgTvColor() {
        return tabMgTvColor;
    }

    public String getTabNightColor() {
        return tabNightColor;
    }

    public String getTabSelectColor() {
        return tabSelectColor;
    }

    public String getTabUnSelectColor() {
        return tabUnSelectColor;
    }

    public String getTabVipColor() {
        return tabVipColor;
    }

    public String getTab_News() {
        return tab_News;
    }

    public String getTab_News_n() {
        return tab_News_n;
    }

    public String getTab_Vip() {
        return tab_Vip;
    }

    public String getTab_Vip_n() {
        return tab_Vip_n;
    }

    public String getTab_coin() {
        return tab_coin;
    }

    public String getTab_coin_channel() {
        return tab_coin_channel;
    }

    public String getTab_coin_coinIcon() {
        return tab_coin_coinIcon;
    }

    public String getTab_coin_cornucopiaIcon() {
        return tab_coin_cornucopiaIcon;
    }

    public String getTab_coin_n() {
        return tab_coin_n;
    }

    public String getTab_coin_version() {
        return tab_coin_version;
    }

    public String getTab_ctrl() {
        return tab_ctrl;
    }

    public String getTab_ctrl_n() {
        return tab_ctrl_n;
    }

    public String getTab_home() {
        return tab_home;
    }

    public String getTab_home_n() {
        return tab_home_n;
    }

    public String getTab_mgTV() {
        return tab_mgTV;
    }

    public String getTab_mgTV_n() {
        return tab_mgTV_n;
    }

    public String getTab_shortvideo() {
        return tab_shortvideo;
    }

    public String getTab_shortvideo_n() {
        return tab_shortvideo_n;
    }

    public String getTab_usercenter() {
        return tab_usercenter;
    }

    public String getTab_usercenter_n() {
        return tab_usercenter_n;
    }

    public String getWz_channel() {
        return wz_channel;
    }

    public int getWz_switch_state() {
        return wz_switch_state;
    }

    public String getWz_version() {
        return wz_version;
    }

    public boolean isCoinTabContentShow() {
        // Applies the wz_* state, channel and version to the shared gating rule.
        return isConfigOpen(getWz_switch_state(), getWz_channel(), getWz_version());
    }

    public boolean isShortvideo_switch() {
        return shortvideo_switch;
    }

    public boolean isSvContentShow() {
        // Applies the sv_* state, channel and version to the shared gating rule.
        return isConfigOpen(getSv_switch_state(), getSv_channel(), getSv_version());
    }

    public boolean isSv_home_switch() {
        return sv_home_switch;
    }

    public boolean isSv_home_tt_switch() {
        return sv_home_tt_switch;
    }

    public boolean isTab_coin_switch() {
        return tab_coin_switch;
    }

    public boolean isTab_switch() {
        return tab_switch;
    }

    public void setShortvideo_switch(boolean shortvideo_switch) {
        this.shortvideo_switch = shortvideo_switch;
    }

    public void setSv_channel(String sv_channel) {
        this.sv_channel = sv_channel;
    }

    public void setSv_home_cateId(String sv_home_cateId) {
        this.sv_home_cateId = sv_home_cateId;
    }

    public void setSv_home_index(int sv_home_index) {
        this.sv_home_index = sv_home_index;
    }

    public void setSv_home_switch(boolean sv_home_switch) {
        this.sv_home_switch = sv_home_switch;
    }

    public void setSv_home_title(String sv_home_title) {
        this.sv_home_title = sv_home_title;
    }

    public void setSv_home_tt_index(int sv_home_tt_index) {
        this.sv_home_tt_index = sv_home_tt_index;
    }

    public void setSv_home_tt_name(String sv_home_tt_name) {
        this.sv_home_tt_name = sv_home_tt_name;
    }

    public void setSv_home_tt_switch(boolean sv_home_tt_switch) {
        this.sv_home_tt_switch = sv_home_tt_switch;
    }

    public void setSv_switch_state(int sv_switch_state) {
        this.sv_switch_state = sv_switch_state;
    }

    public void setSv_version(String sv_version) {
        this.sv_version = sv_version;
    }

    public void setTabCoinColor(String tabCoinColor) {
        this.tabCoinColor = tabCoinColor;
    }

    public void setTabMgTvColor(String tabMgTvColor) {
        this.tabMgTvColor = tabMgTvColor;
    }

    public void setTabNightColor(String tabNightColor) {
        this.tabNightColor = tabNightColor;
    }

    public void setTabSelectColor(String tabSelectColor) {
        this.tabSelectColor = tabSelectColor;
    }

    public void setTabUnSelectColor(String tabUnSelectColor) {
        this.tabUnSelectColor = tabUnSelectColor;
    }

    public void setTabVipColor(String tabVipColor) {
        this.tabVipColor = tabVipColor;
    }

    public void setTab_News(String tab_News) {
        this.tab_News = tab_News;
    }

    public void setTab_News_n(String tab_News_n) {
        this.tab_News_n = tab_News_n;
    }

    public void setTab_Vip(String tab_Vip) {
        this.tab_Vip = tab_Vip;
    }

    public void setTab_Vip_n(String tab_Vip_n) {
        this.tab_Vip_n = tab_Vip_n;
    }

    public void setTab_coin(String tab_coin) {
        this.tab_coin = tab_coin;
    }

    public void setTab_coin_channel(String tab_coin_channel) {
        this.tab_coin_channel = tab_coin_channel;
    }

    public void setTab_coin_coinIcon(String tab_coin_coinIcon) {
        this.tab_coin_coinIcon = tab_coin_coinIcon;
    }

    public void setTab_coin_cornucopiaIcon(String tab_coin_cornucopiaIcon) {
        this.tab_coin_cornucopiaIcon = tab_coin_cornucopiaIcon;
    }

    public void setTab_coin_n(String tab_coin_n) {
        this.tab_coin_n = tab_coin_n;
    }

    public void setTab_coin_switch(boolean tab_coin_switch) {
        this.tab_coin_switch = tab_coin_switch;
    }

    public void setTab_coin_version(String tab_coin_version) {
        this.tab_coin_version = tab_coin_version;
    }

    public void setTab_ctrl(String tab_ctrl) {
        this.tab_ctrl = tab_ctrl;
    }

    public void setTab_ctrl_n(String tab_ctrl_n) {
        this.tab_ctrl_n = tab_ctrl_n;
    }

    public void setTab_home(String tab_home) {
        this.tab_home = tab_home;
    }

    public void setTab_home_n(String tab_home_n) {
        this.tab_home_n = tab_home_n;
    }

    public void setTab_mgTV(String tab_mgTV) {
        this.tab_mgTV = tab_mgTV;
    }

    public void setTab_mgTV_n(String tab_mgTV_n) {
        this.tab_mgTV_n = tab_mgTV_n;
    }

    public void setTab_shortvideo(String tab_shortvideo) {
        this.tab_shortvideo = tab_shortvideo;
    }

    public void setTab_shortvideo_n(String tab_shortvideo_n) {
        this.tab_shortvideo_n = tab_shortvideo_n;
    }

    public void setTab_switch(boolean tab_switch) {
        this.tab_switch = tab_switch;
    }

    public void setTab_usercenter(String tab_usercenter) {
        this.tab_usercenter = tab_usercenter;
    }

    public void setTab_usercenter_n(String tab_usercenter_n) {
        this.tab_usercenter_n = tab_usercenter_n;
    }

    public void setWz_channel(String wz_channel) {
        this.wz_channel = wz_channel;
    }

    public void setWz_switch_state(int wz_switch_state) {
        this.wz_switch_state = wz_switch_state;
    }

    public void setWz_version(String wz_version) {
        this.wz_version = wz_version;
    }
}
