/*
 * Model of a channel group card, filled from a ContentFrame.ContentFrameContents message by
 * transfrom. transfrom copies each scalar field and builds a new list by converting each
 * ContentFrame.Content into a Content through Content.transfrom.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.model.ContentFrame;

import java.util.ArrayList;

public class ChannelGroupCardEntity {
    private String cTag;
    private int category;
    /**
     * Null until setContents or transfrom runs.
     */
    private ArrayList<Content> contents;
    private long hasChangeBtn;
    private String hiddenTitle;
    private long tType;
    private String title;

    public String getCTag() {
        return cTag;
    }

    public int getCategory() {
        return category;
    }

    public ArrayList<Content> getContents() {
        return contents;
    }

    public long getHasChangeBtn() {
        return hasChangeBtn;
    }

    public String getHiddenTitle() {
        return hiddenTitle;
    }

    public long getTType() {
        return tType;
    }

    public String getTitle() {
        return title;
    }

    public void setCTag(String CTag) {
        cTag = CTag;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setContents(ArrayList<Content> contents) {
        this.contents = contents;
    }

    public void setHasChangeBtn(long hasChangeBtn) {
        this.hasChangeBtn = hasChangeBtn;
    }

    public void setHiddenTitle(String hiddenTitle) {
        this.hiddenTitle = hiddenTitle;
    }

    public void setTType(long TType) {
        tType = TType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void transfrom(ContentFrame.ContentFrameContents entity) {
        // A null entity leaves every field as it was.
        if (entity == null) {
            return;
        }
        this.category = entity.getCategory();
        // A fresh list replaces any earlier contents on each call, so calling transfrom twice does
        // not add duplicates; the list keeps the order of getContentsList.
        this.contents = new ArrayList<>();
        for (ContentFrame.Content content : entity.getContentsList()) {
            Content childContent = new Content();
            childContent.transfrom(content);
            this.contents.add(childContent);
        }
        this.cTag = entity.getCTag();
        this.hasChangeBtn = entity.getHasChangeBtn();
        this.hiddenTitle = entity.getHiddenTitle();
        this.title = entity.getTitle();
        this.tType = entity.getTType();
    }
}
