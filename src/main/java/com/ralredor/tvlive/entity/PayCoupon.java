/*
 * Plain data holder for a payment coupon: five fields, each with a getter and a setter, and no
 * validation or derived values.
 */
package com.ralredor.tvlive.entity;

public class PayCoupon {

    private int deductNum;
    /**
     * 抵扣方式
     * 1-折扣
     * 2-固定面额（单位分）例:200表示2元
     */
    private int deductType;
    /**
     * Start and end times are set from outside; nothing here checks that stime comes before etime.
     */
    private long etime;
    private long stime;
    private int type;

    public int getDeductNum() {
        return deductNum;
    }

    public int getDeductType() {
        return deductType;
    }

    public long getEtime() {
        return etime;
    }

    public long getStime() {
        return stime;
    }

    public int getType() {
        return type;
    }

    public void setDeductNum(int deductNum) {
        this.deductNum = deductNum;
    }

    public void setDeductType(int deductType) {
        this.deductType = deductType;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
