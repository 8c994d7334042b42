/*
 * Holds one afterLogin flag: false with the no-argument constructor, otherwise set by the other
 * constructor or the setter.
 */
package com.ralredor.tvlive.entity.event;

public class MainOperateDialogEvent {

    private boolean afterLogin = false;

    public MainOperateDialogEvent() {
    }

    public boolean isAfterLogin() {
        return afterLogin;
    }

    public void setAfterLogin(boolean afterLogin) {
        this.afterLogin = afterLogin;
    }

    public MainOperateDialogEvent(boolean afterLogin) {
        this.afterLogin = afterLogin;
    }
}
