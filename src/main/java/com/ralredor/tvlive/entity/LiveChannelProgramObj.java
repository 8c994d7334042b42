/*
 * Pairs an untyped data object with a view type so that a multi-type list adapter can choose a
 * layout for each row; getItemType returns the same value as getViewType.
 */
package com.ralredor.tvlive.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 数据实体类
 */
public class LiveChannelProgramObj implements MultiItemEntity {
    private Object data; //数据
    private int viewType; //类型

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
