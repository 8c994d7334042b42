/*
 * Holds one date string with a selected flag. select defaults to false, and the date text is
 * stored as given without parsing.
 */
package com.ralredor.tvlive.entity.notice;

public class NoticeDate {

    private String date;

    private boolean select;

    public String getDate() {
        return date;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
