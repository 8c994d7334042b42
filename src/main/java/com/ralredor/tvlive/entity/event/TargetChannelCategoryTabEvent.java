/*
 * Carries a tab position and an optional tab type id for a channel category.
 */
package com.ralredor.tvlive.entity.event;

public class TargetChannelCategoryTabEvent {

    /**
     * 需要定位到的频道的分类信息
     */
    public int pos = 0;

    /**
     * 记录当前正在查看的或需要定位查看的Tab type id
     */
    private String typeId;

    /**
     * Sets only pos; typeId stays null until setTypeId is called, and pos is public, so it can
     * also be written directly without setPos.
     */
    public TargetChannelCategoryTabEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
