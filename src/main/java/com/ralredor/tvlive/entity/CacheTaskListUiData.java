/*
 * Serializable group of sign-task entries with a group id and name. For Java serialization to
 * work, the tasks list and each SignTaskPageUseData in it must also be serializable; tasks starts
 * null.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.List;

public class CacheTaskListUiData implements Serializable {

    private int taskGroupId;
    private String taskGroupName;

    private List<SignTaskPageUseData> tasks;

    public int getTaskGroupId() {
        return taskGroupId;
    }

    public String getTaskGroupName() {
        return taskGroupName;
    }

    public List<SignTaskPageUseData> getTasks() {
        return tasks;
    }

    public void setTaskGroupId(int taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public void setTaskGroupName(String taskGroupName) {
        this.taskGroupName = taskGroupName;
    }

    public void setTasks(List<SignTaskPageUseData> tasks) {
        this.tasks = tasks;
    }
}
