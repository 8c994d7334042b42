/*
 * Mutable, Serializable status of a channel's offline state. The constructors set only the channel
 * id, the two flags and the share mode. The background picture, jump URL, delay and recheck flag
 * are filled in later through setters.
 */
package com.ralredor.tvlive.entity.channel;

import java.io.Serializable;

public class ChannelOfflineStatus implements Serializable {

    private String channelId;

    private boolean isOfflineFinal;

    private boolean isShowSelfBuildTag;

    /**
     * Starts as an empty string, so getBgPicUrl returns "" and not null unless setBgPicUrl is
     * given null.
     */
    private String mBgPicUrl = "";

    private String jumpUrl;

    private int shareStrategyMode;

    /**
     * Not set by any constructor, so it stays 0 until setDelayTime is called; the same holds for
     * shouldRecheck, which stays false.
     */
    private long delayTime;

    private boolean shouldRecheck;

    /**
     * Passes a null channel id and -1 as the share mode; for example, new
     * ChannelOfflineStatus(true, false) gives getShareMode() == -1 and getChannelId() == null.
     */
    public ChannelOfflineStatus(boolean isShowSelfBuildTag, boolean isOfflineFinal) {
        this(isShowSelfBuildTag, isOfflineFinal,null, -1);
    }

    public ChannelOfflineStatus(boolean isShowSelfBuildTag, boolean isOfflineFinal, String channelId, int shareMode) {
        this.channelId = channelId;
        this.isShowSelfBuildTag = isShowSelfBuildTag;
        this.isOfflineFinal = isOfflineFinal;
        shareStrategyMode = shareMode;
    }

    public String getBgPicUrl() {
        return mBgPicUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getShareMode() {
        return shareStrategyMode;
    }

    public boolean isEnableShowSelfBuildTag() {
        return isShowSelfBuildTag;
    }

    public boolean isOfflineFinal() {
        return isOfflineFinal;
    }

    public boolean isShouldRecheck() {
        return shouldRecheck;
    }

    public void setBgPicUrl(String bgPicUrl) {
        mBgPicUrl = bgPicUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOfflineFinal(boolean offlineFinal) {
        isOfflineFinal = offlineFinal;
    }

    public void setShareMode(int shareMode) {
        this.shareStrategyMode = shareMode;
    }

    public void setShouldRecheck(boolean shouldRecheck) {
        this.shouldRecheck = shouldRecheck;
    }

    /**
     * Leaves out delayTime and shouldRecheck, so two statuses that differ only in those fields
     * print the same.
     */
    @Override
    public String toString() {
        return "ChannelOfflineStatus{" +
                "channelId='" + channelId + '\'' +
                ", isShowSelfBuildTag=" + isShowSelfBuildTag +
                ", isOfflineFinal=" + isOfflineFinal +
                ", shareStrategyMode=" + shareStrategyMode +
                ", bgPicUrl=" + mBgPicUrl +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
