/*
 * Holds one content card, with title, cover, colour and jump information, and can fill itself from
 * a ContentFrame.Content bean through transfrom.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.model.ContentFrame;

public class Content {

    private String cCode;
    private String cover;
    private String subTitle;

    private String title;
    private int topicId;
    /**
     * 背景颜色
     */
    private String bgColor;

    /**
     * 跳转类型
     */
    private int jumpType;

    /**
     * 跳转信息
     */
    private AdJumpValue jumpValue;

    public String getBgColor() {
        return bgColor;
    }

    public String getCover() {
        return cover;
    }

    public int getJumpType() {
        return jumpType;
    }

    public AdJumpValue getJumpValue() {
        return jumpValue;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getcCode() {
        return cCode;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpValue(AdJumpValue jumpValue) {
        this.jumpValue = jumpValue;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    /**
     * Overwrites every field from the bean, copying strings and numbers as given; a null bean
     * leaves this object unchanged rather than clearing it.
     */
    public void transfrom(ContentFrame.Content bean) {
        if (bean != null) {
            cCode = bean.getCCode();
            cover = bean.getCover();
            subTitle = bean.getSubTitle();
            title = bean.getTitle();
            bgColor = bean.getBgColor();
            jumpType = bean.getJumpType();
            // A new AdJumpValue is made on each call, so an AdJumpValue returned earlier by
            // getJumpValue is not changed by a later transfrom. What the new one holds when the
            // bean has no jump value depends on AdJumpValue.transfrom.
            jumpValue = new AdJumpValue();
            jumpValue.transfrom(bean.getJumpValue());
            topicId = bean.getTopicId();
        }
    }
}
