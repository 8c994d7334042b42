/*
 * Mutable holder for an update response: a list of Actions entries, an integer error code, a
 * message and a timestamp string, each exposed through plain getters and setters.
 */
package com.ralredor.tvlive.update;

import java.util.List;

public class UpdateMsg {
    private List<Actions> actions;
    private int errcode;
    private String msg;
    private String timestamp;

    public List<Actions> getActions() {
        return this.actions;
    }

    public int getErrcode() {
        return this.errcode;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setActions(final List<Actions> actions) {
        this.actions = actions;
    }

    public void setErrcode(final int errcode) {
        this.errcode = errcode;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves out the actions list, so logging a response shows only its status fields. Null msg or
     * timestamp values are printed as the text null.
     */
    public String toString() {
        return "errorcode:" + this.errcode + ",msg:" + this.msg + ",timestamp:" + this.timestamp;
    }
}
