/*
 * Plain holder pairing a category name with a count, with getters and setters only and no logic.
 */
package com.ralredor.tvlive.entity;

public class SportEventsDetailTab {
    private String cateName;
    private int cateSize;

    public String getCateName() {
        return cateName;
    }

    public int getCateSize() {
        return cateSize;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCateSize(int cateSize) {
        this.cateSize = cateSize;
    }
}
