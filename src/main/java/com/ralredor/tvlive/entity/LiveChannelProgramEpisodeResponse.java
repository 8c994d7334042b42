/*
 * Wraps a single episode object as the data payload of a response, alongside the fields BaseRes
 * contributes.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

/**
 * 电视剧剧集响应
 */
public class LiveChannelProgramEpisodeResponse extends BaseRes implements Serializable {
    private LiveChannelProgramEpisode data;

    public LiveChannelProgramEpisode getData() {
        return data;
    }

    public void setData(LiveChannelProgramEpisode data) {
        this.data = data;
    }
}
