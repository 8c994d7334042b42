/*
 * Holds a list of SpecialChannel entries with display settings: background, font and button
 * colors, a picture URL, picture copy and an auto-play flag. initEntitys changes the list in
 * place, looking up each channel's code through ChannelInfoDao and attaching any record found. It
 * must run after data is set, or getEntity on the channels returns nothing.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

public class SpecialEntity {
    private boolean isAutoPlay = false;
    /**
     * Initialized to an empty list, so initEntitys and getData work on a fresh object before
     * setData is called.
     */
    private List<SpecialChannel> data = new ArrayList<>();
    private String picUrl;
    private String fontColor;
    private String picCopy;
    private String bgColor;

    private String buttonBgColor;
    private String buttonFontColor;

    public String getBgColor() {
        return bgColor;
    }

    public String getButtonBgColor() {
        return buttonBgColor;
    }

    public String getButtonFontColor() {
        return buttonFontColor;
    }

    public List<SpecialChannel> getData() {
        return data;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getPicCopy() {
        return picCopy;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void initEntitys()
    {
        if (data.isEmpty()) return;
        // An exception from the DAO or a lookup is printed and ends the loop, so channels after
        // the failing one keep whatever entity they had.
        try {
            ChannelInfoDao channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
            for (SpecialChannel channel : data) {
                String code = channel.getChannelCode();
                if (!TextUtils.isEmpty(code)) {
                    final ChannelEntity items = channelInfoDao.queryChannelById(code);
                    // A missing record leaves the channel's existing entity in place rather than
                    // clearing it.
                    if (items != null) {
                        channel.setEntity(items);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setButtonBgColor(String buttonBgColor) {
        this.buttonBgColor = buttonBgColor;
    }

    public void setButtonFontColor(String buttonFontColor) {
        this.buttonFontColor = buttonFontColor;
    }

    public void setData(List<SpecialChannel> data) {
        this.data = data;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setPicCopy(String picCopy) {
        this.picCopy = picCopy;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
