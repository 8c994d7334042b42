/*
 * Carries an int state from the constructor, whose value replaces the -1 initializer and is not
 * checked against the two constants.
 */
package com.ralredor.tvlive.entity.event;

public class ShortVideoTouchEvent {

    private int state = -1;

    public static final int Start_Ad = 0;
    public static final int Start_Vd = 1;

    public ShortVideoTouchEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

}
