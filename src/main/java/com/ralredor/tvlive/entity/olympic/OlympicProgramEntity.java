/*
 * Describes one scheduled program with its channel, category and timing data. It also derives the
 * label and background drawable of its action button from the current server time and the calendar
 * reservation state. Start and end times are stored as the raw setter values and multiplied by
 * 1000 on read, so every reader, getEntity included, sees the scaled values. getEntity lazily
 * creates one cached ContentEntity and refreshes it from this object on each call; getBtnStr and
 * getBtnResource pass that entity to OrderManager.JudgeCalendarEvent.
 */
package com.ralredor.tvlive.entity.olympic;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.utils.DateUtil;

import java.io.Serializable;

public class OlympicProgramEntity implements Serializable {

    private String cateId;

    private String cateName;

    private String channelId;

    private String channelName;

    private String competitionName;

    private String date;

    private long endTime;

    private String name;

    private String stage;

    private long startTime;

    private String tag;

    private ContentEntity entity;


    /**
     * Checks the same states in the same order as getBtnStr: ended, then running, then
     * reservation. Both methods must change together to keep label and background in step.
     * Example: stored start 100 and end 200 with server time 150000 gives the running drawable,
     * since 150000 >= 100000 and 150000 < 200000. Ended and already-reserved programs share the
     * plain drawable.
     */
    public int getBtnResource() {
        long currentTime = DateUtil.getCurrentServerTime();
        if (currentTime >= getEndTime()) {
            return R.drawable.olympic_btn_bg;
        }
        if (currentTime >= getStartTime()) {
            return R.drawable.olympic_btn_ing_bg;
        }
        ContentEntity entity = getEntity();
        // Negated here, unlike in getBtnStr, so the active background is chosen only for an
        // upcoming program with no calendar event yet.
        if (!OrderManager.JudgeCalendarEvent(GlobalApplication.getAppInstance(), entity)) {
            return R.drawable.olympic_btn_active_bg;
        }
        return R.drawable.olympic_btn_bg;
    }

    /**
     * The order of checks matters. An ended program reports ended even if a calendar event exists,
     * and a running one returns before the calendar lookup runs.
     */
    public String getBtnStr() {
        long currentTime = DateUtil.getCurrentServerTime();
        if (currentTime >= getEndTime()) {
            return "已结束";
        }
        if (currentTime >= getStartTime()) {
            return "直播中";
        }
        ContentEntity entity = getEntity();
        if (OrderManager.JudgeCalendarEvent(GlobalApplication.getAppInstance(), entity)) {
            return "已预约";
        }
        return "预约";
    }

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getDate() {
        return date;
    }

    /**
     * Multiplies the stored value by 1000 on every read, so setEndTime expects the unscaled value.
     * A stored 1700 reads back as 1700000, and a value that was already scaled would be scaled a
     * second time.
     */
    public long getEndTime() {
        return endTime * 1000;
    }

    /**
     * After the first call this returns the same cached instance, overwriting its channel id,
     * title, channel name and times from this object. Setter changes here therefore show up on the
     * next call, while other fields set directly on the returned entity are kept.
     */
    public ContentEntity getEntity() {
        if (entity == null) {
            entity = new ContentEntity();
        }

        entity.setChannelId(getChannelId());
        entity.setTitle(getName());
        entity.setChannelName(getChannelName());
        entity.setStartTime(getStartTime());
        entity.setEndTime(getEndTime());
        return entity;
    }

    public String getName() {
        return name;
    }

    public String getStage() {
        return stage;
    }

    /**
     * Scaled by 1000 on read, the same way as getEndTime.
     */
    public long getStartTime() {
        return startTime * 1000;
    }

    public String getTag() {
        return tag;
    }


    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
