/*
 * Decides whether a remotely configured feature is on for this install: an explicit switch state
 * wins, otherwise the app channel and the version string from DeviceInfoUtil are matched against
 * #-separated close lists.
 */
package com.ralredor.tvlive.entity.config;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

public class BaseToggleConfig {

    /**
     * 开关状态 0关闭 1开启 其他读取close字段 */
    private int switchState;

    /** 关闭渠道 多个用 # 分割*/
    private String closeChannel;

    /** 关闭版本 多个用 # 分割*/
    private String closeVersion;

    public String getCloseChannel() {
        return closeChannel;
    }

    public String getCloseVersion() {
        return closeVersion;
    }

    public int getSwitchState() {
        return switchState;
    }

    /**
     * States 0 and 1 are final; any other value, such as 2, falls through to the close lists.
     */
    public boolean isOpen() {
        if (getSwitchState() == 0 || getSwitchState() == 1) {
            return getSwitchState() == 1;
        }
        boolean contain = false;
        // A null closeChannel makes split throw; the catch leaves contain false, so the channel
        // counts as not listed.
        try {
            String[] array = getCloseChannel().split("#");
            for (String channel : array) {
                if (TextUtils.equals(channel, GlobalApplication.appChannel)) {
                    contain = true;
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean containVersion = false;
        if (!TextUtils.isEmpty(getCloseVersion())) {
            try {
                String[] array = getCloseVersion().split("#");
                for (String version : array) {
                    if (TextUtils.equals(version, DeviceInfoUtil.getVersionCodeStr(GlobalApplication.getAppInstance()))) {
                        containVersion = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        boolean isOpen;
        // With both lists set, the feature closes only when channel and version both match; e.g.
        // closeChannel "a#b", closeVersion "12", channel "b", version "13" stays open.
        if (!TextUtils.isEmpty(getCloseChannel()) && !TextUtils.isEmpty(getCloseVersion())) {
            isOpen = !contain || !containVersion;
        } else if (!TextUtils.isEmpty(getCloseChannel())) {
            isOpen = !contain;

        } else {
            // Also reached when both lists are empty; containVersion is then false, so the feature
            // is open.
            isOpen = !containVersion;
        }


        return isOpen;

    }

    public void setCloseChannel(String closeChannel) {
        this.closeChannel = closeChannel;
    }

    public void setCloseVersion(String closeVersion) {
        this.closeVersion = closeVersion;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }
}
