/*
 * Pairs an int type with a JSONArray; setData stores the caller's array itself, so later changes
 * to that array show through getData.
 */
package com.hpplay.bean;

import org.json.JSONArray;

public class WebPushStateInfo {
    private int type;
    private JSONArray data;

    public JSONArray getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
