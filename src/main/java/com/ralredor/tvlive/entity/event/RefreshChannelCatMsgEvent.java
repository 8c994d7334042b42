/*
 * Carries one public success flag set by the constructor.
 */
package com.ralredor.tvlive.entity.event;

public class RefreshChannelCatMsgEvent {
    public RefreshChannelCatMsgEvent(boolean success) {
        this.success = success;
    }

    public boolean success;
}
