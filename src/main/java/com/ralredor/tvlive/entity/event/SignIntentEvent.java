/*
 * Carries two strings, a ticket and a sign ticket, passed at construction and replaceable through
 * setters; nothing here checks that they are non-null or related.
 */
package com.ralredor.tvlive.entity.event;

public class SignIntentEvent {
    private String ticket;
    private String signTicket;

    public SignIntentEvent(String ticket, String signTicket) {
        this.ticket = ticket;
        this.signTicket = signTicket;
    }

    public String getSignTicket() {
        return signTicket;
    }

    public String getTicket() {
        return ticket;
    }

    public void setSignTicket(String signTicket) {
        this.signTicket = signTicket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
