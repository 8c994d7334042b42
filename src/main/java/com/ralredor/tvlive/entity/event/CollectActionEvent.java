/*
 * Wraps a list of channel entities passed at construction; the reference is stored as given, so
 * later changes to that list by the sender show through getCollects.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.List;

public class CollectActionEvent {

    private List<ChannelEntity> collects;

    public CollectActionEvent(List<ChannelEntity> collects) {
        this.collects = collects;
    }

    public List<ChannelEntity> getCollects() {
        return collects;
    }

    public void setCollects(List<ChannelEntity> collects) {
        this.collects = collects;
    }
}
