/*
 * Extends the channel entity with placement flags for recommendation rows: whether the item is
 * first, a header or started, plus a source index and a type string. isStart and setStart override
 * the parent's methods and use this class's own field without calling super, so the parent's copy
 * of that flag is not touched through them.
 */
package com.ralredor.tvlive.entity.recommend;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.io.Serializable;

public class RcItem extends ChannelEntity implements Serializable {

    private boolean isFirstItem;
    private boolean isHead = false;
    private int indexSource = 0;
    /**
     * Starts as an empty string rather than null.
     */
    private String type = "";
    private boolean isStart = false;

    public boolean getIsHead() {
        return this.isHead;
    }

    public int getSource() {
        return this.indexSource;
    }

    public String getType() {
        return this.type;
    }

    public boolean isFirstItem() {
        return this.isFirstItem;
    }

    @Override
    public boolean isStart() {
        return this.isStart;
    }

    public void setFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    public void setHead(boolean isHead) {
        this.isHead = isHead;
    }

    public void setSource(int indexSource) {
        this.indexSource = indexSource;
    }

    @Override
    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void setType(String type) {
        this.type = type;
    }
}
