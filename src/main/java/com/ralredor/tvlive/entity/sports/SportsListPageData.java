/*
 * Bundles what a sports list page works with into one Serializable object: a short-video
 * collection response, a channel list and a short-video list. None of the fields has a default, so
 * each getter returns null until its setter has run.
 */
package com.ralredor.tvlive.entity.sports;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.program.SvCollectionResponse;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;

import java.io.Serializable;
import java.util.List;

/**
 * 体育列表页交互的数据的包装类
 */

public class SportsListPageData   implements Serializable  {


    /**
     * Java serialization of this wrapper fails with NotSerializableException if any non-null field
     * holds an object that is not Serializable.
     */
    private SvCollectionResponse svCollectionResponse;
    private List<ChannelEntity> channelEntityList;
    private List<ShortVideo> shortVideoList;

    public List<ChannelEntity> getChannelEntityList() {
        return channelEntityList;
    }

    public List<ShortVideo> getShortVideoList() {
        return shortVideoList;
    }

    public SvCollectionResponse getSvCollectionResponse() {
        return svCollectionResponse;
    }

    public void setChannelEntityList(List<ChannelEntity> channelEntityList) {
        this.channelEntityList = channelEntityList;
    }

    public void setShortVideoList(List<ShortVideo> shortVideoList) {
        this.shortVideoList = shortVideoList;
    }

    public void setSvCollectionResponse(SvCollectionResponse svCollectionResponse) {
        this.svCollectionResponse = svCollectionResponse;
    }
}
