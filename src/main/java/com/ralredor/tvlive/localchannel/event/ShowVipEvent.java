package com.ralredor.tvlive.localchannel.event;

/**
 * A click on the head of the local channel list, carrying the head cell's data; the page opens
 * the city chooser.
 */
public class ShowVipEvent {
    private final Object data;

    public ShowVipEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
