/*
 * Serializable pair of integer settings, wait and after, each starting at 0 until a setter changes
 * it.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class PayshopMsgCfg implements Serializable {
    private int wait=0;
    private int after=0;

    public int getAfter() {
        return after;
    }

    public int getWait() {
        return wait;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }
}
