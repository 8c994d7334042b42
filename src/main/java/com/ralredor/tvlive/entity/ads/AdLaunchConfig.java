/*
 * Decides from a JSON config whether the launch ad stays closed. judgeClose parses the text with
 * fastjson and saves the maximum wait time into PreferenceStore. When the switch is on, it opens
 * the ad if both channel and version match, otherwise if the install is recent enough, otherwise
 * if the current city matches. Lists in the config are split on "#", and "all" matches anything.
 */
package com.ralredor.tvlive.entity.ads;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdLaunchConfig implements Serializable {

    /**
     * Defaults to false, so a config without this key keeps the ad closed.
     */
    @SerializedName("switch")
    private boolean nSwitch = false;

    /**
     * 终端渠道号（通过#号分隔多值，all 表示全部）
     */
    private String channel;

    /**
     * 版本号（通过#号分隔多值）
     */
    private String vercode;

    /**
     * 安装时间，设置1.5，则表示安装时间1.5小时内
     */
    private double installedtime = 0;

    /**
     * 城市配置
     */
    private String cityStr;

    /**
     * 广告最长等待时间
     */
    private int bg_wait_time = Integer.MAX_VALUE;

    /**
     * Wildcard entry that matches any channel, version or city.
     */
    private static final String allStr = "all";

    /**
     * True when any "#"-separated entry is "all" or equals GlobalApplication.appChannel. For
     * example, "a#b" passes when the channel is "b". Null or empty input gives false.
     */
    private static boolean judgeChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        boolean isFindChannel = false;
        String[] channelArray = channel.split("#");
        for (String itemChannel : channelArray) {
            if (TextUtils.equals(itemChannel, allStr) || TextUtils.equals(itemChannel, GlobalApplication.appChannel)) {
                isFindChannel = true;
                break;
            }
        }
        return isFindChannel;
    }

    /**
     * An entry passes if it is "all", equals the city, or either string contains the other. So
     * "北京市" and "北京" match in both directions. An empty middle entry, as in "a##b", matches any
     * city, because every string contains "".
     */
    private static boolean judgeArea(String area) {
        if (TextUtils.isEmpty(area)) {
            return false;
        }

        boolean isFindArea = false;
        String cityName = LocationRepository.getInstance().getAppCityName("北京");
        String[] cityArray = area.split("#");
        for (String itemArea : cityArray) {
            if (TextUtils.equals(itemArea, allStr) || TextUtils.equals(itemArea, cityName) || cityName.contains(itemArea)
                    || itemArea.contains(cityName)) {
                isFindArea = true;
                break;
            }
        }
        return isFindArea;
    }

    public static boolean judgeClose(String jsonAdConfig) {
        // Starts as closed, so empty input, a parse failure or a switched-off config all return
        // true.
        boolean isClose = true;
        if (TextUtils.isEmpty(jsonAdConfig)) {
            return isClose;
        }
        try {
            AdLaunchConfig adLaunchConfig = JSON.parseObject(jsonAdConfig, AdLaunchConfig.class);
            // The field defaults to Integer.MAX_VALUE, so a config without the key stores that
            // value. A zero or negative value leaves the stored flag unchanged.
            if(adLaunchConfig.getBg_wait_time() > 0){
                PreferenceStore.getInstance().setIntFlag("KEY_MAX_AD_TIME",adLaunchConfig.getBg_wait_time());
            }
            if (adLaunchConfig.isSwitch()) {
                boolean isOpen = judgeChannel(adLaunchConfig.getChannel())
                        && judgeVercode(adLaunchConfig.getVercode());
                if (!isOpen) {
                    // The double becomes text only to be parsed back. The default 0 becomes "0.0",
                    // a zero-length window that only passes if server time is earlier than the
                    // install time.
                    isOpen = judgeInstalledTime(String.valueOf(adLaunchConfig.getInstalledtime()));
                    if (!isOpen) {
                        isOpen = judgeArea(adLaunchConfig.getCityStr());
                    }
                }
                isClose = !isOpen;
            }
        } catch (Exception e) {
        }

        return isClose;
    }

    public int getBg_wait_time() {
        return bg_wait_time;
    }

    /**
     * Converts hours to milliseconds and compares them with the time since first install, measured
     * with server time. For 1.5, the window is 1.5 × 3,600,000 = 5,400,000 ms, so the check passes
     * within 90 minutes of install. If package info can't be read, the result is false.
     */
    private static boolean judgeInstalledTime(String installedTime) {
        if (TextUtils.isEmpty(installedTime)) {
            return false;
        }
        boolean needRequest = false;
        try {
            long hourMortime = 60 * 60 * 1000;
            long oneday = Math.round(Double.parseDouble(installedTime) * hourMortime);
            long firstInstallTime = GlobalApplication.getAppInstance().getPackageManager()
                    .getPackageInfo(GlobalApplication.getAppInstance().getPackageName(), 0).firstInstallTime;
            if (DateUtil.getCurrentServerTime() - firstInstallTime < oneday) {
                needRequest = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return needRequest;

    }

    /**
     * Uses the same "#" and "all" matching as channels, against the version code text from
     * DeviceInfoUtil. Empty input or any exception gives false.
     */
    private static boolean judgeVercode(String vercodes) {
        boolean isOpen = false;
        if (TextUtils.isEmpty(vercodes)) {
            return isOpen;
        }

        try {
            String[] vercodesArray = vercodes.split("#");
            String currentVercode = DeviceInfoUtil.getVersionCodeSafe(GlobalApplication.getAppInstance());
            for (String tempVercode : vercodesArray) {
                if (TextUtils.equals(tempVercode, allStr) || TextUtils.equals(tempVercode, currentVercode)) {
                    isOpen = true;
                    break;
                }
            }
        } catch (Exception e) {

        }

        return isOpen;
    }

    public String getChannel() {
        return channel;
    }

    public String getCityStr() {
        return cityStr;
    }

    public double getInstalledtime() {
        return installedtime;
    }

    public String getVercode() {
        return vercode;
    }

    public boolean isSwitch() {
        return nSwitch;
    }

    public void setBg_wait_time(int bg_wait_time) {
        this.bg_wait_time = bg_wait_time;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public void setInstalledtime(double installedtime) {
        this.installedtime = installedtime;
    }

    public void setSwitch(boolean nSwitch) {
        this.nSwitch = nSwitch;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

}
