/*
 * Event that names a target tab by index and may carry a short-video id. The index defaults to -1
 * until setIndex is called, and the id stays null until it is set.
 */
package com.ralredor.tvlive.entity;

/**
 * 切换到其他tab分类
 */
public class MainSwtichTabEvent {
    private int index = -1; //分类索引
    private String shortvideoId; //短视频id

    public int getIndex() {
        return index;
    }

    public String getShortvideoId() {
        return shortvideoId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setShortvideoId(String shortvideoId) {
        this.shortvideoId = shortvideoId;
    }
}
