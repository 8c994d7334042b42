/*
 * Holds the jump target details for an ad: channel and group codes and names, URLs, a start and
 * end time, a topic, a video id string and a jump type. Values arrive either one at a time through
 * setters or in bulk through transfrom, which copies them from a ContentFrame.JumpValue. Because
 * transfrom does not touch jumpType, mainTabName or adId, callers set those separately, before or
 * after the copy, without the copy overwriting them.
 */
package com.ralredor.tvlive.entity.new_ad;

import com.ralredor.tvlive.model.ContentFrame;

public class AdJumpValue {

    private String channelCode;
    private String channelGroupCode;
    /**
     * Boxed Long, so it is null until set, unlike the primitive adId and jumpType, which default
     * to 0.
     */
    private Long endTime;
    private String h5Url;
    private String miniPath;
    private String picUrl;
    /**
     * Boxed Long, but transfrom fills it through a long cast, so after transfrom returns it holds
     * a value rather than null.
     */
    private Long sendDays;
    private Long startTime;
    private Long topicId;
    private String vId;
    private String snCode;
    private String channelGroupName;

    /**
     * Three String fields declared on one line, each filled by transfrom from the matching getter.
     */
    private String programName,channelName,topicName;

    /**
     * Primitive int defaulting to 0; transfrom leaves it unchanged, so it keeps whatever
     * setJumpType last stored.
     */
    private int jumpType;
    //名称
    private String mainTabName;

    /**
     * 广告id
     */
    private long adId;

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelGroupCode(String channelGroupCode) {
        this.channelGroupCode = channelGroupCode;
    }

    public void setChannelGroupName(String channelGroupName) {
        this.channelGroupName = channelGroupName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setMainTabName(String mainTabName) {
        this.mainTabName = mainTabName;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setSendDays(Long sendDays) {
        this.sendDays = sendDays;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelGroupCode() {
        return channelGroupCode;
    }

    public String getChannelGroupName() {
        return channelGroupName;
    }

    public String getChannelName() {
        return channelName;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getMainTabName() {
        return mainTabName;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProgramName() {
        return programName;
    }

    public Long getSendDays() {
        return sendDays;
    }

    public String getSnCode() {
        return snCode;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getVId() {
        return vId;
    }

    /**
     * Writes the same vId field as setVId, so a value stored through either spelling is visible
     * through both getVId and getvId.
     */
    public void setvId(String vid) {
        this.vId=vid;
    }

    /**
     * Reads the same field as getVId; the two getters always return the same value.
     */
    public String getvId() {
        return vId;
    }

    /**
     * Overwrites each copied field with the source value even when that value is null, so earlier
     * setter values for those fields are lost. A null argument returns at once and leaves every
     * field as it was.
     */
    public void transfrom(ContentFrame.JumpValue jumpValue){
       if (jumpValue==null) return;

        this.channelCode=jumpValue.getChannelCode();
        this.channelGroupCode=jumpValue.getChannelGroupCode();
        this.endTime=jumpValue.getEndTime();
        this.h5Url=jumpValue.getH5Url();
        this.miniPath=jumpValue.getMiniPath();
        this.picUrl=jumpValue.getPicUrl();
        // The long cast yields a primitive that is boxed on assignment, so sendDays and topicId
        // are stored as non-null Long values, while endTime and startTime are copied exactly as
        // the source returns them.
        this.sendDays=(long)jumpValue.getSendDays();
        this.startTime=jumpValue.getStartTime();
        this.topicId=(long)jumpValue.getTopicId();
        this.vId=jumpValue.getVId();
        this.snCode=jumpValue.getSnCode();
        this.channelGroupName=jumpValue.getChannelGroupName();

        this.programName=jumpValue.getProgramName();
        this.channelName=jumpValue.getChannelName();
        this.topicName=jumpValue.getTopicName();

    }

}
