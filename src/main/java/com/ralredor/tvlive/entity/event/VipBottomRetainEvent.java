/*
 * Carries two flags, show and refresh, set together by the only constructor and changeable through
 * setters.
 */
package com.ralredor.tvlive.entity.event;

public class VipBottomRetainEvent {
    /**
     * There is no no-argument constructor, so both flags must be chosen each time an instance is
     * made.
     */
    public VipBottomRetainEvent(boolean show,boolean refresh){
        this.show=show;
        this.refresh=refresh;

    }
    private boolean show;
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isShow() {
        return show;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
