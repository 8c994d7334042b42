/*
 * Serializable holder for a second request shape with a timestamp, a load-more flag, category text
 * and id, the last video id and a cg value. It contains no logic, and any field left unset stays
 * 0, false or null.
 */
package com.ralredor.tvlive.entity.shortvideo;

import java.io.Serializable;

public class ShortVideoRequest2 implements Serializable {

    private long ts;

    /**
     * Starts false; the getter keeps the field's name, isShouldLoadMore, while the setter is named
     * setShouldLoadMore.
     */
    private boolean isShouldLoadMore;

    private String catString;

    private String catId;

    private String lastVideoId;

    private String cg;

    public String getCatId() {
        return catId;
    }

    public String getCatString() {
        return catString;
    }

    public String getCg() {
        return cg;
    }

    public String getLastVideoId() {
        return lastVideoId;
    }

    public long getTs() {
        return ts;
    }

    public boolean isShouldLoadMore() {
        return isShouldLoadMore;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatString(String catString) {
        this.catString = catString;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public void setLastVideoId(String lastVideoId) {
        this.lastVideoId = lastVideoId;
    }

    public void setShouldLoadMore(boolean shouldLoadMore) {
        isShouldLoadMore = shouldLoadMore;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
