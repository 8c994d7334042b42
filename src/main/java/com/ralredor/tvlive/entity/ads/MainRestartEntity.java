/*
 * Plain holder for four ad settings: a switch, an auto-close time, a delay before the next ad and
 * a daily cap on showings.
 */
package com.ralredor.tvlive.entity.ads;

public class MainRestartEntity {
    /**
     * Unset fields stay false or 0, so an empty config has the switch off and a cap of 0.
     */
    private boolean adSwitch;
    private int adAutoCloseTime;
    //下一个广告间隔时间
    private int adDelayTime;
    //单日最大弹出次数
    private int adMaxDayTimes;

    public int getAdAutoCloseTime() {
        return adAutoCloseTime;
    }

    public int getAdDelayTime() {
        return adDelayTime;
    }

    public int getAdMaxDayTimes() {
        return adMaxDayTimes;
    }

    public boolean isAdSwitch() {
        return adSwitch;
    }

    public void setAdAutoCloseTime(int adAutoCloseTime) {
        this.adAutoCloseTime = adAutoCloseTime;
    }

    public void setAdDelayTime(int adDelayTime) {
        this.adDelayTime = adDelayTime;
    }

    public void setAdMaxDayTimes(int adMaxDayTimes) {
        this.adMaxDayTimes = adMaxDayTimes;
    }

    public void setAdSwitch(boolean adSwitch) {
        this.adSwitch = adSwitch;
    }
}
