/*
 * Holds one invitation record. Strings start empty, status and isReceived start at 1, and uTime
 * starts at 0, so an unfilled record reads as non-null values.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

/**
 * 邀请实体
 */
public class Invitation implements Serializable {

    private String userid = "";
    /**
     * status starts at 1 rather than 0; this class gives its values no meaning.
     */
    private int status = 1;
    private String text = "";
    private String name = "";
    private int isReceived = 1;//是否领取
    private long uTime = 0;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor pair is named IsRecived; callers see only these names, not the field name.
     */
    public int getIsRecived() {

        return isReceived;
    }

    public void setIsRecived(int isRecived) {
        this.isReceived = isRecived;
    }

    public long getuTime() {
        return uTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }


}
