/*
 * Event carrying one chosen PayTicket, set at construction and replaceable through setTicket; it
 * may be null.
 */
package com.ralredor.tvlive.entity.cash;

public class PayShopTicktChooseEvent {

    private PayTicket ticket;

    public PayShopTicktChooseEvent(PayTicket ticket) {
        this.ticket = ticket;
    }

    public PayTicket getTicket() {
        return ticket;
    }

    public void setTicket(PayTicket ticket) {
        this.ticket = ticket;
    }
}
