package com.ralredor.tvlive.entity;

import java.util.List;

/**
 * A group of search results: its order, its title and its items.
 */
public class SearchResultAllBean<T> {

    private int id;
    private String title;
    private List<T> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
