package com.ralredor.tvlive.entity.event;

/**
 * The episodes of a vod channel were loaded (true) or failed (false).
 */
public class VodChannelEpisodesLoadEvent {

    private boolean success;

    public VodChannelEpisodesLoadEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
