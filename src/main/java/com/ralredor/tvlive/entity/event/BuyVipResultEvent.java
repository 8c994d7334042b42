/*
 * Pairs an integer source code with a boolean outcome, both given to the constructor but still
 * changeable through the setters.
 */
package com.ralredor.tvlive.entity.event;

public class BuyVipResultEvent {
    public BuyVipResultEvent(int from, boolean result) {
        this.from = from;
        this.result = result;
    }

    /**
     * Package-private, so classes in this package can also read or write it directly.
     */
    int from;

    public int getFrom() {
        return from;
    }

    public boolean isResult() {
        return result;
    }

    boolean result;

    public void setFrom(int from) {
        this.from = from;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
