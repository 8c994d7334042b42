/*
 * Serializable holder bundling lists of ChannelType, ChannelEntity and AreaEntity with two int
 * indexes and a boolean flag, handed around as one object. It does no work: each getter returns
 * what its setter stored. The ints start at 0, the flag at false and the lists at null until set,
 * and no index is checked against any list, so callers must keep them in range.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;

import java.io.Serializable;
import java.util.List;

public class RecyclerViewPopupInitDataSource implements Serializable {

    private boolean isHitNationalLocal;
    private int channelCateIndex;
    private List<ChannelType> allChannelCatList;
    private int channelIndex;
    private List<ChannelEntity> currentChannels;

    private List<AreaEntity> allProvinceList;

    public boolean isHitNationalLocal() {
        return isHitNationalLocal;
    }

    /**
     * The setter drops the is prefix, following the JavaBean naming pattern for boolean fields.
     */
    public void setHitNationalLocal(boolean hitNationalLocal) {
        isHitNationalLocal = hitNationalLocal;
    }

    public int getChannelCateIndex() {
        return channelCateIndex;
    }

    public void setChannelCateIndex(int channelCateIndex) {
        this.channelCateIndex = channelCateIndex;
    }

    public List<ChannelType> getAllChannelCatList() {
        return allChannelCatList;
    }

    public void setAllChannelCatList(List<ChannelType> allChannelCatList) {
        this.allChannelCatList = allChannelCatList;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public List<ChannelEntity> getCurrentChannels() {
        return currentChannels;
    }

    public void setCurrentChannels(List<ChannelEntity> currentChannels) {
        this.currentChannels = currentChannels;
    }

    public List<AreaEntity> getAllProvinceList() {
        return allProvinceList;
    }

    public void setAllProvinceList(List<AreaEntity> allProvinceList) {
        this.allProvinceList = allProvinceList;
    }
}
