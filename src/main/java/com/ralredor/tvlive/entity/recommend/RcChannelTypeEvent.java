/*
 * Pairs a channel entity with a type id; neither value is checked, so both may be null.
 */
package com.ralredor.tvlive.entity.recommend;

import com.ralredor.tvlive.entity.db.ChannelEntity;

public class RcChannelTypeEvent {

    private ChannelEntity entity;
    private String typeId;

    public ChannelEntity getEntity() {
        return this.entity;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setEntity(ChannelEntity entity) {
        this.entity = entity;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
