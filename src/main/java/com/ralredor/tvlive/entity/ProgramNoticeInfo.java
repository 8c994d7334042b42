/*
 * Serializable notice about a programme: a channel id, a list of channel ids, the programme name,
 * and start, end and pre-start times. isValid is the only check this class performs.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ProgramNoticeInfo implements Serializable {

    private String channelId;
    private String programName;
    private long startTime;
    private long endTime;
    private List<String> channelIds;
    private long startPreTime;

    public String getChannelId() {
        return channelId;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getProgramName() {
        return programName;
    }

    public long getStartPreTime() {
        return startPreTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Valid only when channelId and programName are non-empty and channelIds has at least one
     * element. No time field is checked, so a notice with every time at 0 still passes, and
     * channelIds need not contain channelId.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(programName) || channelIds == null || channelIds.isEmpty()) {
            return false;
        }
        return true;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setStartPreTime(long startPreTime) {
        this.startPreTime = startPreTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
