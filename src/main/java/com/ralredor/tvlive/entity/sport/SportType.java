/*
 * Describes one sports category as an id and a display title.
 */
package com.ralredor.tvlive.entity.sport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * 体育分类的东西
 */
public class SportType implements Serializable {
    /**
     * Read from the JSON key "catId", the same key that SportEntity keeps under its own catId
     * field.
     */
    @SerializedName("catId")
    private String columnId;

    /**
     * Read from the JSON key "name".
     */
    @SerializedName("name")
    private String title;

    public String getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }


    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
