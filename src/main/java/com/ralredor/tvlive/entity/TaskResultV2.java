/*
 * Task response that nests its payload: the BaseRes fields sit at the top level, and the task
 * fields sit inside a TaskData reached through getData. Compared with TaskResult, TaskData adds
 * img, maxCoin, platform and umComTitle. Both classes implement Serializable, so a response can go
 * through Java serialization. Callers must null-check getData before reading any task field,
 * because data stays null whenever it is absent from the input or never set.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

/**
 * Its Serializable declaration only works because TaskData is Serializable too. If a non-null data
 * field held a type that was not, serializing this object would throw NotSerializableException.
 */
public class TaskResultV2 extends BaseRes implements Serializable {

    /**
     * Null until setData runs or the parsed input contains a data object. Every TaskData getter is
     * reached through this reference.
     */
    private TaskData data;

    public TaskData getData() {
        return data;
    }

    public void setData(TaskData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it keeps no hidden reference to an enclosing TaskResultV2. It can be
     * created, parsed and serialized on its own.
     */
    public static class TaskData implements Serializable {

        /**
         * chaTag : string
         * chaWatchTime : 0
         * code : string
         * dayCompCount : 0
         * dayDoCountMax : 0
         * doneStatus : 0
         * getCoin : 0
         * img : string
         * jumpInfo : string
         * jumpTag : string
         * jumpUrl : string
         * maxCoin : 0
         * name : string
         * platform : 0
         * replayType : 0
         * rewardType : 0
         * subTitle : string
         * type : 0
         * umComTitle : string
         */

        private String chaTag;
        /**
         * Every int field here, this one included, defaults to 0 when unset. The sample values in
         * the comment above are all 0 as well, so they do not separate a real value from a missing
         * one.
         */
        private int chaWatchTime;
        private String code;
        private int dayCompCount;
        private int dayDoCountMax;
        private int doneStatus;
        private int getCoin;
        private String img;
        private String jumpInfo;
        private String jumpTag;
        private String jumpUrl;
        /**
         * maxCoin is stored next to getCoin with no check between them. Nothing here keeps getCoin
         * at or below maxCoin.
         */
        private int maxCoin;
        private String name;
        private int platform;
        private int replayType;
        private int rewardType;
        private String subTitle;
        private int type;
        /**
         * umComTitle has no counterpart in TaskResult. Code moving from TaskResult to TaskResultV2
         * gains this field, as well as img, maxCoin and platform.
         */
        private String umComTitle;

        public String getChaTag() {
            return chaTag;
        }

        public void setChaTag(String chaTag) {
            this.chaTag = chaTag;
        }

        public int getChaWatchTime() {
            return chaWatchTime;
        }

        public void setChaWatchTime(int chaWatchTime) {
            this.chaWatchTime = chaWatchTime;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getDayCompCount() {
            return dayCompCount;
        }

        public void setDayCompCount(int dayCompCount) {
            this.dayCompCount = dayCompCount;
        }

        public int getDayDoCountMax() {
            return dayDoCountMax;
        }

        public void setDayDoCountMax(int dayDoCountMax) {
            this.dayDoCountMax = dayDoCountMax;
        }

        public int getDoneStatus() {
            return doneStatus;
        }

        public void setDoneStatus(int doneStatus) {
            this.doneStatus = doneStatus;
        }

        public int getGetCoin() {
            return getCoin;
        }

        public void setGetCoin(int getCoin) {
            this.getCoin = getCoin;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getJumpInfo() {
            return jumpInfo;
        }

        public void setJumpInfo(String jumpInfo) {
            this.jumpInfo = jumpInfo;
        }

        public String getJumpTag() {
            return jumpTag;
        }

        public void setJumpTag(String jumpTag) {
            this.jumpTag = jumpTag;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getMaxCoin() {
            return maxCoin;
        }

        public void setMaxCoin(int maxCoin) {
            this.maxCoin = maxCoin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public int getReplayType() {
            return replayType;
        }

        public void setReplayType(int replayType) {
            this.replayType = replayType;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUmComTitle() {
            return umComTitle;
        }

        public void setUmComTitle(String umComTitle) {
            this.umComTitle = umComTitle;
        }
    }
}
