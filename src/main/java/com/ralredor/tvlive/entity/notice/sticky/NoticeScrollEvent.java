package com.ralredor.tvlive.entity.notice.sticky;

/**
 * Scrolls the live notice list to a date.
 */
public class NoticeScrollEvent {

    private String date;

    public NoticeScrollEvent(String date) {
        this.date = date;
    }
    public String getDate() {
        return date;
    }
}
