package com.ralredor.tvlive.entity;

/**
 * One subject of the good-episode list: its id, title and cover.
 */
public class GoodEpisodeSubjectListItem {

    private int id;
    private String title;
    private String cover;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
