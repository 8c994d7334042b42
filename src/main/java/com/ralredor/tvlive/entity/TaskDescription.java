/*
 * Describes one row of a task list. Each row carries title, subtitle, description, reward and icon
 * texts, plus an int type. getItemType hands that type to the BaseRecyclerViewAdapterHelper
 * multi-item adapter, which uses it to choose the row's layout. Instances either come from JSON
 * through Gson, or are built in code with the int constructor and then filled in with the setters.
 */
package com.ralredor.tvlive.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskDescription implements MultiItemEntity ,Serializable {
    private String taskTitle;
    private String taskSubTitle;
    private String taskDescTitle;
    private String taskDescContent;
    private String taskRewardTitle;
    private String taskRewardContent;
    /**
     * Gson reads and writes this field under the JSON key "icon", not "taskIcon".
     */
    @SerializedName("icon")
    private String taskIcon;
    /**
     * Defaults to 0 when neither the int constructor nor setType sets it. The adapter then treats
     * the row as item type 0.
     */
    private int type;

    @Override
    public int getItemType() {
        return type;
    }

    public String getTaskDescContent() {

        return taskDescContent;
    }

    public String getTaskDescTitle() {
        return taskDescTitle;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskRewardContent() {
        return taskRewardContent;
    }

    public String getTaskRewardTitle() {
        return taskRewardTitle;
    }

    public String getTaskSubTitle() {
        return taskSubTitle;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskDescContent(String taskDescContent) {
        this.taskDescContent = taskDescContent;
    }

    public void setTaskDescTitle(String taskDescTitle) {
        this.taskDescTitle = taskDescTitle;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public void setTaskRewardContent(String taskRewardContent) {
        this.taskRewardContent = taskRewardContent;
    }

    public void setTaskRewardTitle(String taskRewardTitle) {
        this.taskRewardTitle = taskRewardTitle;
    }

    public void setTaskSubTitle(String taskSubTitle) {
        this.taskSubTitle = taskSubTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fixes the row type up front so the adapter can place the row before any text is set. Every
     * String field starts null.
     */
    public TaskDescription(int type) {
        this.type = type;
    }

    /**
     * Builds an object with all Strings null and type 0. Reflection-based creation, such as
     * Gson's, can use it.
     */
    public TaskDescription() {
    }
}
