/*
 * Models a schedule response: an error code and message plus a list of channels, each holding its
 * own list of programs. Fields in the nested classes use SerializedName to bind snake_case JSON
 * keys such as channel_id; fields without it bind by their own name. The transient flags in both
 * nested classes are skipped by Java and Gson serialization and read as false after parsing, so
 * they only carry values set locally afterwards. Unlike several other responses here, this one
 * does not extend BaseRes and declares its own errCode and msg.
 */
package com.ralredor.tvlive.entity.program;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProgramPlayListResponse implements Serializable {

    private int errCode;

    private String msg;

    private List<ProgramPlayList> data;

    public List<ProgramPlayList> getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(List<ProgramPlayList> data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One program in a channel's schedule. Start and end times come back exactly as stored, with
     * no scaling, unlike OlympicProgramEntity.
     */
    public static class ProgramPlayListItem implements Serializable {

        /**
         * The JSON key channel_id maps to this field. Renaming the Java field keeps the mapping,
         * but changing the annotation value changes which key is read.
         */
        @SerializedName("channel_id")
        private String channelId;

        @SerializedName("channel_name")
        private String channelName;

        @SerializedName("end_time")
        private long endTime;

        @SerializedName("program_id")
        private String programId;

        @SerializedName("program_name")
        private String programName;

        @SerializedName("start_time")
        private long startTime;

        private int status;

        /**
         * Because it is transient, this resets to false whenever an item is deserialized and must
         * be set again after each load.
         */
        private transient boolean isNew;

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

        public boolean isNew() {
            return isNew;
        }

        /**
         * Status 3 is the only value treated as ordered. Any other status, including the default 0
         * when the key is absent, returns false.
         */
        public boolean isOrder() {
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

        public void setNew(boolean aNew) {
            isNew = aNew;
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

    /**
     * One channel with its program list. programs stays null when the parsed data has no programs
     * key.
     */
    public static class ProgramPlayList implements Serializable {

        @SerializedName("channel_id")
        private String channelId;

        @SerializedName("channel_name")
        private String channelName;

        private List<ProgramPlayListItem> programs;

        /**
         * isHead and isTail are transient like isNew, so both are false after parsing until the
         * caller sets them.
         */
        private transient boolean isHead;

        private transient boolean isTail;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public List<ProgramPlayListItem> getPrograms() {
            return programs;
        }

        public boolean isHead() {
            return isHead;
        }

        public boolean isTail() {
            return isTail;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setHead(boolean head) {
            isHead = head;
        }

        public void setPrograms(List<ProgramPlayListItem> programs) {
            this.programs = programs;
        }

        public void setTail(boolean tail) {
            isTail = tail;
        }
    }
}
