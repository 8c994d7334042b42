/*
 * Models one section of the coin page: a section name, a code, an adapter type and a list of
 * items. Each item has a mobile picture address, a default picture address and an attribute block.
 * Each attribute block carries a category, pricing, text, a type, an address and a list of SKU
 * entries. Nothing here validates or defaults values, so unset references stay null and unset
 * numbers stay 0.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取金币界面数据
 */
public class MineCoinPageData implements Serializable {
    private int adapterType;
    private String code;
    /**
     * May be null when unset; no getter here substitutes an empty list.
     */
    private List<ItemData> items;
    private String name;

    public int getAdapterType() {
        return adapterType;
    }

    public String getCode() {
        return code;
    }

    public List<ItemData> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setItems(List<ItemData> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * One entry of a section: two picture addresses plus the attribute block that describes it.
     */
    public static class ItemData implements Serializable {
        /**
         * Null when unset, so callers of getAttribute must check it before reading a name or
         * price.
         */
        private ItemAttributeData attribute;
        private String mobilePicUrl; //手机图片地址
        private String picUrl; //图片地址

        public ItemAttributeData getAttribute() {
            return attribute;
        }

        public String getMobilePicUrl() {
            return mobilePicUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setAttribute(ItemAttributeData attribute) {
            this.attribute = attribute;
        }

        public void setMobilePicUrl(String mobilePicUrl) {
            this.mobilePicUrl = mobilePicUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * Describes what an item offers. Its price and its SKU list are independent fields, and
     * nothing here links this price to any SKU price.
     */
    public static class ItemAttributeData implements Serializable {
        private int cateType; //分类Code
        private String code; //编码
        private String info; //信息
        private String name; //名称
        /**
         * A whole-number int with no unit stated; this class performs no conversion on it.
         */
        private int price; //价格
        /**
         * Each element is an ItemSkuData; the list is null when absent.
         */
        private List<ItemSkuData> skuList;
        private String subTitle; //子标题
        private int type; //类型
        private String url; //地址

        public int getCateType() {
            return cateType;
        }

        public String getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public List<ItemSkuData> getSkuList() {
            return skuList;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCateType(int cateType) {
            this.cateType = cateType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSkuList(List<ItemSkuData> skuList) {
            this.skuList = skuList;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One purchasable variant: a price, a conversion value, a unit and a SKU code, plus sp1 kept
     * as given.
     */
    public static class ItemSkuData implements Serializable {
        /**
         * Raw int that this class never combines with price or unit.
         */
        private int conversion;
        private int price;
        private String skuCode;
        private String sp1;
        private String unit;

        public int getConversion() {
            return conversion;
        }

        public int getPrice() {
            return price;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public String getSp1() {
            return sp1;
        }

        public String getUnit() {
            return unit;
        }

        public void setConversion(int conversion) {
            this.conversion = conversion;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public void setSp1(String sp1) {
            this.sp1 = sp1;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
