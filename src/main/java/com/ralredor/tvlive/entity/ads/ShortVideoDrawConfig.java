/*
 * Holds draw-ad settings for short video: an on/off switch, an insertion interval, two support
 * flags and an ad count for each of two networks.
 */
package com.ralredor.tvlive.entity.ads;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShortVideoDrawConfig implements Serializable {
    /**
     * 是否打开draw广告开关
     */
    @SerializedName("switch")
    private boolean drawSwitch = true;
    /**
     * draw广告插入间隔
     */
    private int interval = 3;
    /**
     * Field defaults apply when keys are missing: the switch on, interval 3, both flags false and
     * both counts 0.
     */
    private boolean supportNewUser = false;
    private boolean supportNewPhone = false;
    private int count_gdt = 0;
    private int count_tt = 0;


    public int getCount_gdt() {
        return count_gdt;
    }

    public int getCount_tt() {
        return count_tt;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isDrawSwitch() {
        return drawSwitch;
    }

    public boolean isSupportNewPhone() {
        return supportNewPhone;
    }

    public boolean isSupportNewUser() {
        return supportNewUser;
    }

    public void setCount_gdt(int count_gdt) {
        this.count_gdt = count_gdt;
    }

    public void setCount_tt(int count_tt) {
        this.count_tt = count_tt;
    }

    public void setDrawSwitch(boolean drawSwitch) {
        this.drawSwitch = drawSwitch;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSupportNewPhone(boolean supportNewPhone) {
        this.supportNewPhone = supportNewPhone;
    }

    public void setSupportNewUser(boolean supportNewUser) {
        this.supportNewUser = supportNewUser;
    }
}
