/*
 * Carries a success flag set by either constructor and a response object that the one-argument
 * constructor leaves null.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.entity.resp.BaseRes;

public class QvcConnectEvent {
    private boolean isSucces = false;

    /**
     * Public as well as exposed by getter and setter, so it can be replaced directly.
     */
    public BaseRes baseRes = null;

    public QvcConnectEvent(boolean isSucces) {
        this.isSucces = isSucces;
    }

    public BaseRes getBaseRes() {
        return baseRes;
    }

    public void setBaseRes(BaseRes baseRes) {
        this.baseRes = baseRes;
    }

    public QvcConnectEvent(boolean isSucces, BaseRes baseRes) {
        this.isSucces = isSucces;
        this.baseRes = baseRes;
    }
}
