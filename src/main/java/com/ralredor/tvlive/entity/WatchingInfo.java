/*
 * Records a channel id with a long start value and a long end value, each reading 0 until set.
 */
package com.ralredor.tvlive.entity;

public class WatchingInfo {
    private String channelId;
    /**
     * The end field is named endData while the start field is startDate, and the accessors follow
     * those names.
     */
    private long endData;
    private long startDate;

    public String getChannelId() {
        return channelId;
    }

    public long getEndData() {
        return endData;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEndData(long endData) {
        this.endData = endData;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
