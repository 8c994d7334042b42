/*
 * BaseRes response whose data field carries the list of ChannelHisData records; the list is null
 * until set.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.List;

public class ChannelHistoryResponse extends BaseRes{


    private List<ChannelHisData> data;

    public List<ChannelHisData> getData() {
        return data;
    }

    public void setData(List<ChannelHisData> data) {
        this.data = data;
    }
}
