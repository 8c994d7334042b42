package com.ralredor.tvlive.entity.recommend;

/**
 * The title row of a short-video category in the recommend list.
 */
public class ShortVideoCateTitle {

    private String cateName;

    public ShortVideoCateTitle(String cateName) {
        this.cateName = cateName;
    }

    public String getCateName() {
        return cateName;
    }
}
