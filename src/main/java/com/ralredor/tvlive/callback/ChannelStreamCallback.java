package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.List;

/**
 * Result of fetching a channel's play streams.
 */
public interface ChannelStreamCallback {
    void onSuccess(String channelId, StreamOuterClass.ChannelStream channelStream, List<StreamEntity> streams);

    /** The streams could not be had; callers that only act on success just log it. */
    default void onError(String channelId, Exception e) {
        LogUtil.d("ChannelStreamCallback", "streams of " + channelId + " failed: " + e);
    }
}
