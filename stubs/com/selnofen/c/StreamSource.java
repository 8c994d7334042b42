package com.selnofen.c;

/**
 * Stand-in for the Thinko player SDK's play source (com.selnofen.c.a, not served): the address a
 * ThinkoPlayerView plays or casts, and the channel it belongs to.
 */
public class StreamSource {
    private final String channelId;
    private final String url;

    public StreamSource(String channelId, String url) {
        this.channelId = channelId;
        this.url = url;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }
}
