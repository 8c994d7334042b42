package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.model.stream.StreamOuterClass;

import java.util.List;

/**
 * Result of fetching a channel's play streams.
 */
public interface ChannelStreamCallback {
    void onSuccess(String channelId, StreamOuterClass.ChannelStream channelStream, List<StreamEntity> streams);

    void onError(String channelId, Exception e);
}
