package com.ralredor.tvlive.entity;

/**
 * A program of the hot list or of a program search: its id, title and cover.
 */
public class HotProgramListEntity {

    private String id;
    private String title;
    private String cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
