package com.ralredor.tvlive.entity;

/**
 * A category tab of the shop: its id and title.
 */
public class GoodsTitleTabEntity {

    private String cateId;
    private String title;

    public GoodsTitleTabEntity(String cateId, String title) {
        this.cateId = cateId;
        this.title = title;
    }

    public String getCateId() {
        return cateId;
    }

    public String getTitle() {
        return title;
    }
}
