/*
 * Describes one channel entry by code, name, sub-name and poster URL. Its ChannelEntity slot stays
 * null until setEntity is called; SpecialEntity.initEntitys fills it by looking up the channel
 * code. The type field is fixed at "Channel" and has no accessor.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;

public class SpecialChannel {

    private String type = "Channel";
    private String channelSubName;
    private String channelCode;
    private String channelName;
    private String channelPosterUrl;

    /**
     * Left null when the code is empty or the lookup finds no record.
     */
    private ChannelEntity entity;

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelPosterUrl() {
        return channelPosterUrl;
    }

    public String getChannelSubName() {
        return channelSubName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelPosterUrl(String channelPosterUrl) {
        this.channelPosterUrl = channelPosterUrl;
    }

    public void setChannelSubName(String channelSubName) {
        this.channelSubName = channelSubName;
    }

    public ChannelEntity getEntity() {
        return entity;
    }

    public void setEntity(ChannelEntity entity) {
        this.entity = entity;
    }
}
