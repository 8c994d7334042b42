package com.ralredor.tvlive.entity.event;

/**
 * Plays an episode of a vod channel: its url and its index in the list.
 */
public class VodChannelEpisodesPlayEvent {

    private String url;
    private int index;

    public VodChannelEpisodesPlayEvent(String url, int index) {
        this.url = url;
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }
}
