/*
 * Serializable banner entry with display text, image, colour, link, sort key and type, plus
 * optional EPG content, a play time and a nested program record. ProgramInfo uses Gson
 * SerializedName annotations, so its programTitle field maps to the JSON key "title". Most fields
 * start as empty strings or zero so their getters rarely return null, but epg and programInfo
 * start null.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    private String title = "";
    private String image = "";
    private int type = 0;
    private int sort = 0;
    private String jumpUrl = "";
    private int autoPlay;
    /**
     * Starts as a fixed hex colour string, not an empty one.
     */
    private String color = "#248EFF";
    private String gameId = "";
    /**
     * transient keeps this flag out of Java serialization, and Gson skips transient fields by
     * default, so after a round trip it reads back as false.
     */
    private transient boolean isManualInserted; // 该广告是否是手动插入的

    private ContentEntity epg;
    /**
     * Reached through getBackTime and setBackTime, while field-based serializers still use the
     * name channelPlayTime.
     */
    private long channelPlayTime = 0L;
    private ProgramInfo programInfo;


    public int getAutoPlay() {
        return autoPlay;
    }

    public long getBackTime() {
        return channelPlayTime;
    }

    public String getColor() {
        return color;
    }

    public ContentEntity getEpg() {
        return epg;
    }

    public String getGameId() {
        return gameId;
    }

    public String getImage() {
        return image;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public ProgramInfo getProgramInfo() {
        return programInfo;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isManualInserted() {
        return isManualInserted;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setBackTime(long channelPlayTime) {
        this.channelPlayTime = channelPlayTime;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEpg(ContentEntity epg) {
        this.epg = epg;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setManualInserted(boolean manualInserted) {
        isManualInserted = manualInserted;
    }

    public void setProgramInfo(ProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be built and deserialized without a BannerInfo instance; it must be
     * Serializable for BannerInfo's Java serialization to include it without throwing
     * NotSerializableException.
     */
    public static class ProgramInfo implements Serializable {

        public String getChannelCode() {
            return channelCode;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getIsBook() {
            return isBook;
        }

        public String getProgramId() {
            return programId;
        }

        public String getProgramTitle() {
            return programTitle;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setIsBook(int isBook) {
            this.isBook = isBook;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public void setProgramTitle(String programTitle) {
            this.programTitle = programTitle;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Each annotation here pins the JSON key, so renaming a field does not change the wire
         * format but changing an annotation does.
         */
        @SerializedName("channelCode")
        private String channelCode;
        @SerializedName("endTime")
        private long endTime;
        @SerializedName("isBook")
        private int isBook;
        @SerializedName("programId")
        private String programId;
        /**
         * The JSON key "title" fills programTitle, not a field named title.
         */
        @SerializedName("title")
        private String programTitle;
        @SerializedName("startTime")
        private long startTime;

    }


}
