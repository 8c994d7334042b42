/*
 * Holds a switch configuration, mapped from JSON by Gson as the @SerializedName annotation shows,
 * that decides which optional features may be enabled on this install. Most entries come as a
 * boolean switch plus a channel string, and often a version-code string. The derived state methods
 * combine them through DeviceInfoUtil.isChannelAllowed and isVersionAllowed, so each result
 * depends on both this object and those device-side checks. getNew builds a fallback instance
 * flagged as default, whose field initializers supply the baseline values, and the other getters
 * and setters simply pass values through.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonSwitchEntity implements Serializable {
    /**
     * Channel and version-code strings read by getShanhuConfig; this pair has no switch field of
     * its own.
     */
    private String shanhu_channel, shanhu_codes;

    /**
     * Starts true, so the three Gromore state methods can pass their first check even when the
     * JSON omits this key. When Gson builds the object through the implicit no-argument
     * constructor, missing keys keep these initial values.
     */
    private boolean gromore_switch = true;

    private String gromore_splash_channel;

    private String gromore_splash_version;

    private String gromore_stream_channel;

    private String gromore_stream_version;

    private String gromore_exit_channel;

    private String gromore_exit_version;

    /**
     * True only for instances built by getNew, which lets callers tell the fallback configuration
     * apart from a parsed one; a parsed object keeps false unless the JSON sets it.
     */
    private boolean isDefault = false;

    /**
     * getYlStatu does not read this field; it reads haoTu_channel instead. This value is only
     * exposed through its getter and setter.
     */
    private String haoTu_channels_android;

    private String topon_channels;
    private String topon_codes;

    private String um_ad_code;
    private String um_ad_channel;

    /**
     * Gate for getYlStatu; it defaults to false, so that method returns false unless the switch
     * arrives as true.
     */
    private boolean haoTu_switch_android = false;
    private String haoTu_vercode_new;

    private String haoTu_channel;

    /**
     * ks_switch and ks_channel are plain values with no derived method here, so callers must
     * combine them themselves.
     */
    private boolean ks_switch;

    private String ks_channel;

    private boolean webpreload_switch;

    /**
     * Maps the JSON key switch_ireader onto this field, whose Java name differs from the key.
     */
    @SerializedName(value = "switch_ireader")
    private boolean IReaderSwitch = false;

    /**
     * The value 15 applies when the key is never set; no range is enforced on this value.
     */
    private int splash_maxtime = 15;

    /**
     * Boolean flag separate from the int exitPreLoad below; the two are read through different
     * getters and never combined here.
     */
    private boolean exit_proload;

    private String exit_prop;

    private boolean home_interaction = true;

    /**
     * Gate for getBxmFarmConfig; it is false by default, so no BxmFarm is produced until the
     * switch is turned on.
     */
    private boolean bxm_switch = false;
    private String bxm_channel;
    private String bxm_name;
    private String bxm_icon;

    /**
     * Gate for getXmShow; as a primitive with no initializer, it starts false.
     */
    private boolean xm_switch;
    private String xm_channel;
    private String xm_name;
    private String xm_icon;

    private boolean tp_linkUp = true;

    private boolean lr_switch = false;

    /**
     * The lr_ channel and code strings start as "" rather than null, except lr_stream_channel and
     * lr_stream_code, which start null.
     */
    private String lr_splash_channel = "";

    private String lr_splash_code = "";

    private String lr_feed_channel = "";

    private String lr_feed_code = "";

    private String lr_exit_channel = "";

    private String lr_exit_code = "";

    /**
     * Read only through isExitPreLoad, which treats any positive value as on.
     */
    private int exitPreLoad;

    private String lr_stream_channel, lr_stream_code;

    /**
     * Builds the fallback configuration. All field initializers apply, such as gromore_switch true
     * and splash_maxtime 15, and isDefault is set to true.
     */
    public static CommonSwitchEntity getNew() {
        CommonSwitchEntity entity = new CommonSwitchEntity();
        entity.setDefault(true);
        return entity;
    }

    /**
     * Returns null when bxm_switch is false or the bxm channel check fails, so callers must handle
     * null. Otherwise it builds a new BxmFarm on each call from the current name and icon and does
     * not cache it.
     */
    public BxmFarm getBxmFarmConfig() {
        if (!isBxm_switch()) {
            return null;
        }
        if (!DeviceInfoUtil.isChannelAllowed(getBxm_channel(), null)) {
            return null;
        }
        BxmFarm bxmFarm = new BxmFarm();
        bxmFarm.setName(getBxm_name());
        bxmFarm.setIcon(getBxm_icon());
        return bxmFarm;
    }

    public String getBxm_channel() {
        return bxm_channel;
    }

    public String getBxm_icon() {
        return bxm_icon;
    }

    public String getBxm_name() {
        return bxm_name;
    }

    public String getExit_prop() {
        return exit_prop;
    }

    /**
     * Three-step gate shared by the exit, splash and stream variants. The Gromore switch must be
     * on, then the matching channel must pass isChannelAllowed, and the result is then the version
     * check on the matching version string with "," as the second argument. For example, with the
     * switch true and the channel allowed, the version check alone decides the answer.
     */
    public boolean getGromoreExitState() {
        if (!isGromore_switch()) {
            return false;
        }
        if (!DeviceInfoUtil.isChannelAllowed(getGromore_exit_channel(), null)) {
            return false;
        }
        return DeviceInfoUtil.isVersionAllowed(getGromore_exit_version(), ",");
    }

    /**
     * Same gate as getGromoreExitState, using the splash channel and version strings.
     */
    public boolean getGromoreSplashState() {
        if (!isGromore_switch()) {
            return false;
        }
        if (!DeviceInfoUtil.isChannelAllowed(getGromore_splash_channel(), null)) {
            return false;
        }
        return DeviceInfoUtil.isVersionAllowed(getGromore_splash_version(), ",");
    }

    /**
     * Same gate as getGromoreExitState, using the stream channel and version strings.
     */
    public boolean getGromoreStreamState() {
        if (!isGromore_switch()) {
            return false;
        }
        if (!DeviceInfoUtil.isChannelAllowed(getGromore_stream_channel(), null)) {
            return false;
        }
        return DeviceInfoUtil.isVersionAllowed(getGromore_stream_version(), ",");
    }

    public String getGromore_exit_channel() {
        return gromore_exit_channel;
    }

    public String getGromore_exit_version() {
        return gromore_exit_version;
    }

    public String getGromore_splash_channel() {
        return gromore_splash_channel;
    }

    public String getGromore_splash_version() {
        return gromore_splash_version;
    }

    public String getGromore_stream_channel() {
        return gromore_stream_channel;
    }

    public String getGromore_stream_version() {
        return gromore_stream_version;
    }

    public String getHaoTu_channel() {
        return haoTu_channel;
    }

    public String getHaoTu_channels_android() {
        return haoTu_channels_android;
    }

    public String getHaoTu_vercode_new() {
        return haoTu_vercode_new;
    }

    public String getKs_channel() {
        return ks_channel;
    }

    public String getLive_tt_channel() {
        return live_tt_channel;
    }

    /**
     * Returns true when live_tt_switch is off, when the channel or code is null or empty, or when
     * either the channel check or the version check passes. It returns false only if the switch is
     * on, both strings are non-empty, and both checks fail. The version check here receives null,
     * not ",", as the second argument.
     */
    public boolean getLive_tt_close() {
        if (!live_tt_switch) {
            return true;
        }

        return TextUtils.isEmpty(getLive_tt_channel()) || TextUtils.isEmpty(getLive_tt_code()) || DeviceInfoUtil.isChannelAllowed(getLive_tt_channel(), null)
                || DeviceInfoUtil.isVersionAllowed(getLive_tt_code(), null);
    }

    public String getLive_tt_code() {
        return live_tt_code;
    }

    public String getLr_exit_channel() {
        return lr_exit_channel;
    }

    public String getLr_exit_code() {
        return lr_exit_code;
    }

    public String getLr_feed_channel() {
        return lr_feed_channel;
    }

    public String getLr_feed_code() {
        return lr_feed_code;
    }

    public String getLr_splash_channel() {
        return lr_splash_channel;
    }

    public String getLr_splash_code() {
        return lr_splash_code;
    }

    public String getLr_stream_channel() {
        return lr_stream_channel;
    }

    public String getLr_stream_code() {
        return lr_stream_code;
    }

    public String getNovel_tt_channel() {
        return novel_tt_channel;
    }

    /**
     * Same rule as getLive_tt_close, applied to the novel_tt switch, channel and code.
     */
    public boolean getNovel_tt_close() {
        if (!novel_tt_switch) {
            return true;
        }

        return TextUtils.isEmpty(getNovel_tt_channel()) || TextUtils.isEmpty(getNovel_tt_code()) || DeviceInfoUtil.isChannelAllowed(getNovel_tt_channel(), null)
                || DeviceInfoUtil.isVersionAllowed(getNovel_tt_code(), null);
    }

    public String getNovel_tt_code() {
        return novel_tt_code;
    }

    /**
     * No switch field is consulted: the result is true only when both the channel check and the
     * version check pass. The && skips the version check once the channel check fails.
     */
    public boolean getShanhuConfig() {
        return DeviceInfoUtil.isChannelAllowed(getShanhu_channel(), null) && DeviceInfoUtil.isVersionAllowed(getShanhu_codes(), ",");
    }

    public String getShanhu_channel() {
        return shanhu_channel;
    }

    public String getShanhu_codes() {
        return shanhu_codes;
    }

    public int getSplash_maxtime() {
        return splash_maxtime;
    }

    public String getSv_tt_channel() {
        return sv_tt_channel;
    }

    /**
     * Same rule as getLive_tt_close, applied to the sv_tt switch, channel and code.
     */
    public boolean getSv_tt_close() {
        if (!sv_tt_switch) {
            return true;
        }

        return TextUtils.isEmpty(getSv_tt_channel()) || TextUtils.isEmpty(getSv_tt_code()) || DeviceInfoUtil.isChannelAllowed(getSv_tt_channel(), null) || DeviceInfoUtil.isVersionAllowed(getSv_tt_code(), null);
    }

    public String getSv_tt_code() {
        return sv_tt_code;
    }

    /**
     * Same channel-and-version rule as getShanhuConfig, using topon_channels and topon_codes.
     */
    public boolean getToponConfig() {
        return DeviceInfoUtil.isChannelAllowed(getTopon_channels(), null) && DeviceInfoUtil.isVersionAllowed(getTopon_codes(), ",");
    }

    public String getTopon_channels() {
        return topon_channels;
    }

    public String getTopon_codes() {
        return topon_codes;
    }

    /**
     * Same channel-and-version rule as getShanhuConfig, using um_ad_channel and um_ad_code.
     */
    public boolean getUmAdState() {
        return DeviceInfoUtil.isChannelAllowed(getUm_ad_channel(), null) && DeviceInfoUtil.isVersionAllowed(getUm_ad_code(), ",");
    }

    public String getUm_ad_channel() {
        return um_ad_channel;
    }

    public String getUm_ad_code() {
        return um_ad_code;
    }

    /**
     * Needs only the xm switch and the channel check; no version check is made, and xm_name and
     * xm_icon are not consulted.
     */
    public boolean getXmShow() {
        if (!isXm_switch()) {
            return false;
        }
        if (!DeviceInfoUtil.isChannelAllowed(getXm_channel(), null)) {
            return false;
        }
        return true;
    }

    public String getXm_channel() {
        return xm_channel;
    }

    public String getXm_icon() {
        return xm_icon;
    }

    public String getXm_name() {
        return xm_name;
    }

    /**
     * Checks haoTu_switch_android, then the channel check on haoTu_channel, then the version check
     * on haoTu_vercode_new with ","; any failed step returns false.
     */
    public boolean getYlStatu() {
        if (!isHaoTu_switch_android()) {
            return false;
        }
        if (!DeviceInfoUtil.isChannelAllowed(getHaoTu_channel(), null)) {
            return false;
        }
        return DeviceInfoUtil.isVersionAllowed(getHaoTu_vercode_new(), ",");
    }

    public boolean isBxm_switch() {
        return bxm_switch;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Positive values mean on: 1 gives true, while the default 0 or any negative value gives
     * false.
     */
    public boolean isExitPreLoad() {
        return exitPreLoad > 0;
    }

    public boolean isExit_proload() {
        return exit_proload;
    }

    public boolean isGromore_switch() {
        return gromore_switch;
    }

    public boolean isHaoTu_switch_android() {
        return haoTu_switch_android;
    }

    public boolean isHome_interaction() {
        return home_interaction;
    }

    public boolean isIReaderSwitch() {
        return IReaderSwitch;
    }

    public boolean isKs_switch() {
        return ks_switch;
    }

    public boolean isLive_tt_switch() {
        return live_tt_switch;
    }

    public boolean isLr_switch() {
        return lr_switch;
    }

    /**
     * Does not read lr_switch. It returns false when the splash channel check passes; otherwise it
     * returns the inverse of the version check on lr_splash_code.
     */
    public boolean isLySdkOpen() {
        if (DeviceInfoUtil.isChannelAllowed(getLr_splash_channel(), null)) {
            return false;
        }
        return !DeviceInfoUtil.isVersionAllowed(getLr_splash_code(), ",");
    }

    public boolean isNovel_tt_switch() {
        return novel_tt_switch;
    }

    public boolean isSv_tt_switch() {
        return sv_tt_switch;
    }

    public boolean isTp_linkUp() {
        return tp_linkUp;
    }

    public boolean isWebpreload_switch() {
        return webpreload_switch;
    }

    public boolean isXm_switch() {
        return xm_switch;
    }

    public void setBxm_channel(String bxm_channel) {
        this.bxm_channel = bxm_channel;
    }

    public void setBxm_icon(String bxm_icon) {
        this.bxm_icon = bxm_icon;
    }

    public void setBxm_name(String bxm_name) {
        this.bxm_name = bxm_name;
    }

    public void setBxm_switch(boolean bxm_switch) {
        this.bxm_switch = bxm_switch;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setExitPreLoad(int exitPreLoad) {
        this.exitPreLoad = exitPreLoad;
    }

    public void setExit_proload(boolean exit_proload) {
        this.exit_proload = exit_proload;
    }

    public void setExit_prop(String exit_prop) {
        this.exit_prop = exit_prop;
    }

    public void setGromore_exit_channel(String gromore_exit_channel) {
        this.gromore_exit_channel = gromore_exit_channel;
    }

    public void setGromore_exit_version(String gromore_exit_version) {
        this.gromore_exit_version = gromore_exit_version;
    }

    public void setGromore_splash_channel(String gromore_splash_channel) {
        this.gromore_splash_channel = gromore_splash_channel;
    }

    public void setGromore_splash_version(String gromore_splash_version) {
        this.gromore_splash_version = gromore_splash_version;
    }

    public void setGromore_stream_channel(String gromore_stream_channel) {
        this.gromore_stream_channel = gromore_stream_channel;
    }

    public void setGromore_stream_version(String gromore_stream_version) {
        this.gromore_stream_version = gromore_stream_version;
    }

    public void setGromore_switch(boolean gromore_switch) {
        this.gromore_switch = gromore_switch;
    }

    public void setHaoTu_channel(String haoTu_channel) {
        this.haoTu_channel = haoTu_channel;
    }

    public void setHaoTu_channels_android(String haoTu_channels_android) {
        this.haoTu_channels_android = haoTu_channels_android;
    }

    public void setHaoTu_switch_android(boolean haoTu_switch_android) {
        this.haoTu_switch_android = haoTu_switch_android;
    }

    public void setHaoTu_vercode_new(String haoTu_vercode_new) {
        this.haoTu_vercode_new = haoTu_vercode_new;
    }

    public void setHome_interaction(boolean home_interaction) {
        this.home_interaction = home_interaction;
    }

    public void setIReaderSwitch(boolean IReaderSwitch) {
        this.IReaderSwitch = IReaderSwitch;
    }

    public void setKs_channel(String ks_channel) {
        this.ks_channel = ks_channel;
    }

    public void setKs_switch(boolean ks_switch) {
        this.ks_switch = ks_switch;
    }

    public void setLive_tt_channel(String live_tt_channel) {
        this.live_tt_channel = live_tt_channel;
    }

    public void setLive_tt_code(String live_tt_code) {
        this.live_tt_code = live_tt_code;
    }

    public void setLive_tt_switch(boolean live_tt_switch) {
        this.live_tt_switch = live_tt_switch;
    }

    public void setLr_exit_channel(String lr_exit_channel) {
        this.lr_exit_channel = lr_exit_channel;
    }

    public void setLr_exit_code(String lr_exit_code) {
        this.lr_exit_code = lr_exit_code;
    }

    public void setLr_feed_channel(String lr_feed_channel) {
        this.lr_feed_channel = lr_feed_channel;
    }

    public void setLr_feed_code(String lr_feed_code) {
        this.lr_feed_code = lr_feed_code;
    }

    public void setLr_splash_channel(String lr_splash_channel) {
        this.lr_splash_channel = lr_splash_channel;
    }

    public void setLr_splash_code(String lr_splash_code) {
        this.lr_splash_code = lr_splash_code;
    }

    public void setLr_stream_channel(String lr_stream_channel) {
        this.lr_stream_channel = lr_stream_channel;
    }

    public void setLr_stream_code(String lr_stream_code) {
        this.lr_stream_code = lr_stream_code;
    }

    public void setLr_switch(boolean lr_switch) {
        this.lr_switch = lr_switch;
    }

    public void setNovel_tt_channel(String novel_tt_channel) {
        this.novel_tt_channel = novel_tt_channel;
    }

    public void setNovel_tt_code(String novel_tt_code) {
        this.novel_tt_code = novel_tt_code;
    }

    public void setNovel_tt_switch(boolean novel_tt_switch) {
        this.novel_tt_switch = novel_tt_switch;
    }

    public void setShanhu_channel(String shanhu_channel) {
        this.shanhu_channel = shanhu_channel;
    }

    public void setShanhu_codes(String shanhu_codes) {
        this.shanhu_codes = shanhu_codes;
    }

    public void setSplash_maxtime(int splash_maxtime) {
        this.splash_maxtime = splash_maxtime;
    }

    public void setSv_tt_channel(String sv_tt_channel) {
        this.sv_tt_channel = sv_tt_channel;
    }

    public void setSv_tt_code(String sv_tt_code) {
        this.sv_tt_code = sv_tt_code;
    }

    public void setSv_tt_switch(boolean sv_tt_switch) {
        this.sv_tt_switch = sv_tt_switch;
    }

    public void setTopon_channels(String topon_channels) {
        this.topon_channels = topon_channels;
    }

    public void setTopon_codes(String topon_codes) {
        this.topon_codes = topon_codes;
    }

    public void setTp_linkUp(boolean tp_linkUp) {
        this.tp_linkUp = tp_linkUp;
    }

    public void setUm_ad_channel(String um_ad_channel) {
        this.um_ad_channel = um_ad_channel;
    }

    public void setUm_ad_code(String um_ad_code) {
        this.um_ad_code = um_ad_code;
    }

    public void setWebpreload_switch(boolean webpreload_switch) {
        this.webpreload_switch = webpreload_switch;
    }

    public void setXm_channel(String xm_channel) {
        this.xm_channel = xm_channel;
    }

    public void setXm_icon(String xm_icon) {
        this.xm_icon = xm_icon;
    }

    public void setXm_name(String xm_name) {
        this.xm_name = xm_name;
    }

    public void setXm_switch(boolean xm_switch) {
        this.xm_switch = xm_switch;
    }

    /**
     * Small serializable value built by getBxmFarmConfig to carry a display name and icon.
     */
    public static class BxmFarm implements Serializable {
        private String name;
        private String icon;

        public String getIcon() {
            return icon;
        }

        /**
         * Falls back to the fixed label in the code when the name is null or empty, so the result
         * is never null; getIcon has no such fallback.
         */
        public String getName() {
            return TextUtils.isEmpty(name) ? "农场" : name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * These fields sit after the nested class but belong to the outer object like any other field.
     * Each switch starts false, which makes the matching _tt_close getter return true.
     */
    private boolean live_tt_switch = false;

    private String live_tt_channel;

    private String live_tt_code;

    private boolean novel_tt_switch = false;

    private String novel_tt_channel;

    private String novel_tt_code;

    private boolean sv_tt_switch = false;

    private String sv_tt_channel;

    private String sv_tt_code;
}
