/*
 * List item for a multi-type adapter. getItemType returns viewType, meant to hold one of the seven
 * CARD_TYPE constants, and compareTo orders items by ascending sort. Text fields start as empty
 * strings, while channelId and channelCatId start null.
 */
package com.ralredor.tvlive.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CardItem implements MultiItemEntity, Comparable<CardItem> {
    public static final int CARD_TYPE_HEADER = 0;
    public static final int CARD_TYPE_TV_AD_GUIDE = 1;
    public static final int CARD_TYPE_FEATURE = 2;
    public static final int CARD_TYPE_TITLE_BAR = 3;
    public static final int CARD_TYPE_CAT_NORMAL_GRID = 4;
    public static final int CARD_TYPE_CAT_BIG_PIC = 5;
    public static final int CARD_TYPE_FOOTER = 6;
    /**
     * Starts at CARD_TYPE_HEADER, 0, until setViewType is called.
     */
    private int viewType = 0;
    private int sort;
    private String channelId;
    private String channelCatId;
    private String mTitle = "";
    private String mPicUrl = "";
    private String mHotCount = "";
    private String mEpg = "";
    private boolean mVip = false;

    public String getChannelCatId() {
        return channelCatId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEpg() {
        return mEpg;
    }

    public String getHotCount() {
        return mHotCount;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setChannelCatId(String channelCatId) {
        this.channelCatId = channelCatId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEpg(String epg) {
        mEpg = epg;
    }

    public void setHotCount(String hotCount) {
        mHotCount = hotCount;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setVip(boolean vip) {
        mVip = vip;
    }

    @Override
    public int compareTo(CardItem o) {
        // A null argument ranks before this item, because this item then compares as greater.
        if (o == null) {
            return 1;
        }
        // Example: sort 3 against sort 5 gives -1, so the item with 3 comes first; equal sorts
        // give 0, and a stable sort such as Collections.sort keeps those in input order.
        if (getSort() < o.getSort()) {
            return -1;
        } else if (getSort() == o.getSort()) {
            return 0;
        }
        return 1;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
