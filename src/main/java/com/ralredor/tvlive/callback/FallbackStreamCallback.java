package com.ralredor.tvlive.callback;

/**
 * A stream callback that also hears when no source (server, memory or disk cache) had a stream for
 * the channel.
 */
public interface FallbackStreamCallback extends ChannelStreamCallback {
    void onStreamsEmpty();
}
