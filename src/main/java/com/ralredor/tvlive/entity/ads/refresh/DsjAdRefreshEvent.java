/*
 * Event carrying an int type code set in the constructor; UserCenterAdRefreshType (1) is the only
 * named code.
 */
package com.ralredor.tvlive.entity.ads.refresh;

public class DsjAdRefreshEvent {
    public static final int UserCenterAdRefreshType = 1;

    private int Type = 0;

    public DsjAdRefreshEvent(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
