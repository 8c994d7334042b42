/*
 * Holds short-video ad settings: an on/off switch, two time values and an ad count for each of two
 * ad networks. showAd combines the switch and the counts into one decision.
 */
package com.ralredor.tvlive.entity.ads;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdShortVideoEntity implements Serializable {
    /**
     * Gson maps the JSON key "switch", a Java keyword, onto this field.
     */
    @SerializedName("switch")
    private boolean nSwitch;
    private int time_pay;

    private int time_close;

    /**
     * 广点通的广告个数
     */
    private int showcount_gdt;

    /**
     * 头条的广告个数
     */
    private int showcount_tt;

    public int getShowcount_gdt() {
        return showcount_gdt;
    }

    public int getShowcount_tt() {
        return showcount_tt;
    }

    public int getTime_close() {
        return time_close;
    }

    public int getTime_pay() {
        return time_pay;
    }

    public boolean isnSwitch() {
        return nSwitch;
    }

    public void setShowcount_gdt(int showcount_gdt) {
        this.showcount_gdt = showcount_gdt;
    }

    public void setShowcount_tt(int showcount_tt) {
        this.showcount_tt = showcount_tt;
    }

    public void setTime_close(int time_close) {
        this.time_close = time_close;
    }

    public void setTime_pay(int time_pay) {
        this.time_pay = time_pay;
    }

    public void setnSwitch(boolean nSwitch) {
        this.nSwitch = nSwitch;
    }

    /**
     * True only when the switch is on and at least one network count is positive. With the switch
     * on and both counts at 0, the result is false.
     */
    public boolean showAd() {
        if (!nSwitch) {
            return false;
        }
        return showcount_gdt > 0 || showcount_tt > 0;
    }
}
