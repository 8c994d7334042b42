package com.ralredor.tvlive.entity;

/**
 * A row of the watch history; as itself it is a section header showing channelName.
 */
public class TypeHistory {

    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
