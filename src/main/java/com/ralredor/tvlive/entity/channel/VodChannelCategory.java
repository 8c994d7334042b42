/*
 * Serializable category record with an id, a separate category id and a display name, each read
 * and written through plain accessors.
 */
package com.ralredor.tvlive.entity.channel;

import java.io.Serializable;

public class VodChannelCategory implements Serializable {

    /**
     * Kept apart from cateId; the two are set and read independently, and neither is derived from
     * the other.
     */
    private String id;
    private String cateId;
    private String chineseName;

    public String getCateId() {
        return cateId;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getId() {
        return id;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
