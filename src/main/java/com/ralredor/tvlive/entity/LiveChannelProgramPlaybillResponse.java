/*
 * Carries a list of scheduled programs from a response, with each entry mapped from snake_case
 * JSON keys to camel-case fields. Each entry gives a channel, a program, start and end times and a
 * status, and isOrder reads that status to tell whether the program is reserved.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 预定节目
 */
public class LiveChannelProgramPlaybillResponse extends BaseRes implements Serializable {
    /**
     * Null when the JSON has no data key, so callers must check it before iterating.
     */
    private List<LiveChannelProgramPlaybill> data;

    public List<LiveChannelProgramPlaybill> getData() {
        return data;
    }

    public void setData(List<LiveChannelProgramPlaybill> data) {
        this.data = data;
    }

    /**
     * 预定节目实体对象
     */
    public static class LiveChannelProgramPlaybill implements Serializable {
        /**
         * This key and the ones below are read only under their snake_case names; a camel-case key
         * in the input would be ignored.
         */
        @SerializedName(value = "channel_id")
        private String channelId; //频道标识
        @SerializedName(value = "channel_name")
        private String channelName; //频道名称
        @SerializedName(value = "end_time")
        private long endTime; //节目结束时间
        @SerializedName(value = "program_id")
        private String programId; //节目标识
        @SerializedName(value = "program_name")
        private String programName; //节目名称
        @SerializedName(value = "start_time")
        private long startTime; //节目开始时间
        /**
         * Read under its own name with no SerializedName; a missing key leaves it 0, which isOrder
         * treats as not reserved.
         */
        private int status; //节目状态

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getProgramId() {
            return programId;
        }

        public String getProgramName() {
            return programName;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        //获取是否预约状态
        public boolean isOrder(){
            // Only the exact value 3 counts as reserved; any other status, including the default
            // 0, returns false.
            return getStatus() == 3;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
