/*
 * Mutable holder that pairs an action string and a version string with a Data payload, each read
 * and written through plain accessors.
 */
package com.ralredor.tvlive.update;

public class Actions {
    private String action;
    private Data data;
    private String version;

    public String getAction() {
        return action;
    }

    public Data getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * String concatenation prints null fields as the text null, and data appears through its own
     * toString.
     */
    public String toString() {
        return "action:" + this.action + ",version:" + this.version + ",data:" + this.data;
    }
}
