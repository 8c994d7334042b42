/*
 * Carries an int type fixed at construction; the constructor does not check it against the three
 * constants, so any int is accepted.
 */
package com.ralredor.tvlive.entity.event;

public class ExpandEvent {
    public static final int SPLASH = 0;
    public static final int DETAIL_LAND = 1;
    public static final int DETAIL_POR = 2;

    private int type;

    public ExpandEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
