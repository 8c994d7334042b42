/*
 * A data-free signal whose meaning is its class alone.
 */
package com.ralredor.tvlive.entity.event;

public class UserCenterRefreshDataEvent {
    public UserCenterRefreshDataEvent() {
    }
}
