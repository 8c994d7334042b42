/*
 * Pairs a text string with a ContentEntity; both come from the constructor and can be replaced
 * later through setters, and neither is checked for null.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.ContentEntity;

public class SportOrderRefreshEvent {
    private ContentEntity entity;
    private String txt;


    /**
     * Takes the text first and the entity second, the reverse of the order in which the fields are
     * declared.
     */
    public SportOrderRefreshEvent(String txt, ContentEntity entity) {
        this.txt = txt;
        this.entity = entity;
    }

    public ContentEntity getEntity() {
        return entity;
    }

    public String getTxt() {
        return txt;
    }

    public void setEntity(ContentEntity entity) {
        this.entity = entity;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
