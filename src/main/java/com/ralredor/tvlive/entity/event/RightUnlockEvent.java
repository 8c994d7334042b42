package com.ralredor.tvlive.entity.event;

/**
 * A scanned unlock ticket for the home page to redeem.
 */
public class RightUnlockEvent {

    private String ticket;

    public RightUnlockEvent(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }
}
