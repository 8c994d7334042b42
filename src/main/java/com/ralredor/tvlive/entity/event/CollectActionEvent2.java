/*
 * Same shape as CollectActionEvent, so only the class differs; the list reference is kept exactly
 * as passed to the constructor.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.List;

public class CollectActionEvent2 {

    private List<ChannelEntity> collects;

    public CollectActionEvent2(List<ChannelEntity> collects) {
        this.collects = collects;
    }

    public List<ChannelEntity> getCollects() {
        return collects;
    }

    public void setCollects(List<ChannelEntity> collects) {
        this.collects = collects;
    }
}
