/*
 * Holds one configurable entry: a mobile picture URL, a picture URL and an AttributeBean with a
 * name, subtitle, code, url and two int kinds. It implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so lists of these entries can feed that library's
 * multi-type adapters.
 */
package com.ralredor.tvlive.entity.coin;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CoinWelfareConfigData implements Serializable, MultiItemEntity{

    private String mobilePicUrl;
    private String picUrl;
    private AttributeBean attribute;

    public String getMobilePicUrl() { return this.mobilePicUrl; }
    public String getPicUrl() { return this.picUrl; }
    public AttributeBean getAttribute() { return this.attribute; }
    public void setMobilePicUrl(String mobilePicUrl) { this.mobilePicUrl = mobilePicUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public void setAttribute(AttributeBean attribute) { this.attribute = attribute; }


    public static class AttributeBean {
        private String subTitle;
        private String name;
        private String code;
        private int type;
        private String url;
        private int cateType;

        public String getSubTitle() { return this.subTitle; }
        public String getName() { return this.name; }
        public String getCode() { return this.code; }
        public int getType() { return this.type; }
        public String getUrl() { return this.url; }
        public int getCateType() { return this.cateType; }
        public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
        public void setName(String name) { this.name = name; }
        public void setCode(String code) { this.code = code; }
        public void setType(int type) { this.type = type; }
        public void setUrl(String url) { this.url = url; }
        public void setCateType(int cateType) { this.cateType = cateType; }
    }
    /**
     * Always returns 0, so every instance maps to the same view type in a multi-type adapter, and
     * the type and cateType values in AttributeBean play no part in that choice.
     */
    @Override
    public int getItemType() {
        return 0;
    }


}
