package com.ralredor.tvlive.entity.event;

/**
 * Asks the home page to open the sign-in tab; from names the page it came from.
 */
public class PageToSignTabEvent {

    private String from;

    public PageToSignTabEvent() {
    }

    public PageToSignTabEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
