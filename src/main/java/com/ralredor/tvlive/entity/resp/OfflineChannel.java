/*
 * Describes one entry of the offline-channel lists that OfflineChannelDataResponse builds from
 * Base64-encoded JSON and OfflineChannelDataResponseBeta receives as plain JSON. An entry holds
 * ids and names, display codes (showType, type, strict, fullArea, fullMarket, isOpenSelfBuild), a
 * jump link, two background picture URLs and a list of active program time windows. No method here
 * interprets the codes or the times; they are carried for callers to read.
 */
package com.ralredor.tvlive.entity.resp;

import java.io.Serializable;
import java.util.List;

public class OfflineChannel implements Serializable {

    private String bgPicUrl;
    private String channelId;
    private String channelName;
    private int fullArea;
    private int fullMarket;
    private int isOpenSelfBuild;
    private String jumpUrl;
    /**
     * Kept apart from bgPicUrl; only getOffLineBgPicUrl and setOffLineBgPicUrl read or write it,
     * so the two URLs never overwrite each other.
     */
    private String mBgPicUrl;
    private String name;
    /**
     * Each window is a start string and an end string; the list is null when the JSON omits it.
     */
    private List<OfflineChannel.OfflineTime> programActiveTime;
    private int showType;
    private int strict;
    private int type;

    public OfflineChannel() {
    }

    public String getBgPicUrl() {
        return this.bgPicUrl;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public int getFullArea() {
        return this.fullArea;
    }

    public int getFullMarket() {
        return this.fullMarket;
    }

    public int getIsOpenSelfBuild() {
        return this.isOpenSelfBuild;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getOffLineBgPicUrl() {
        return this.mBgPicUrl;
    }

    public List<OfflineChannel.OfflineTime> getProgramActiveTime() {
        return this.programActiveTime;
    }

    public int getShowType() {
        return this.showType;
    }

    public int getStrict() {
        return this.strict;
    }

    public int getType() {
        return this.type;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setFullArea(int fullArea) {
        this.fullArea = fullArea;
    }

    public void setFullMarket(int fullMarket) {
        this.fullMarket = fullMarket;
    }

    public void setIsOpenSelfBuild(int isOpenSelfBuild) {
        this.isOpenSelfBuild = isOpenSelfBuild;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffLineBgPicUrl(String offLineBgPicUrl) {
        this.mBgPicUrl = offLineBgPicUrl;
    }

    public void setProgramActiveTime(List<OfflineChannel.OfflineTime> programActiveTime) {
        this.programActiveTime = programActiveTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStrict(int strict) {
        this.strict = strict;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Has no no-arg constructor, so Gson creates entries without running a constructor. Both times
     * stay as strings and are not parsed or checked for order here.
     */
    public static class OfflineTime implements Serializable {

        private String startTime;
        private String endTime;

        public OfflineTime(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
