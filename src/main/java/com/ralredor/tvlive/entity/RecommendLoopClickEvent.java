/*
 * Event object carrying the RecommendLoopEntity that was clicked. It is set once in the
 * constructor and read through getEntity.
 */
package com.ralredor.tvlive.entity;

public class RecommendLoopClickEvent {

    RecommendLoopEntity entity;

    public RecommendLoopClickEvent(RecommendLoopEntity entity) {
        this.entity = entity;
    }

    public RecommendLoopEntity getEntity() {
        return entity;
    }
}
