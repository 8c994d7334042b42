/*
 * Carries a public int type, set by the constructor and writable directly.
 */
package com.ralredor.tvlive.entity.event;

public class WxOpCancelMsgEvent {
    public int type = 0;

    public WxOpCancelMsgEvent(int type) {
        this.type = type;
    }
}
