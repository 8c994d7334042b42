package com.ralredor.tvlive.localchannel.event;

import com.ralredor.tvlive.entity.db.ChannelEntity;

/**
 * A click on a local channel tile: the channel it shows (null before it is loaded) and its
 * position in its card.
 */
public class ChannelClickEvent {
    private final ChannelEntity channel;
    private final int position;

    public ChannelClickEvent(ChannelEntity channel, int position) {
        this.channel = channel;
        this.position = position;
    }

    public ChannelEntity getChannel() {
        return channel;
    }

    public int getPosition() {
        return position;
    }
}
