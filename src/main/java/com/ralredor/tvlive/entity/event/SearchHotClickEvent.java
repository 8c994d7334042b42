/*
 * Carries an entity typed as Object and an int position; the one-argument constructor leaves
 * position at 0, which looks the same as a genuine first position.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.SearchHotEntity;

public class SearchHotClickEvent<T extends SearchHotEntity.ChannelItem> {

    private Object entity;

    private int position;

    public SearchHotClickEvent(Object entity) {
        this.entity = entity;
    }

    public Object getEntity() {
        return entity;
    }

    public int getPosition() {
        return position;
    }

    public SearchHotClickEvent(Object entity, int position) {
        this.entity = entity;
        this.position = position;
    }
}
