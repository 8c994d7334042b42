package com.ralredor.tvlive.entity.channel;

/**
 * An episode of a vod channel: its name and play url.
 */
public class VodChannelEpisode {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
