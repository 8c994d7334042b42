/*
 * Pairs a channelId with a dtTvId in a plain serializable holder; the class neither sets nor
 * checks either field.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

/**
 * channelId 与 dtTvId 的映射
 */
public class DtChannelMapping implements Serializable {
    private String dtTvId;

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public String getDtTvId() {
        return dtTvId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDtTvId(String dtTvId) {
        this.dtTvId = dtTvId;
    }
}
