/*
 * Holds one ad position's settings (weights, channel and version exclusions, timings, counts),
 * filled through plain setters. getAdType turns prop and the exclusion checks into a source
 * number, handing ordinary positions to AdStateUtil.getAdConfig for weighted rotation, while
 * getRealThirdProp turns the "a:b:c:d" thirdProp string into four weights, zeroing each slot whose
 * channel or version list matches this device. isAdClose applies the same "0:0" and
 * channel-plus-version checks, then the VIP state from AdStateUtil. Parsed weights are cached in
 * realProp, so later setter calls on thirdProp or the exclusion lists do not change them.
 */
package com.ralredor.tvlive.utils.adutil.adswitch;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

import java.io.Serializable;

public class AdSwitchConfig implements Serializable {
    private String adPosition; // 广告位标识
    private int showPosition;
    /**
     * Passed as the dsp argument of getAdConfig, so it picks which source starts the first
     * rotation.
     */
    private int first = 1; //优先级
    private String strVersion;
    /**
     * Compared as text through getVerStr, so the default -1 becomes "-1".
     */
    private int version = -1; // 版本
    private int jumpTime; // 跳转时间
    private int closeTime; // 关闭时间
    private String channels; // string 渠道
    /**
     * Two-source weight string "a:b"; "0:0" turns the position off.
     */
    private String prop; // 权重
    private String channelGroups; // string 渠道分组
    private int margin;
    private int showTime;
    private int dayShowCount;
    private int intervalTime;
    private int deliveryType;
    /**
     * Raw four-slot weight string, split on ':' in getRealThirdProp.
     */
    private String thirdProp;
    // 三方权重 topon、gromore、lazy、默认
    private int[] realProp;
    private String lyVersion;
    private String lyChannels;
    private String lazyVersion;
    private String lazyChannels;
    private String gromoreVersion;
    private String gromoreChannels;
    private String toponVersion;
    private String toponChannels;

    private int eachPicST;
    private int ztTrigTime;

    /**
     * Fallback weights {0, 0, 0, 1}: only the last slot is on.
     */
    private int[] getDefaultThirdProp() {
        int[] fixedArray = new int[4];
        fixedArray[3] = 1;
        return fixedArray;
    }

    /**
     * Slot i gets weight 0 when its channel list is accepted by DeviceInfoUtil.isChannelAllowed or
     * its version list by isVersionAllowed, otherwise the parsed number. The fourth slot uses
     * channels and strVersion, not the ly fields. Any exception, such as a non-numeric part,
     * leaves realProp null.
     */
    private void parseProp(String[] prop) {
        try {
            boolean isTp = false, isGromore = false, isLazyUpdate = false, isLy = false;
            // 此广告渠道是否排除
            if (DeviceInfoUtil.isChannelAllowed(toponChannels, null) || DeviceInfoUtil.isVersionAllowed(toponVersion, null)) {
                isTp = true;
            }
            if (DeviceInfoUtil.isChannelAllowed(gromoreChannels, null) || DeviceInfoUtil.isVersionAllowed(gromoreVersion, null)) {
                isGromore = true;
            }
            if (DeviceInfoUtil.isChannelAllowed(lazyChannels, null) || DeviceInfoUtil.isVersionAllowed(lazyVersion, null)) {
                isLazyUpdate = true;
            }
            if (DeviceInfoUtil.isChannelAllowed(channels, null) || DeviceInfoUtil.isVersionAllowed(strVersion, null)) {
                isLy = true;
            }

            realProp = new int[4];
            realProp[0] = isTp ? 0 : Integer.parseInt(prop[0]);
            realProp[1] = isGromore ? 0 : Integer.parseInt(prop[1]);
            realProp[2] = isLazyUpdate ? 0 : Integer.parseInt(prop[2]);
            realProp[3] = isLy ? 0 : Integer.parseInt(prop[3]);
        } catch (Exception e) {
            realProp = null;
        }
    }

    public String getAdPosition() {
        return adPosition;
    }

    /**
     * Returns 0 when prop is "0:0", or when the channel check passes and the app version code
     * equals getVerStr(); the two named positions below return fixed values; all others advance
     * the stored rotation through AdStateUtil.getAdConfig, so each call uses a turn.
     */
    public int getAdType() {
        // 关闭或排除渠道/版本也为关闭
        if (TextUtils.equals(getProp(), "0:0")) {
            return 0;
        }
        boolean b = DeviceInfoUtil.isChannelAllowed(getChannels(), null);
        boolean b1 = TextUtils.equals(DeviceInfoUtil.getVersionCodeStr(GlobalApplication.getAppInstance()), getVerStr());
        if (b && b1) {
            // 此广告渠道是否排除
            return 0;
        }

        // These two positions skip the rotation, so their stored counters never move.
        if ((TextUtils.equals(getAdPosition(), "ysxxl-dspcc"))) {
            return 2;
        }
        if ((TextUtils.equals(getAdPosition(), "ysxxl-sydsp"))) {
            return 1;
        }
        return AdStateUtil.getInstance().getAdConfig(getAdPosition(), getProp(), getFirst());
    }

    public String getChannelGroups() {
        return channelGroups;
    }

    public String getChannels() {
        return channels;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public int getDayShowCount() {
        return dayShowCount;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public int getEachPicST() {
        return eachPicST;
    }

    public int getFirst() {
        return first;
    }

    public String getGromoreChannels() {
        return gromoreChannels;
    }

    public String getGromoreVersion() {
        return gromoreVersion;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getJumpTime() {
        return jumpTime;
    }

    public String getLazyChannels() {
        return lazyChannels;
    }

    public String getLazyVersion() {
        return lazyVersion;
    }

    public String getLyChannels() {
        return lyChannels;
    }

    public String getLyVersion() {
        return lyVersion;
    }

    public int getMargin() {
        return margin;
    }

    public String getProp() {
        return prop;
    }

    public int[] getRealThirdProp() {
        if (realProp != null) {
            return realProp;
        }
        // An empty thirdProp gives the default without caching, so it is rebuilt on each call;
        // "0:0:0:0" is cached as all zeros.
        if (TextUtils.isEmpty(getThirdProp())) {
            // 默认第四优先级开启
            return getDefaultThirdProp();
        } else if (TextUtils.equals(thirdProp, "0:0:0:0")) {
            realProp = new int[]{0, 0, 0, 0};
            return realProp;
        }
        // String.split drops trailing empty parts, so "1:2:3:" yields three parts and falls back
        // to the default; exactly four parts go on to parseProp, and a failure there makes this
        // return null, which AdStateUtil.getThirdConfig turns into -1.
        String[] prop = thirdProp.split(":");
        if (prop == null || prop.length != 4) {
            return getDefaultThirdProp();
        }
        parseProp(prop);
        return realProp;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getStrVersion() {
        return strVersion;
    }

    public String getThirdProp() {
        return thirdProp;
    }

    public String getToponChannels() {
        return toponChannels;
    }

    public String getToponVersion() {
        return toponVersion;
    }

    public String getVerStr() {
        return String.valueOf(version);
    }

    public int getVersion() {
        return version;
    }

    public int getZtTrigTime() {
        return ztTrigTime;
    }

    public boolean isAdClose() {
        // Mirrors getAdType's first two checks but returns false where getAdType returns 0;
        // otherwise the result is the negation of AdStateUtil's VIP state for this position.
        if (TextUtils.equals(getProp(), "0:0")) {
            return false;
        }
        boolean b = DeviceInfoUtil.isChannelAllowed(getChannels(), null);
        boolean b1 = TextUtils.equals(DeviceInfoUtil.getVersionCodeStr(GlobalApplication.getAppInstance()), getVerStr());
        if (b && b1) {
            // 此广告渠道是否排除
            return false;
        }
        return !AdStateUtil.getInstance().getVipState(getAdPosition());
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setChannelGroups(String channelGroups) {
        this.channelGroups = channelGroups;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setDayShowCount(int dayShowCount) {
        this.dayShowCount = dayShowCount;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setEachPicST(int eachPicST) {
        this.eachPicST = eachPicST;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setGromoreChannels(String gromoreChannels) {
        this.gromoreChannels = gromoreChannels;
    }

    public void setGromoreVersion(String gromoreVersion) {
        this.gromoreVersion = gromoreVersion;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setJumpTime(int jumpTime) {
        this.jumpTime = jumpTime;
    }

    public void setLazyChannels(String lazyChannels) {
        this.lazyChannels = lazyChannels;
    }

    public void setLazyVersion(String lazyVersion) {
        this.lazyVersion = lazyVersion;
    }

    public void setLyChannels(String lyChannels) {
        this.lyChannels = lyChannels;
    }

    public void setLyVersion(String lyVersion) {
        this.lyVersion = lyVersion;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setStrVersion(String strVersion) {
        this.strVersion = strVersion;
    }

    public void setThirdProp(String thirdProp) {
        this.thirdProp = thirdProp;
    }

    public void setToponChannels(String toponChannels) {
        this.toponChannels = toponChannels;
    }

    public void setToponVersion(String toponVersion) {
        this.toponVersion = toponVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZtTrigTime(int ztTrigTime) {
        this.ztTrigTime = ztTrigTime;
    }
}
