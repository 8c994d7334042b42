/*
 * Pairs a channel link with a channel name.
 */
package com.ralredor.tvlive.entity;

public class SearchChannelEntity {
    /**
     * 频道链接
     */
    private String ChannelLink;
    /**
     * 频道名称
     */
    private String ChannelName;

    public String getChannelLink() {
        return ChannelLink;
    }

    public String getChannelName() {
        return ChannelName;
    }

    /**
     * The fields start with a capital letter, so the lowercase parameter does not shadow them and
     * no this prefix is needed.
     */
    public void setChannelLink(String channelLink) {
        ChannelLink = channelLink;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }
}
