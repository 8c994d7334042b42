package com.ralredor.tvlive.entity;

/**
 * The title row of the good-episode list; type 1 shows the title text.
 */
public class GoodEpisodeSubjectListTitle {

    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
