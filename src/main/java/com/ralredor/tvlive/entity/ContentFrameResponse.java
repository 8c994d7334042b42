/*
 * Holds a list of channel group cards together with a title and a numeric type-filter value.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class ContentFrameResponse {
    private List<ChannelGroupCardEntity> contents;

    /**
     * A long rather than a boolean, so any value the source sends is kept as it is.
     */
    private long isTypeFilter;

    public List<ChannelGroupCardEntity> getContents() {
        return contents;
    }

    public long getIsTypeFilter() {
        return isTypeFilter;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 标题
     */
    private String title;

    public void setContents(List<ChannelGroupCardEntity> contents) {
        this.contents = contents;
    }

    public void setIsTypeFilter(long isTypeFilter) {
        this.isTypeFilter = isTypeFilter;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
