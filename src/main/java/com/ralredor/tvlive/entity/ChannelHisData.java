/*
 * Plain serializable record of one channel history entry: channel id, name and tag, a long utime
 * value and an int id. It has no logic beyond getters and setters, so unset strings stay null and
 * the numeric fields read zero.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class ChannelHisData implements Serializable {

    private String channelId;
    private String channelName;
    private String channelTag;
    private long utime;
    private int id;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public int getId() {
        return id;
    }

    public long getUtime() {
        return utime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }
}
