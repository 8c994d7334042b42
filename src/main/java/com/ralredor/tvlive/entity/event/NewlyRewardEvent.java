/*
 * Carries an int code that stays -1 when the no-argument constructor is used.
 */
package com.ralredor.tvlive.entity.event;

public class NewlyRewardEvent {

    private int code = -1;

    public NewlyRewardEvent() {
    }

    public int getCode() {
        return code;
    }

    public NewlyRewardEvent(int code) {
        this.code = code;

    }
}
