/*
 * Serializable record of one news item with an int id, an int createTime and its text.
 * OlympicResponse.getNews reads only the text of each item.
 */
package com.ralredor.tvlive.entity.olympic;

import java.io.Serializable;

public class OlympicNews implements Serializable {

    private int createTime;

    private int id;

    private String text;

    public int getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
