package com.ralredor.tvlive.player.listener;

import com.ralredor.tvlive.entity.db.ChannelEntity;

/**
 * The page hears what the player switched to by its own panels: another channel, or another
 * stream (by its address) of the same channel.
 */
public interface ChannelSwitchListener {
    void switchChannel(ChannelEntity entity);

    void switchStream(String protocol);
}
