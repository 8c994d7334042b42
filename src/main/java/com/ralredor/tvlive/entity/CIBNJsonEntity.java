/*
 * Wraps a list of ThinkoEntity items in a single data field, read and written through a plain
 * getter and setter.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class CIBNJsonEntity {
    private List<ThinkoEntity> data;

    public List<ThinkoEntity> getData() {
        return data;
    }

    public void setData(List<ThinkoEntity> data) {
        this.data = data;
    }
}
