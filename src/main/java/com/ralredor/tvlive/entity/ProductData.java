/*
 * Describes one purchasable package and computes its discounts. getCashDiscount and
 * getCashDiscountStr share the same capped cash deduction, which only exchange packages (cateType
 * 10) receive. getTicket picks the best ticket valid now for this package, and getTicketDiscount
 * finds the largest deduction any time-valid ticket gives. Both ticket methods compare server time
 * from DateUtil, divided by 1000, against each ticket's stime and etime. getItemType returns 1 for
 * every instance, so a multi-type adapter shows all products with one view type.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralredor.tvlive.entity.cash.PayTicket;
import com.ralredor.tvlive.utils.DateUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class ProductData implements MultiItemEntity, Serializable {

    private String name;                        //套餐名称
    private String code;
    private int cateType;
    private String subTitle;                    //宣传语
    private int price = 0;
    private int originalPrice = 0;
    private int type;
    private int sortOrder = 0;                  //套餐位置
    private String webUrl;
    private String picUrl;
    private int isLimit = 1;
    private int minPrice = 0;                   //兑换的最低限价
    private String bgUrl;                       //底图背景

    private int deductPrice = 0;
    private int deductType = 0;   // 1--折扣 2--固定面额（单位分）例:200表示2元
    private int packageType = 0;
    private String jumpUrl;
    private String jumpText;

    private String priceUnit = "";
    private boolean select = false;  //是否选中

    private String payPageTip = "";

    public String getBgUrl() {
        return bgUrl;
    }

    /**
     * Returns the cash deduction for exchange packages and 0 for all others. Example: price 1000,
     * minPrice 200 and d 500 give min(800, 500) = 500, while d 900 gives 800. When the cap equals
     * the full price (minPrice 0 and d of at least 1000), the result becomes 999, so at least 1 is
     * left to pay.
     */
    public int getCashDiscount(int d) {
        //兑换类套餐
        boolean mExchange = getCateType() == 10;
        //现金抵扣
        int cash = mExchange ? (Math.min(getPrice() - getMinPrice(), d)) : 0;
        //不能全抵扣,要保证支付金额不小于1
        cash = (cash == getPrice()) ? getPrice() - 1 : cash;
        return cash;
    }

    /**
     * Repeats the getCashDiscount calculation, then formats the result: cents are divided by 100
     * and the yuan unit is appended, so cash 550 gives "5.5元". Non-exchange packages always get
     * the fixed text "0金币".
     */
    public String getCashDiscountStr(int d) {
        //兑换类套餐
        boolean mExchange = getCateType() == 10;
        String cashDesc = "%s" + (mExchange ? "元" : "金币");
        //现金抵扣
        int cash = mExchange ? (Math.min(getPrice() - getMinPrice(), d)) : 0;
        //不能全抵扣,要保证支付金额不小于1
        cash = (cash == getPrice()) ? getPrice() - 1 : cash;
        // "#.##" drops trailing zeros and keeps at most two decimals: 500 cents shows as "5" and
        // 1234 shows as "12.34".
        DecimalFormat df = new DecimalFormat("#.##");
        String desc = mExchange ? String.format(cashDesc, df.format(cash * 1.0f / 100)) : "0金币";
        return desc;
    }

    public int getCateType() {
        return cateType;
    }

    public String getCode() {
        return code;
    }

    public int getDeductPrice() {
        return deductPrice;
    }

    public int getDeductType() {
        return deductType;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public String getJumpText() {
        return jumpText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPayPageTip() {
        return payPageTip;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Returns the ticket with the largest getmDisCount for this package among those that qualify,
     * or null when the list is null, empty or has no match. A ticket qualifies when the current
     * time lies within its stime and etime inclusive, and either its range is 1 or its pcode
     * matches this package's code.
     */
    public PayTicket getTicket(int sourcePrice, List<PayTicket> ticketLists) {
        PayTicket payTicket = null;
        if (ticketLists != null && !ticketLists.isEmpty()) {
            //当前服务器时间
            long time = DateUtil.getCurrentServerTime() / 1000;
            for (PayTicket ticket : ticketLists) {
                if (time < ticket.getStime() || time > ticket.getEtime()) {
                    continue;
                }
                // Range 1 applies a ticket to every package; any other range needs a pcode match.
                // TextUtils.equals counts two nulls as equal, so a null pcode matches a null code.
                if (ticket.getRange() != 1 && !TextUtils.equals(ticket.getPcode(), getCode())) {
                    continue;
                }
                if (payTicket == null) {
                    payTicket = ticket;
                } else {
                    // The comparison is strict, so on a tie the earlier ticket in the list is
                    // kept.
                    if (payTicket.getmDisCount(this) < ticket.getmDisCount(this)) {
                        payTicket = ticket;
                    }
                }
            }
        }
        return payTicket;
    }

    /**
     * Returns the largest deduction among tickets valid at the current time, or 0 if none are
     * valid; unlike getTicket, it does not check range or pcode. The branch follows this package's
     * deductType, not the ticket's. Type 1 treats deductNum as the percentage to pay, so price
     * 1000 with deductNum 80 gives 1000 - 800 = 200. Any other type caps deductNum at sourcePrice,
     * so sourcePrice 300 with deductNum 500 gives 300. Because mDisCount starts at 0, the result
     * is never negative.
     */
    public int getTicketDiscount(int sourcePrice, List<PayTicket> ticketLists) {
        int mDisCount = 0;
        if (ticketLists != null && !ticketLists.isEmpty()) {
            //当前服务器时间
            long time = DateUtil.getCurrentServerTime() / 1000;
            for (PayTicket payTicket : ticketLists) {
                if (time < payTicket.getStime() || time > payTicket.getEtime()) {
                    continue;
                }
                int discount = 0;
                if (getDeductType() == 1) {
                    //抵扣方式 1-折扣 2-固定面额（单位分）例:200表示2元
                    discount = getPrice() - Math.round(getPrice() * payTicket.getDeductNum() / 100f);
                } else {
                    discount = Math.min(sourcePrice, payTicket.getDeductNum());
                }
                mDisCount = Math.max(discount, mDisCount);
            }
        }
        return mDisCount;
    }

    public int getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Always 1, so every product uses the same adapter view type.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public boolean isSelect() {
        return select;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCateType(int cateType) {
        this.cateType = cateType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeductPrice(int deductPrice) {
        this.deductPrice = deductPrice;
    }

    public void setDeductType(int deductType) {
        this.deductType = deductType;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPayPageTip(String payPageTip) {
        this.payPageTip = payPageTip;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
