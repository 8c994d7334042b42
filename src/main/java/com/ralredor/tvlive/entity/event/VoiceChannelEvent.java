/*
 * Wraps a single ChannelEntity; the null initializer is overwritten at once by whatever the
 * constructor receives, null included.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.db.ChannelEntity;

public class VoiceChannelEvent {
    private ChannelEntity entity=null;

    public VoiceChannelEvent(ChannelEntity entity){
        this.entity=entity;
    }

    public ChannelEntity getEntity() {
        return entity;
    }

    public void setEntity(ChannelEntity entity) {
        this.entity = entity;
    }
}
