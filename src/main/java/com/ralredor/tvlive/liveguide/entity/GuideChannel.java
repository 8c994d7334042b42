/*
 * Holds one programme item of a guide, filled by Gson from keys matching the annotated names. The
 * no-argument constructor gives the strings empty values and both times zero, so keys missing from
 * the JSON leave those defaults rather than null. GuideEntity keeps a list of these, and
 * EpgGuideAdapter reads the picture, title and description of the first one.
 */
package com.ralredor.tvlive.liveguide.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GuideChannel implements Serializable {
    @SerializedName("channelCode")
    private String channelCode;

    @SerializedName("showTitle")
    private String showTitle;

    @SerializedName("showDescrip")
    private String showDescrip;

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("startTime")
    private long startTime;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("channelName")
    private String channelName;

    /**
     * Kept as an int exactly as received; no code here maps it to a boolean.
     */
    @SerializedName("isBook")
    private int isBook;

    /**
     * These two carry no SerializedName, so Gson matches them by field name. The constructor
     * leaves them null, which GuideEntity.getTops treats as having no image.
     */
    private String source;
    private String adImg;

    /**
     * Gson calls this constructor when it builds an instance, so these defaults hold for any field
     * the JSON omits. A key sent with an explicit null still overwrites them.
     */
    public GuideChannel() {
        this.channelCode = "";
        this.showTitle = "";
        this.showDescrip = "";
        this.picUrl = "";
        this.startTime = 0L;
        this.endTime = 0L;
        this.channelName = "";
    }

    public String getAdImg() {
        return adImg;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsBook() {
        return isBook;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShowDescrip() {
        return showDescrip;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsBook(int isBook) {
        this.isBook = isBook;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShowDescrip(String showDescrip) {
        this.showDescrip = showDescrip;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
