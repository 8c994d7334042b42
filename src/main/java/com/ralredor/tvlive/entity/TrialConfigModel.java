package com.ralredor.tvlive.entity;

/**
 * Plain trial-configuration model. It holds counts and durations as longs, rate types as ints, and
 * a channel id, channel list, title and end-of-trial jump and display texts as Strings. It only
 * stores and returns values: no method converts units, compares times or checks one field against
 * another. It is not Serializable, and its toString covers only part of its state.
 */
public class TrialConfigModel {

    /**
     * times, useTime, trialTime, timeBeforeTrial and endTradeShowTime are longs and default to 0.
     * None of the code here states a unit for them or relates one to another.
     */
    private long times ;

    private int rateType ;

    /**
     * startRateType and endRateType are stored separately from rateType. Nothing here keeps
     * rateType between them or equal to either.
     */
    private int startRateType ;

    private int endRateType ;

    private int type ;

    private long useTime ;

    private long trialTime ;

    private String curChannelId ;

    private long timeBeforeTrial;

    private String title ;

    /**
     * channels is one String, not a list. Any splitting into individual channel ids, and any check
     * of curChannelId against it, has to be done by the caller.
     */
    private String channels ;

    private String tryTxt;

    private String endJumpUrl;

    private String endTradeShowTitle ;

    private long endTradeShowTime ;

    public String getCurChannelId() {
        return curChannelId;
    }

    public long getTimeBeforeTrial() {
        return timeBeforeTrial;
    }

    public long getTimes() {
        return times;
    }

    public int getRateType() {
        return rateType;
    }

    public int getStartRateType() {
        return startRateType;
    }

    public int getEndRateType() {
        return endRateType;
    }

    public long getTrialTime() {
        return trialTime;
    }

    public int getType() {
        return type;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setCurChannelId(String curChannelId) {
        this.curChannelId = curChannelId;
    }

    public void setTimeBeforeTrial(long timeBeforeTrial) {
        this.timeBeforeTrial = timeBeforeTrial;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public void setStartRateType(int startRateType) {
        this.startRateType = startRateType;
    }

    public void setEndRateType(int endRateType) {
        this.endRateType = endRateType;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndJumpUrl() {
        return endJumpUrl;
    }

    public String getEndTradeShowTitle() {
        return endTradeShowTitle;
    }

    public long getEndTradeShowTime() {
        return endTradeShowTime;
    }

    public String getTryTxt() {
        return tryTxt;
    }

    public void setEndJumpUrl(String endJumpUrl) {
        this.endJumpUrl = endJumpUrl;
    }

    public void setEndTradeShowTitle(String endTradeShowTitle) {
        this.endTradeShowTitle = endTradeShowTitle;
    }

    public void setEndTradeShowTime(long endTradeShowTime) {
        this.endTradeShowTime = endTradeShowTime;
    }

    public void setTryTxt(String tryTxt) {
        this.tryTxt = tryTxt;
    }

    /**
     * Prints only rateType, times, trialTime, useTime, type and curChannelId. A model with useTime
     * 30 and curChannelId "c" shows useTime=30 and curChannelId='c'. timeBeforeTrial,
     * startRateType, endRateType, title, channels, tryTxt and the end fields never show in its
     * output.
     */
    @Override
    public String toString() {
        return "TrialConfigModel{" +
                "rateType=" + rateType +
                ", times=" + times +
                ", trialTime=" + trialTime +
                ", useTime=" + useTime +
                ", type=" + type +
                ", curChannelId='" + curChannelId + '\'' +
                '}';
    }
}
