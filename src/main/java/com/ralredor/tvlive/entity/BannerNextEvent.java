/*
 * Event object with three flags: next starts true, while removeAd and refresh start false, each
 * with a plain getter and setter.
 */
package com.ralredor.tvlive.entity;

public class BannerNextEvent {
    private boolean next = true;
    private boolean removeAd = false;
    private boolean refresh = false;

    public boolean isNext() {
        return next;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isRemoveAd() {
        return removeAd;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRemoveAd(boolean removeAd) {
        this.removeAd = removeAd;
    }
}
