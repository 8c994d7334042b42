/*
 * Wraps reserved-program data and exposes its converted content through getContents. That method
 * copies data's content list into its own cache once, on the first call where data is non-null and
 * the cache is empty.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约云开播列表
 */
public class OrderResponse extends BaseRes implements Serializable {
    private OrderDatas data;
    private List<ContentEntity> contents;

    public List<ContentEntity> getContents() {
        if (contents == null) {
            contents = new ArrayList<>();
        }
        if(data != null && contents.isEmpty()){
            List<ContentEntity> contentList = data.getContentList(); //播单集合
            if(contentList != null && !contentList.isEmpty()){
                contents.addAll(contentList);
            }
        }
        return contents;
    }

    public OrderDatas getData() {
        return data;
    }

    public void setData(OrderDatas data) {
        this.data = data;
    }
}
