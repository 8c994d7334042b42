/*
 * Mutable holder of show and unlock flags plus a trialTime value. All three start as false or 0,
 * and nothing here links them.
 */
package com.ralredor.tvlive.entity;

public class PlayUnlockRecord {

    private boolean show;
    private boolean unlock;
    private long trialTime;

    public long getTrialTime() {
        return trialTime;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTrialTime(long trialTime) {
        this.trialTime = trialTime;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
