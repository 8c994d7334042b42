/*
 * Carries a click type and a channel entity, both set only through setters, so a fresh instance
 * has type 0 (TYPE_VIDEO) and a null entity.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.db.ChannelEntity;

public class LoopClickEvent {

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_CHANNEL = 1;

    /**
     * Not checked against the two constants; any int can be stored.
     */
    private int clickType;

    private ChannelEntity entity;

    public int getClickType() {
        return clickType;
    }

    public ChannelEntity getEntity() {
        return entity;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setEntity(ChannelEntity entity) {
        this.entity = entity;
    }
}
