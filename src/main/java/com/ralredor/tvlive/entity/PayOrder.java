/*
 * Serializable record of one purchase order: package, price, receiver contact details and status
 * fields. Beyond the plain accessors, getState turns recStatus into a boolean, and getBtnStr turns
 * that boolean into button text. The label is worked out on each call rather than stored, so it
 * always follows the current recStatus.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class PayOrder implements Serializable {

    private int packageType;

    private int thirdCount;

    private int price;
    private String cnUrl;
    //套餐pcode
    private String pCode;
    private String oDsc;
    private String recName;
    private String recPhone;
    private String recAddr;
    private String oId;
    private String tType;
    private long crt;
    private String cn;
    private int pos;
    private int status;
    /**
     * Receiver-info status read by getState, where only zero versus nonzero matters.
     */
    private int recStatus;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * Picks the label from getState: any nonzero recStatus gives the "completed" text, and zero
     * gives the prompt to complete the shipping address.
     */
    public String getBtnStr() {
        return getState() ? "已完善" : "完善收货地址";
    }

    public String getCn() {
        return cn;
    }

    public String getCnUrl() {
        return cnUrl;
    }

    public long getCrt() {
        return crt;
    }

    public int getPos() {
        return pos;
    }

    public String getRecAddr() {
        return recAddr;
    }

    public String getRecName() {
        return recName;
    }

    public String getRecPhone() {
        return recPhone;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True for any nonzero recStatus, negative values included. For example, recStatus 2 gives
     * true and 0 gives false.
     */
    public boolean getState() {
        return getRecStatus() != 0;
    }

    public String getoDsc() {
        return oDsc;
    }

    public String getoId() {
        return oId;
    }

    public int getPrice() {
        return price;
    }

    public String getpCode() {
        return pCode;
    }

    public String gettType() {
        return tType;
    }


    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setCnUrl(String cnUrl) {
        this.cnUrl = cnUrl;
    }

    public void setCrt(long crt) {
        this.crt = crt;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRecAddr(String recAddr) {
        this.recAddr = recAddr;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setRecPhone(String recPhone) {
        this.recPhone = recPhone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setoDsc(String oDsc) {
        this.oDsc = oDsc;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public void settType(String tType) {
        this.tType = tType;
    }

    public int getThirdCount() {
        return thirdCount;
    }

    public void setThirdCount(int thirdCount) {
        this.thirdCount = thirdCount;
    }

    public int getRecStatus() {
        return recStatus;
    }

    public void setRecStatus(int recStatus) {
        this.recStatus = recStatus;
    }
}
