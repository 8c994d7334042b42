/*
 * Has no state to read; the class type is the signal.
 */
package com.ralredor.tvlive.entity.event;

public class UserVipStatusChangeEvent {
    public UserVipStatusChangeEvent() {
    }
}
