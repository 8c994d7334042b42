/*
 * Coupon bean that also works out its discount for a given ProductData price. getmDisCount picks a
 * percent or a flat deduction by deductType and caps the discount so at least one unit of price
 * remains, and getDiscountStr shows that amount divided by 100 as a negative 元 string.
 */
package com.ralredor.tvlive.entity.cash;

import com.ralredor.tvlive.entity.ProductData;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PayTicket implements Serializable {

    private int deductNum;
    private int deductType;
    private long etime;
    private String pcode;
    private int range;
    private int receiveType;
    private long stime;
    private int type;
    private int mDisCount = 0;

    String id;

    public int getDeductNum() {
        return deductNum;
    }

    public int getDeductType() {
        return deductType;
    }

    public String getDiscountStr(ProductData product) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Price units are divided by 100, so a discount of 250 shows as -2.5元 and 300 as -3元 under
        // the #.## pattern.
        return String.format("-%s元", decimalFormat.format(getmDisCount(product) * 1.0f / 100));
    }

    public long getEtime() {
        return etime;
    }

    public String getId() {
        return id;
    }

    public String getPcode() {
        return pcode;
    }

    public int getRange() {
        return range;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public long getStime() {
        return stime;
    }

    public int getType() {
        return type;
    }

    public int getmDisCount(ProductData product) {
        // A null product gives 0. With deductType 1, deductNum is the percent of price kept: price
        // 1000 and deductNum 80 keep 800, so the discount is 200. Any other type treats deductNum
        // as a flat amount capped at the price.
        if (product == null) {
            return 0;
        }
        int distance = 0;
        if (getDeductType() == 1) {
            distance = product.getPrice() - Math.round(product.getPrice() * getDeductNum() / 100f);
        } else {
            distance = Math.min(product.getPrice(), getDeductNum());
        }
        //不能小于1分
        if (distance >= product.getPrice() && product.getPrice() > 0) {
            distance = product.getPrice() - 1;
        }
        return distance;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmDisCount(int mCount) {
        this.mDisCount = mCount;
    }
}
