/*
 * Flat task response: it extends BaseRes and puts the task fields directly on the response object.
 * TaskResultV2 instead wraps similar fields in a nested data object. The type only holds values,
 * with plain getters and setters and no checks or derived results. Each int field stays 0 and each
 * String stays null when JSON or a caller leaves it unset. Code that reads doneStatus, getCoin or
 * the day counts therefore cannot tell a missing value from a real zero.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

public class TaskResult extends BaseRes {

    private String chaTag;
    private int chaWatchTime;
    private String code;
    /**
     * Stored alongside dayDoCountMax with no bound between them. Nothing here stops dayCompCount
     * from exceeding the maximum.
     */
    private int dayCompCount;
    private int dayDoCountMax;
    private int doneStatus;
    private int getCoin;
    /**
     * jumpInfo, jumpTag and jumpUrl are independent Strings. None is derived from or checked
     * against another, so any of them may be null while the others are set.
     */
    private String jumpInfo;
    private String jumpTag;
    private String jumpUrl;
    private String name;
    private int replayType;
    private int rewardType;
    private String subTitle;
    private int type;

    public String getChaTag() {
        return chaTag;
    }

    public int getChaWatchTime() {
        return chaWatchTime;
    }

    public String getCode() {
        return code;
    }

    public int getDayCompCount() {
        return dayCompCount;
    }

    public int getDayDoCountMax() {
        return dayDoCountMax;
    }

    public int getDoneStatus() {
        return doneStatus;
    }

    public int getGetCoin() {
        return getCoin;
    }

    public String getJumpInfo() {
        return jumpInfo;
    }

    public String getJumpTag() {
        return jumpTag;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getName() {
        return name;
    }

    public int getReplayType() {
        return replayType;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    public void setChaTag(String chaTag) {
        this.chaTag = chaTag;
    }

    public void setChaWatchTime(int chaWatchTime) {
        this.chaWatchTime = chaWatchTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDayCompCount(int dayCompCount) {
        this.dayCompCount = dayCompCount;
    }

    public void setDayDoCountMax(int dayDoCountMax) {
        this.dayDoCountMax = dayDoCountMax;
    }

    public void setDoneStatus(int doneStatus) {
        this.doneStatus = doneStatus;
    }

    public void setGetCoin(int getCoin) {
        this.getCoin = getCoin;
    }

    public void setJumpInfo(String jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public void setJumpTag(String jumpTag) {
        this.jumpTag = jumpTag;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReplayType(int replayType) {
        this.replayType = replayType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
