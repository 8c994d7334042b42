/*
 * Holds one recommendation card: a title, a type, a category id, a header flag, two lists of
 * channel entries and a sort key. Cards order by that key through compareTo, so sorting a list of
 * cards puts lower keys first. A card whose key was never set keeps Integer.MAX_VALUE and sorts
 * last.
 */
package com.ralredor.tvlive.entity.recommend;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.io.Serializable;
import java.util.List;

public class Card implements Comparable<Card>, Serializable {
    private String catId;
    private boolean mHasHead;
    private List<ChannelEntity> mItems;
    private String mTitle;
    private String mType;
    private List<ChannelEntity> temp_Pptv = null;
    /**
     * Starts at Integer.MAX_VALUE so a card with no explicit key sorts after every card that has
     * one.
     */
    private int sort = Integer.MAX_VALUE;

    public Card() {
    }

    public String getCatId() {
        return this.catId;
    }

    public List<ChannelEntity> getItems() {
        return this.mItems;
    }

    public int getSort() {
        return this.sort;
    }

    public List<ChannelEntity> getTemp_Pptv() {
        return this.temp_Pptv;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getType() {
        return this.mType;
    }

    public boolean isHasHead() {
        return this.mHasHead;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setHasHead(boolean hasHead) {
        this.mHasHead = hasHead;
    }

    public void setItems(List<ChannelEntity> items) {
        this.mItems = items;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTemp_Pptv(List<ChannelEntity> tempPptv) {
        this.temp_Pptv = tempPptv;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public int compareTo(Card card) {
        if(card == null) {
            return 1;
        } else {
            if(card.getSort() == this.getSort()) {
                return 0;
            } else {
                return card.getSort() < this.getSort()?1:-1;
            }
        }
    }
}
