/*
 * Holds one programme record: picture URL strings, a channel id, country, area and market strings,
 * a name, an int pid, an int strict value and a list of ProgramActiveTimeBean periods. Each period
 * gives its start time, end time and stage as strings. All members are plain accessors with no
 * validation, so any reference field may be null and any int may be 0 until set.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class OffProgramEntity {

    private String bgPicUrl;
    private String channelId;
    private String contentPicUrl;
    private String countries;
    /**
     * fullArea, fullMarket, offArea and offMarket are four separate free-form strings that this
     * class never parses or compares with one another.
     */
    private String fullArea;
    private String fullMarket;
    private String name;
    private String offArea;
    private String offMarket;
    private String picUrl;
    private int pid;
    private List<ProgramActiveTimeBean> programActiveTime;
    /**
     * strict is an int, not a boolean, and reads 0 when unset.
     */
    private int strict;

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContentPicUrl() {
        return contentPicUrl;
    }

    public String getCountries() {
        return countries;
    }

    public String getFullArea() {
        return fullArea;
    }

    public String getFullMarket() {
        return fullMarket;
    }

    public String getName() {
        return name;
    }

    public String getOffArea() {
        return offArea;
    }

    public String getOffMarket() {
        return offMarket;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPid() {
        return pid;
    }

    public List<ProgramActiveTimeBean> getProgramActiveTime() {
        return programActiveTime;
    }

    public int getStrict() {
        return strict;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContentPicUrl(String contentPicUrl) {
        this.contentPicUrl = contentPicUrl;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setFullArea(String fullArea) {
        this.fullArea = fullArea;
    }

    public void setFullMarket(String fullMarket) {
        this.fullMarket = fullMarket;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffArea(String offArea) {
        this.offArea = offArea;
    }

    public void setOffMarket(String offMarket) {
        this.offMarket = offMarket;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Keeps the caller's list reference, so edits made to that list after the call show through
     * getProgramActiveTime().
     */
    public void setProgramActiveTime(List<ProgramActiveTimeBean> programActiveTime) {
        this.programActiveTime = programActiveTime;
    }

    public void setStrict(int strict) {
        this.strict = strict;
    }

    /**
     * Its startTime and endTime are strings, unlike the long times in the other entities here, so
     * ordering periods by time depends on how those strings are formatted.
     */
    public static class ProgramActiveTimeBean {
        private String endTime;
        private String stage;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public String getStage() {
            return stage;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

}
