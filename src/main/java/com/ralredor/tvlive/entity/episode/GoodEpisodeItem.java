/*
 * Carries the display data for one episode card: the texts, a cover image reference, a colour and
 * its channel. It holds data only.
 */
package com.ralredor.tvlive.entity.episode;

import com.ralredor.tvlive.entity.db.ChannelEntity;

public class GoodEpisodeItem {
    /**
     * Stored as an int and 0 until set. No format is applied here.
     */
    private int bgColor;

    /**
     * channel and channelId are set independently. Nothing here derives one from the other or
     * keeps them consistent.
     */
    private ChannelEntity channel;

    private String channelId;

    /**
     * A string that stays null until set, with no checks here.
     */
    private String cover;

    private String regionTitle;

    private String subtitle;

    private String title;

    public int getBgColor() {
        return bgColor;
    }

    public ChannelEntity getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCover() {
        return cover;
    }

    public String getRegionTitle() {
        return regionTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setChannel(ChannelEntity channel) {
        this.channel = channel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setRegionTitle(String regionTitle) {
        this.regionTitle = regionTitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
