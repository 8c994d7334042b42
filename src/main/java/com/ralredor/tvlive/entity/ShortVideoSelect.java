/*
 * Wraps one category id that is fixed by the constructor; no setter exists.
 */
package com.ralredor.tvlive.entity;

public class ShortVideoSelect {
    /**
     * 选中的catid
     */
    private int cateId = -1;

    public ShortVideoSelect(int cateId) {
        this.cateId = cateId;
    }

    public int getCateId() {
        return cateId;
    }
}
