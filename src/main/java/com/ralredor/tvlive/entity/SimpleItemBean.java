package com.ralredor.tvlive.entity;

/**
 * An item of a small choice list: an id, a name and a line under it.
 */
public class SimpleItemBean {

    private int id;
    private String name;
    private String subName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
