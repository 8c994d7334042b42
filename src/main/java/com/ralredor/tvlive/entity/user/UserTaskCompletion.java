/*
 * Holds five flags saying whether unclaimed or uncompleted tasks exist, covering the first-install
 * login reward, unclaimed tasks in general, active tasks, share tasks and all tasks. An instance
 * is filled either by the five-argument constructor or by the no-arg constructor followed by the
 * setters. Nothing links the flags to one another, so each is set and read on its own. The class
 * is Serializable with a fixed serialVersionUID, so stored copies stay readable as long as the
 * fields change compatibly.
 */
package com.ralredor.tvlive.entity.user;

import java.io.Serializable;

public class UserTaskCompletion implements Serializable {
    /**
     * Fixed so earlier serialized copies still deserialize; changing it makes them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4700135131596733088L;

    private boolean isExistedUnclaimedFirstDownLoginTask;//是否存在未领取的首次安装登录奖励
    private boolean isExistedUnclaimedTask;//是否存在未领取的任务
    private boolean isExistedUmCompletedActiveTask;//是否存在未完成的活跃任务
    private boolean isExistedUnCompletedShareTask;//是否存在未完成的分享任务
    private boolean isExistedUnCompletedTask;//是否存在未完成的任务

    /**
     * Leaves every flag false until a setter changes it.
     */
    public UserTaskCompletion() {
    }

    public boolean isExistedUmCompletedActiveTask() {
        return isExistedUmCompletedActiveTask;
    }

    public boolean isExistedUnCompletedShareTask() {
        return isExistedUnCompletedShareTask;
    }

    public boolean isExistedUnCompletedTask() {
        return isExistedUnCompletedTask;
    }

    public boolean isExistedUnclaimedFirstDownLoginTask() {
        return isExistedUnclaimedFirstDownLoginTask;
    }

    public boolean isExistedUnclaimedTask() {
        return isExistedUnclaimedTask;
    }

    public void setExistedUmCompletedActiveTask(boolean existedUmCompletedActiveTask) {
        isExistedUmCompletedActiveTask = existedUmCompletedActiveTask;
    }

    public void setExistedUnCompletedShareTask(boolean existedUnCompletedShareTask) {
        isExistedUnCompletedShareTask = existedUnCompletedShareTask;
    }

    public void setExistedUnCompletedTask(boolean existedUnCompletedTask) {
        isExistedUnCompletedTask = existedUnCompletedTask;
    }

    public void setExistedUnclaimedFirstDownLoginTask(boolean existedUnclaimedFirstDownLoginTask) {
        isExistedUnclaimedFirstDownLoginTask = existedUnclaimedFirstDownLoginTask;
    }

    public void setExistedUnclaimedTask(boolean existedUnclaimedTask) {
        isExistedUnclaimedTask = existedUnclaimedTask;
    }

    /**
     * Arguments follow the field declaration order, and all five are booleans, so swapping two of
     * them still compiles but sets the wrong flags.
     */
    public UserTaskCompletion(boolean isExistedUnclaimedFirstDownLoginTask,
                              boolean isExistedUnclaimedTask, boolean isExistedUmCompletedActiveTask,
                              boolean isExistedUnCompletedShareTask, boolean isExistedUnCompletedTask) {
        this.isExistedUnclaimedFirstDownLoginTask = isExistedUnclaimedFirstDownLoginTask;
        this.isExistedUnclaimedTask = isExistedUnclaimedTask;
        this.isExistedUmCompletedActiveTask = isExistedUmCompletedActiveTask;
        this.isExistedUnCompletedShareTask = isExistedUnCompletedShareTask;
        this.isExistedUnCompletedTask = isExistedUnCompletedTask;
    }
}
