/*
 * Serializable holder for one task's daily completion figures: taskId, dayCompCount, dayDoCountMax
 * and a lastUpdatedTime stored as a String rather than a parsed time. It only stores values. It
 * compares nothing and enforces no limit, so any check of dayCompCount against dayDoCountMax has
 * to be done by the caller.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class TaskCompleteRestrictCache implements Serializable {

    private int dayCompCount;

    private int dayDoCountMax;

    private String lastUpdatedTime;

    private String taskId;

    public int getDayCompCount() {
        return dayCompCount;
    }

    public int getDayDoCountMax() {
        return dayDoCountMax;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setDayCompCount(int dayCompCount) {
        this.dayCompCount = dayCompCount;
    }

    public void setDayDoCountMax(int dayDoCountMax) {
        this.dayDoCountMax = dayDoCountMax;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
