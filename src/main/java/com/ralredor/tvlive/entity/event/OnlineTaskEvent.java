/*
 * Carries a task name and a coin amount, both fixed at construction with no setters, so neither
 * changes afterwards.
 */
package com.ralredor.tvlive.entity.event;

public class OnlineTaskEvent {

    private String taskName;

    public String getTaskName() {
        return taskName;
    }

    public int getCoin() {
        return coin;
    }

    private int coin;

    public OnlineTaskEvent(String taskName, int coin) {
        this.taskName = taskName;
        this.coin = coin;
    }
}
