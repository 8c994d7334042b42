/*
 * Carries the details of one goods listing, such as name, id, price, monthly sales, shop title,
 * picture URL, links and coupon data, as String fields with one getter and one setter each. Every
 * value, numbers and times included, is kept as text exactly as set. Nothing is parsed, checked or
 * defaulted, so an unset field reads as null. Because the class is Serializable, instances can be
 * written and read with Java object serialization.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding, removing
 * or retyping a field changes it, and instances serialized before the change can then no longer be
 * read.
 */
public class ShopEntity implements Serializable{
    private String alitm;
    private String amoyPassword;
    private String commission;
    private String couponAmoyPassword;
    /**
     * Coupon start and end times are free text: no format is enforced, and nothing checks that the
     * end comes after the start.
     */
    private String couponEndTime;
    private String couponLink;
    private String couponShortLink;
    private String couponStartTime;
    private String couponValue;
    private String detailPage;
    private String goodsId;
    private String goodsName;
    /**
     * Monthly sales, price, commission and coupon value are all Strings, so callers that need
     * arithmetic must parse them and handle null or non-numeric text themselves.
     */
    private String monthlySales;
    private String picUrl;
    private String price;
    private String shopTitle;
    private String tkRate;
    private String tkShortLink;

    public String getAlitm() {
        return alitm;
    }

    public String getAmoyPassword() {
        return amoyPassword;
    }

    public String getCommission() {
        return commission;
    }

    public String getCouponAmoyPassword() {
        return couponAmoyPassword;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponLink() {
        return couponLink;
    }

    public String getCouponShortLink() {
        return couponShortLink;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getTkRate() {
        return tkRate;
    }

    public String getTkShortLink() {
        return tkShortLink;
    }

    public void setAlitm(String alitm) {
        this.alitm = alitm;
    }

    public void setAmoyPassword(String amoyPassword) {
        this.amoyPassword = amoyPassword;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCouponAmoyPassword(String couponAmoyPassword) {
        this.couponAmoyPassword = couponAmoyPassword;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public void setCouponLink(String couponLink) {
        this.couponLink = couponLink;
    }

    public void setCouponShortLink(String couponShortLink) {
        this.couponShortLink = couponShortLink;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Stores the argument as given, null or empty included; every setter here works the same way.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setTkRate(String tkRate) {
        this.tkRate = tkRate;
    }

    public void setTkShortLink(String tkShortLink) {
        this.tkShortLink = tkShortLink;
    }
}
