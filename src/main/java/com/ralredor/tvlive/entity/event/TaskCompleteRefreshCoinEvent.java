/*
 * Has no fields; the class type alone is the whole message.
 */
package com.ralredor.tvlive.entity.event;

public class TaskCompleteRefreshCoinEvent {
    public TaskCompleteRefreshCoinEvent() {
    }
}
