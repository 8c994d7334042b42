/*
 * Declares the channel data operations the app relies on: queries for live and on-demand channels
 * by area, city, tag, keyword, parent or id; category lookups and searches; view history and
 * favorite state; user-added and radio channels; offline loading; and release.
 */
package com.ralredor.tvlive.database.db;

import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.db.RadioChannel;

import java.util.List;

public interface DataCallApi {
    boolean addHistory(ChannelEntity channel);

    /**
     * Takes a list of categories and returns the channels that match them, so callers can narrow
     * results by several types at once.
     */
    List<ChannelEntity> filterVodChannels(List<ChannelType> types);

    ChannelType getChannelTypeById(String typeId);

    void clearVodChannels(String groupId);

    List<ChannelEntity> getChannelByParentId(String parentId);

    List<ChannelEntity> getFavNotUpload();

    public List<AreaEntity> getNationLocalAllProvinces();

    List<ChannelEntity> getUserLocalCollectChannels();

    public boolean insertDiy(String name, String url);

    public boolean insertRadioChannel(List<RadioChannel> channels);

    boolean isContainSameNameUserShareCodeChannel(String name);

    void loadOfflineData();

    List<ChannelEntity> queryAllChannels();

    List<RadioChannel> queryAllRadioChannelList();

    List<ChannelEntity> queryByArea(String area);

    List<ChannelEntity> queryByCity(String city);

    List<ChannelEntity> queryByTag(String tag);

    List<ChannelEntity> queryChannelByNameKey(String keyword, boolean isVod);

    ChannelEntity queryChannelEntityById(String channelId);

    List<ChannelEntity> queryChannelViewHistory();

    /**
     * offset and limit are longs, so a caller pages through keyword matches by passing a skip
     * count and a page size.
     */
    List<RadioChannel> queryRadioChannelListByKeyword(long offset, long limit, String keyword);

    List<ChannelType> querySortedChannelCategoryData();

    List<ChannelEntity> queryVodChannels(String groupId);

    void release();

    List<ChannelEntity> searchChannelsByKeys(String keys);

    List<ChannelType> searchTypesByKey(String key);

    /**
     * The collected flag gives the target state, so this one call both adds and removes a
     * favorite.
     */
    boolean updateChannelCollectState(ChannelEntity channel, boolean collected);

    boolean updateCollectChannelTime(ChannelEntity channel);

    boolean delChannelsByTypeId(String typeId);
}
