/*
 * Wraps one program detail object as the data payload of a response, alongside the fields BaseRes
 * contributes.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

/**
 * 直播节目标题详情响应
 */
public class LiveChannelProgramTitleInfoResponse extends BaseRes implements Serializable {
    private LiveChannelProgramTitleInfo data;

    public LiveChannelProgramTitleInfo getData() {
        return data;
    }

    public void setData(LiveChannelProgramTitleInfo data) {
        this.data = data;
    }
}
