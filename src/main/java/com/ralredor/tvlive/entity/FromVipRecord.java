package com.ralredor.tvlive.entity;

import java.io.Serializable;

/**
 * The channel opened from the VIP page, kept with the play page to report how long it was watched.
 */
public class FromVipRecord implements Serializable {

    private String channelId;
    private String channelName;
    private String title;
    private long startTime;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
