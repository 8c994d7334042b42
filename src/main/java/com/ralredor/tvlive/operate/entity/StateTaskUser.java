/*
 * Records one task's state for the current user, read from JSON through Gson with the field names
 * mapped by @SerializedName. Operate compares userState and taskState with each Material's
 * userStatus and taskextStatus. Gson uses the implicit no-argument constructor, so any key missing
 * from the JSON keeps its initial value here.
 */
package com.ralredor.tvlive.operate.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 任务单笔记录
 */
public class StateTaskUser implements Serializable {

    @SerializedName(value = "taskextCode")
    private String taskCode     = "";
    @SerializedName(value = "taskextStatus")
    private int    taskState    = 1;
    @SerializedName(value = "userStatus")
    private int    userState    = 0;

    public String getTaskCode() {
        return taskCode;
    }

    public int getTaskState() {
        return taskState;
    }

    public int getUserState() {
        return userState;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }
}
