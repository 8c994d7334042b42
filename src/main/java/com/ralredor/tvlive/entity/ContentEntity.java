/*
 * Models one programme schedule entry for a channel, used in list adapters as a single item type
 * and sortable by start time. Equality and hashCode rest only on channel id and title, while the
 * natural order uses startTime, so entries with equal start times compare as 0 without being
 * equal. copy builds a fresh object field by field, and getShowTitle strips a fixed marker prefix
 * from the title for display.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralredor.tvlive.utils.LogUtil;

import java.io.Serializable;

public class ContentEntity implements Serializable, Comparable<ContentEntity>, MultiItemEntity {
    /**
     * Marker searched for in the title by getShowTitle; its length of 3 characters sets where the
     * shown text begins.
     */
    private static final String SplitMsg = "剧场:";
    private String title;
    /**
     * 频道Id
     */
    private String channelId;

    /**
     * 频道名字
     */
    private String channelName;
    private String desc;
    private String programName;
    private String programId;

    /**
     * 时间
     */
    private String playtime;

    /**
     * Only startTime feeds compareTo and the validity check, and that check requires it to be
     * above 0.
     */
    private long startTime, endTime;

    private int source;

    private int vid;

    /**
     * 是否是已经过时的节目
     */
    private boolean isOver = false;
    private String openId;
    private boolean isChecked;
    private boolean order;
    /**
     * Marked transient, so Java serialization of this Serializable entity skips vodUrl and
     * pageFrom, and they come back null after a round trip.
     */
    private transient String vodUrl;
    private transient String pageFrom;

    /**
     * Copies fields through getters and setters into a new entity; programId and pageFrom are not
     * copied, so the copy holds null for them.
     */
    public ContentEntity copy() {
        ContentEntity contentEntity = new ContentEntity();

        contentEntity.setTitle(getTitle());
        contentEntity.setPlaytime(getPlaytime());
        contentEntity.setVid(getVid());
        contentEntity.setStartTime(getStartTime());
        contentEntity.setEndTime(getEndTime());
        contentEntity.setChannelId(getChannelId());
        contentEntity.setChecked(isChecked());
        contentEntity.setOrder(isOrder());
        contentEntity.setChannelName(getChannelName());
        contentEntity.setVodUrl(getVodUrl());
        contentEntity.setDesc(getDesc());
        contentEntity.setSource(getSource());
        contentEntity.setOpenId(getOpenId());
        contentEntity.setProgramName(getProgramName());
        contentEntity.setOver(isOver);
        return contentEntity;
    }

    /**
     * Two entries are equal when channelId and title match, compared with TextUtils.equals so that
     * two nulls count as equal. Start and end times are ignored, so entries at different times
     * with the same title on one channel are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ContentEntity)) {
            return false;
        }
        ContentEntity other = (ContentEntity) obj;
        return TextUtils.equals(other.channelId, channelId) && TextUtils.equals(other.title, title);
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    /**
     * Returns the text after the first marker, or the title unchanged when it is empty or lacks
     * the marker. For the title 周末剧场:电影 the marker starts at index 2, so the substring starts at 2
     * + 3 = 5 and yields 电影.
     */
    public String getShowTitle() {
        return TextUtils.isEmpty(title) || !title.contains(SplitMsg) ? title : title.substring(title.indexOf(SplitMsg) + SplitMsg.length());
    }

    public int getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getVid() {
        return vid;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    @Override
    public int hashCode() {
        // The channelId and title are concatenated as text, matching the fields used by equals.
        // A null channelId or title contributes "null".
        return (channelId + "|" + title).hashCode();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isOrder() {
        return order;
    }

    public boolean isOver() {
        return isOver;
    }

    /**
     * Logs the two values, then accepts only a non-empty channelId with a startTime above 0, so
     * the default start time of 0 fails.
     */
    public boolean isRequestParamValid() {
        String channelId = getChannelId();
        long startTime = getStartTime();
        LogUtil.d("PlayBillBug2", "channelId: " + channelId + " ,startTime:" + startTime);
        return !TextUtils.isEmpty(channelId) && startTime > 0;
    }

    public boolean isValid() {
        return isRequestParamValid();
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    /**
     * Always 0, so every entity uses the same view type in a multi-item adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Sorts ascending by startTime; Long.compare avoids the overflow that subtracting two longs
     * could cause. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(ContentEntity o) {
        return Long.compare(this.startTime, o.startTime);
    }
}
