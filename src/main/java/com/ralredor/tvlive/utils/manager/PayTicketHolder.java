/*
 * Lazily created singleton that holds one user's pay-ticket state: the user id, a loaded flag, a
 * ticket count, a ticket list and a balance. getTickets returns the live list, so callers share
 * and change the same instance. reset empties that list and drops the singleton, so the next
 * getInstance call builds a fresh holder with default values.
 */
package com.ralredor.tvlive.utils.manager;

import com.ralredor.tvlive.entity.cash.PayTicket;

import java.util.ArrayList;
import java.util.List;

/**
 * 付费门票类
 */
public class PayTicketHolder {
    private static PayTicketHolder instance;

    private String userId;
    private boolean loaded;
    private int ticketCount;
    private List<PayTicket> tickets = new ArrayList<>();
    private int balance = 0;

    private PayTicketHolder() {
    }

    public static PayTicketHolder getInstance() {
        if (instance == null) {
            synchronized (PayTicketHolder.class) {
                if (instance == null) {
                    instance = new PayTicketHolder();
                }
            }
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getBalance() {
        return balance;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int count) {
        this.ticketCount = count;
    }

    /**
     * Clears the list before dropping the instance, so anyone still holding the old list sees it
     * empty.
     */
    public void reset() {
        tickets.clear();
        instance = null;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<PayTicket> getTickets() {
        return tickets;
    }
}
