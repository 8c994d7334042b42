/*
 * Event that carries a single channel entity, fixed by its constructor and only readable
 * afterwards.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;

/**
 * 跳转奥运频道
 */
public class OlympicGoplayEvent {

    private final ChannelEntity entity;

    public OlympicGoplayEvent(ChannelEntity entity) {
        this.entity = entity;
    }

    public ChannelEntity getEntity() {
        return entity;
    }
}
