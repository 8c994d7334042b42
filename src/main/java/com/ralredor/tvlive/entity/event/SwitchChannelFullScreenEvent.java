/*
 * Holds one chosen ChannelEntity and a list of channels, both filled through setters after the
 * no-argument constructor runs.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

public class SwitchChannelFullScreenEvent {
    /**
     * Starts as null, so readers must handle an event whose entity was never set.
     */
    private ChannelEntity entity=null;
    /**
     * Starts as an empty mutable list rather than null, though setList can still replace it with
     * any list or null.
     */
    private List<ChannelEntity> list=new ArrayList<>();

    public SwitchChannelFullScreenEvent(){

    }
    public ChannelEntity getEntity() {
        return entity;
    }

    public List<ChannelEntity> getList() {
        return list;
    }

    public void setEntity(ChannelEntity entity) {
        this.entity = entity;
    }

    public void setList(List<ChannelEntity> list) {
        this.list = list;
    }
}
