/*
 * Serializable holder of seven settings, six ints and an image string, each starting from a fixed
 * default such as coin 99999 or beginDay 999 until its setter is called.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

/**
 * Each field is private, has a plain getter and setter pair, and no setter checks its value.
 */
public class Accelerate implements Serializable {
    private int isOn = 2;
    private int isUsed = 1;
    private String img = "";
    private int coin = 99999;
    private int location = 0;
    private int offset = 1;
    private int beginDay = 999;

    public int getBeginDay() {
        return beginDay;
    }

    public int getCoin() {
        return coin;
    }

    public String getImg() {
        return img;
    }

    public int getIsOn() {
        return isOn;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public int getLocation() {
        return location;
    }

    public int getOffset() {
        return offset;
    }

    public void setBeginDay(int beginDay) {
        this.beginDay = beginDay;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
