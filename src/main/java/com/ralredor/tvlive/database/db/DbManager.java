/*
 * Central access point for the channel database, area data and stream loading, obtained through
 * getInstance. Channel, category and radio queries go to three DAOs, created either by iniDb or on
 * first use by the private getters. Area lookups share areaDatas, parsed from the "area.json"
 * asset on first use; fillEntitys then attaches to each area the channels of
 * AppConstants.channelGroupIds[2] whose channelArea equals its code. loadVideoStreams fetches a
 * protobuf stream response through OkHttp and posts results to the main thread via mHandler.
 * release destroys two DAOs and drops pending posts.
 */
package com.ralredor.tvlive.database.db;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.ChannelStreamCallback;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.dao.RadioChannelDao;
import com.ralredor.tvlive.database.dao.TypeDao;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.manager.AutoGetUserChannelsManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
import com.ralredor.tvlive.plugin.OperatePlugin;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DownloadFileUtils;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.FeedAdHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 数据库管理中心
 */
public class DbManager implements DataCallApi {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DbManager instance;
    private static final String TAG = DbManager.class.getSimpleName();
    private ChannelInfoDao channelInfoDao = null;
    private TypeDao channelGroupDao = null;
    private RadioChannelDao radioChannelDao = null;
    /**
     * Per-parent-id copies of channel lists filled by getChannelByParentId. As a WeakHashMap, an
     * entry can disappear once its key string is no longer referenced elsewhere, so a miss simply
     * falls through to the DAO.
     */
    private WeakHashMap<String, List<ChannelEntity>> cache = new WeakHashMap<>();
    /**
     * Area table parsed from "area.json". Empty means not loaded yet. Several loaders replace the
     * list outright with the Gson result, so the checks also guard against null.
     */
    private List<AreaEntity> areaDatas = new ArrayList<>();
    /**
     * Memo for getLocalAreaByRegionId: its code is the last region id served and its children are
     * that region's channels.
     */
    private AreaEntity mLocalArea;

    private DbManager() {
    }

    /**
     * Bound to the main looper, so every ChannelStreamCallback method runs on the UI thread,
     * whichever OkHttp thread produced the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * In-memory copy of the sorted category list, refilled by querySortedChannelCategoryData.
     */
    private List<ChannelType> mCacheChannelGroups = new ArrayList<>();

    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    @Override
    public boolean isContainSameNameUserShareCodeChannel(String channelName) {
        try {
            return getChannelInfoDao().isContainSameNameUserShareCodeChannel(channelName);
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }

    /**
     * Reads the channelGroupDao field directly rather than through getChannelGroupDao, so the DAO
     * must already exist from iniDb or an earlier getter call. A null field throws inside the try
     * and yields false.
     */
    public boolean updateChannelCateWeight(List<ChannelType> typeList) {
        try {
            return channelGroupDao.updateBatchChannelCategoryWeightData(typeList);
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }

    public List<ChannelEntity> queryChannelsByReportCode(String channelCode) {
        List<ChannelEntity> list = getChannelInfoDao().queryChannelsByReportCode(channelCode);

        return list;
    }

    /**
     * 查询所有的数据
     *
     * @return
     */
    @Override
    public List<ChannelEntity> queryAllChannels() {
        return getChannelInfoDao().queryAllChannels();
    }

    @Override
    public List<RadioChannel> queryAllRadioChannelList() {
        return getRadioChannelDao().queryRadioChannelList();
    }

    public ChannelType queryByOldId(String v_code) {
        return getChannelGroupDao().queryByOldId(v_code);
    }

    public List<ChannelEntity> queryByChannelGroupAndTag(String channelGroupId, String tag, String filter, int offset, int limit) {
        return getChannelInfoDao().queryByChannelGroupAndTag(channelGroupId, tag, filter, offset, limit);
    }

    @Override
    public List<ChannelEntity> queryChannelByNameKey(String nameKey, boolean allMatch) {
        // Partial matching tries three sources in turn and stops at the first non-empty one: DAO
        // query with flag true, the same query with flag false, then a single radio channel
        // matched by voice text wrapped in a one-element list. The result can still be null or
        // empty when all three miss.
        if (!allMatch) {
            List<ChannelEntity> list = getChannelInfoDao().queryChannelsByNameKey(nameKey, true);
            if (list == null || list.isEmpty()) {
                list = getChannelInfoDao().queryChannelsByNameKey(nameKey, false);
            }
            if (list == null || list.isEmpty()) {
                try {
                    // A failing radio lookup is swallowed, leaving list as whatever the second DAO
                    // query returned.
                    ChannelEntity radioChannel = DbManager.getInstance().getRadioChannelDao().queryRadioByVoice(nameKey);
                    if (radioChannel != null) {
                        list = new ArrayList<>();
                        list.add(radioChannel);
                    }
                } catch (Exception e) {

                }
            }
            return list;
        } else {
            return getChannelInfoDao().queryChannelsByNameKey(nameKey, allMatch);
        }
    }

    @Override
    public ChannelEntity queryChannelEntityById(String channelId) {
        return getChannelInfoDao().queryChannelById(channelId);
    }

    /**
     * 批量查询
     *
     * @param channelIds
     * @return
     */
    public List<ChannelEntity> queryChannelListBatch(List<String> channelIds) {
        return getChannelInfoDao().queryChannelListBatch(channelIds);
    }

    @Override
    public List<ChannelType> querySortedChannelCategoryData() {
        // Reloads from the DAO when the refresh preference is set or the cache is empty; otherwise
        // serves mCacheChannelGroups. A non-empty result replaces the cache wholesale. An empty
        // result is returned but leaves the cache untouched, and an exception makes the method
        // return null.
        if (PreferenceStore.getInstance().getBooleanOr("key_refresh_cache_channel_group", false) || mCacheChannelGroups.size() <= 0) {
            try {
                List<ChannelType> channelTypes = getChannelGroupDao().querySortedAllChannelCategoryList();
                if (channelTypes != null && !channelTypes.isEmpty()) {
                    mCacheChannelGroups.clear();
                    mCacheChannelGroups.addAll(channelTypes);
                    PreferenceStore.getInstance().getBooleanOr("key_refresh_cache_channel_group", false);
                }
                // Returns the DAO's own list rather than the cache, so the two are separate
                // objects after a reload.
                return channelTypes;
            } catch (Exception e) {
                LogUtil.i(e);
            }

        } else {
            // The live cache list is returned, so a caller that modifies it changes what later
            // calls see.
            return mCacheChannelGroups;
        }
        return null;
    }

    public List<ChannelEntity> queryChannelsByCategoryId(String categoryId) {
        return getChannelInfoDao().queryChannelsByCategoryId(categoryId);
    }

    public boolean insertAllChannelsByBatch(List<ChannelEntity> datas) {
        return getChannelInfoDao().insertAllChannelsByBatch(datas);
    }

    public boolean insertChannelGroupDataBatch(List<ChannelType> categories) {
        return getChannelGroupDao().insertBatchTypes(categories);
    }

    /**
     * 获取点赞未同步到服务器的
     */
    @Override
    public List<ChannelEntity> getFavNotUpload() {
        return getChannelInfoDao().getFavNotUpload();
    }

    @Override
    public void release() {
        // Only the channel and category DAOs are destroyed; the fields keep their references and
        // the radio DAO is left as is.
        if (channelInfoDao != null) {
            channelInfoDao.destroy();
        }
        if (channelGroupDao != null) {
            channelGroupDao.destroy();
        }
        if (mHandler != null) {
            // A null token removes every pending post, so loadVideoStreams results not yet
            // delivered to the main thread are discarded.
            mHandler.removeCallbacksAndMessages(null);
        }
        LogUtil.d(TAG, "release!");
    }

    /**
     * 先从网络获取, 再 获取 流数据逻辑
     **/
    public void loadVideoStreams(final String channelId, final ChannelStreamCallback callback) {
        LogUtil.debug("begin to loadVideoStreams:" + channelId);
        okhttp3.Request request = HttpClientHelper.buildStreamRequest(channelId);

        // Asynchronous. Both callbacks run on an OkHttp worker thread, which is why every outcome
        // is re-posted through mHandler.
        HttpClientHelper.enqueueRaw(request, new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                mHandler.post(
                        () -> {
                            if (callback != null) {
                                callback.onError(channelId, e);
                            }
                        });
            }

            @Override
            public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {

                // networkResponse is non-null only when the network was actually hit. A 4xx or 5xx
                // from there reports an error with a null exception and skips parsing.
                if (response != null && response.networkResponse() != null && response.networkResponse().code() >= 400 && response.networkResponse().code() < 600) {
                    mHandler.post(
                            () -> {
                                if (callback != null) {
                                    callback.onError(channelId, null);
                                }
                            });
                    return;
                }

                // Catches the remaining cases: no response, a non-2xx code such as an unfollowed
                // 3xx, or a response served without a network response.
                if (response == null || !response.isSuccessful() || response.networkResponse() == null) {
                    mHandler.post(
                            () -> {
                                if (callback != null) {
                                    callback.onError(channelId, null);
                                }
                            });
                    return;
                }

                // Filled as streams are parsed. If parsing throws midway, the entries added so far
                // are kept and onSuccess still fires, possibly with a null channelStream and an
                // empty list.
                List<StreamEntity> streamEntities = new ArrayList<>();
                StreamOuterClass.ChannelStream channelStream = null;

                try {
                    // The raw body bytes are decoded as a protobuf Response; its data holds both
                    // the stream list and the time-shift list.
                    StreamOuterClass.Response proreponse = StreamOuterClass.Response.parseFrom(response.body().bytes());
                    if (proreponse != null) {
                        channelStream = proreponse.getData();
                        List<StreamOuterClass.Stream> streams = channelStream.getStreamsList();
                        List<StreamOuterClass.TimeShift> timeShifts = channelStream.getTimeShiftsList();
                        for (StreamOuterClass.Stream stream : streams) {
                            if (stream == null) {
                                continue;
                            }
                            StreamEntity streamEntity = new StreamEntity();
                            streamEntity.setId(stream.getId());
                            streamEntity.setDefinition(stream.getDefinition());
                            streamEntity.setRateType(stream.getRateType());
                            streamEntity.setNeedLogin(stream.getIsVip());
                            streamEntity.setNeedVip(stream.getIsAdFree());
                            // When TrackFix is available, every stream URL is converted with the
                            // channel id before use; otherwise the URL from the response is stored
                            // unchanged.
                            if (TrackFix.getInstance() != null) {
                                String decodedUrl = TrackFix.getInstance().getRealStreamUrl(stream.getUrl(), channelId);
                                LogUtil.d(TAG, "steam:" + stream.getUrl() + " decode:" + decodedUrl);
                                streamEntity.setUrl(decodedUrl);
                            } else {
                                streamEntity.setUrl(stream.getUrl());
                            }
                            // Every stream receives its own copy of the full time-shift list. For
                            // example, 2 streams and 3 time shifts give each stream 3 shift URLs
                            // and 3 PlaybackStream entries, and getRealStreamUrl runs 6 times.
                            if (!timeShifts.isEmpty()) {
                                List<String> shiftUrls = new ArrayList<>();
                                List<PlaybackStream> playbackStreams = new ArrayList<>();
                                for (int i = 0; i < timeShifts.size(); i++) {
                                    StreamOuterClass.TimeShift timeShift = timeShifts.get(i);
                                    String url = TrackFix.getInstance().getRealStreamUrl(timeShift.getUrl(), channelId);
                                    shiftUrls.add(url);
                                    // The label comes from the time shift's rate type through
                                    // getStreamDefinition, paired with the converted URL.
                                    playbackStreams.add(new PlaybackStream(getStreamDefinition(timeShift.getRateType()), url));
                                }

                                streamEntity.setShiftUrl(shiftUrls);
                                streamEntity.setPlaybackStreams(playbackStreams);
                            }
                            streamEntities.add(streamEntity);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.debug("fail to parser_streas:" + Log.getStackTraceString(e));
                }

                // Effectively final copy so the posted lambda can capture the parsed message.
                final StreamOuterClass.ChannelStream parsedStream = channelStream;
                mHandler.post(
                        () -> {
                            if (callback != null) {
                                callback.onSuccess(channelId, parsedStream, streamEntities);
                            }
                        });
            }
        });
    }

    /**
     * Maps rate type 1 to "超清" and 2 to "高清". Any other value, including 0 or negatives, falls
     * back to "标清".
     */
    private String getStreamDefinition(int rate_type) {
        String definition = "标清";
        if (rate_type == 1) {
            definition = "超清";
        } else if (rate_type == 2) {
            definition = "高清";
        }

        return definition;
    }

    @Override
    public void clearVodChannels(String vodCatId) {
        getChannelInfoDao().clearAllVodChannels(vodCatId);
    }

    @Override
    public List<ChannelEntity> queryVodChannels(String vodCatId) {
        return getChannelInfoDao().queryVodChannels(vodCatId);
    }

    @Override
    public List<ChannelEntity> filterVodChannels(List<ChannelType> channelTypeList) {
        // A null or empty input returns null without a query. Types with an empty vodCatId are
        // skipped, so if every type lacks one the DAO receives an empty id list.
        if (channelTypeList == null || channelTypeList.isEmpty()) {
            return null;
        }

        List<String> vodIds = new ArrayList<>();

        for (ChannelType type : channelTypeList) {
            String id = type.getVodCatId();
            if (!TextUtils.isEmpty(id)) {
                vodIds.add(id);
            }
        }

        return getChannelInfoDao().filterVodChannels(vodIds);
    }

    /**
     * 初始化数据库
     */
    public void iniDb() {
        // Creates the database helper and then the three DAOs from the application context. If
        // this never runs, the getters create the DAOs lazily on first use.
        ORMDatabaseHelper.getInstance(GlobalApplication.appContext);
        this.channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
        this.channelGroupDao = TypeDao.getInstance(GlobalApplication.appContext);
        this.radioChannelDao = RadioChannelDao.getInstance(GlobalApplication.appContext);
    }

    @Override
    public List<RadioChannel> queryRadioChannelListByKeyword(long start, long limit, String keyword) {
        return getRadioChannelDao().queryRadioChannelListByKeyword(start, limit, keyword);
    }

    @Override
    public boolean insertRadioChannel(List<RadioChannel> radioChannels) {
        return getRadioChannelDao().insertRadioChannelListBatch(radioChannels);
    }

    @Override
    public boolean updateChannelCollectState(ChannelEntity channel, boolean isCollect) {
        try {
            return getChannelInfoDao().updateChannelCollectState(channel, isCollect);
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }

    public void clearChannelGroupData() {
        getChannelGroupDao().deleteBySql_All();
    }

    public void clearChannelData() {
        getChannelInfoDao().deleteBySql_All();
    }

    @Override
    public boolean addHistory(ChannelEntity channel) {
        return getChannelInfoDao().saveHistory(channel);
    }

    @Override
    public List<ChannelEntity> queryChannelViewHistory() {
        return getChannelInfoDao().queryHistory();
    }

    @Override
    public ChannelType getChannelTypeById(String typeId) {
        return getChannelGroupDao().queryById(typeId);
    }

    @Override
    public List<ChannelType> searchTypesByKey(String searchKey) {
        return getChannelGroupDao().searchByKey(searchKey);
    }

    @Override
    public List<ChannelEntity> searchChannelsByKeys(String searchKey) {
        return getChannelInfoDao().searchByKey(searchKey);
    }

    @Override
    public List<ChannelEntity> queryByTag(String searchKey) {
        return getChannelInfoDao().queryByTag(searchKey);
    }

    @Override
    public boolean insertDiy(String channelLinks, String shareCode) {
        return insertBuildChannels(channelLinks, shareCode);
    }

    @Override
    public boolean delChannelsByTypeId(String typeId) {
        return getChannelInfoDao().deleteChannelByTypeId(typeId);
    }

    /**
     * Returns the name of the first area, in file order, whose name equals code or is contained in
     * it. No match gives null; empty input gives "". For example, code "AB-city" returns area "AB"
     * if that entry comes before any other contained name.
     */
    public String getShowName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String showName = null;
        initAreas();
        for (int i = 0; i < areaDatas.size(); i++) {
            AreaEntity areaEntity = areaDatas.get(i);
            String name = areaEntity.getName();
            if (TextUtils.equals(name, code) || code.contains(name)) {
                showName = areaEntity.getName();
                break;
            }
        }
        return showName;
    }

    /**
     * Like getCode but considers only entries with level above 2 and returns their code. No match
     * gives null, while empty input gives "".
     */
    public String getCityCode(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        String cityCode = null;
        initAreas();
        for (int i = 0; i < areaDatas.size(); i++) {
            AreaEntity areaEntity = areaDatas.get(i);
            int level = areaEntity.getLevel();
            if (level > 2) {
                String name = areaEntity.getName();
                if (TextUtils.equals(name, cityName) || cityName.contains(name)) {
                    cityCode = areaEntity.getCode();
                    break;
                }
            }
        }
        return cityCode;
    }

    /**
     * The first area of any level whose name equals the input or is contained in it decides the
     * code, so entry order in area.json matters when names nest.
     */
    public String getCode(String province) {
        if (TextUtils.isEmpty(province)) {
            return "";
        }
        String code = null;
        initAreas();
        for (int i = 0; i < areaDatas.size(); i++) {
            AreaEntity areaEntity = areaDatas.get(i);
            String name = areaEntity.getName();
            if (TextUtils.equals(name, province) || province.contains(name)) {
                code = areaEntity.getCode();
                break;
            }
        }
        return code;
    }


    /**
     * Loads areas inline when empty, with load errors silently ignored, then matches the code
     * exactly. It returns "北京" for empty input, a failed load or no match, so callers never get
     * null.
     */
    public String getProvinceName(String provinceCode) {
        if (!TextUtils.isEmpty(provinceCode)) {
            if (areaDatas == null || areaDatas.isEmpty()) {
                try {
                    String areaJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
                    areaDatas = new Gson().fromJson(areaJson, new TypeToken<List<AreaEntity>>() {
                    }.getType());
                    fillEntitys();
                } catch (Exception ignored) {

                }
            }

            if (areaDatas != null && !areaDatas.isEmpty()) {
                for (AreaEntity entity : areaDatas) {
                    String province = entity.getName();
                    String code = entity.getCode();
                    if (TextUtils.equals(code, provinceCode) && !TextUtils.isEmpty(province)) {
                        return province;
                    }
                }
            }
        }
        return "北京";
    }


    /**
     * Unlike getCode, the name must match exactly, with no containment test. Empty input, a failed
     * load or no match all return "110000".
     */
    public String getProvinceCode(String province) {
        if (!TextUtils.isEmpty(province)) {
            if (areaDatas == null || areaDatas.isEmpty()) {
                try {
                    String areaJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
                    areaDatas = new Gson().fromJson(areaJson, new TypeToken<List<AreaEntity>>() {
                    }.getType());
                    fillEntitys();
                } catch (Exception ignored) {

                }
            }

            if (areaDatas != null && !areaDatas.isEmpty()) {
                for (AreaEntity entity : areaDatas) {
                    String province_name = entity.getName();
                    String code = entity.getCode();
                    if (TextUtils.equals(province_name, province) && !TextUtils.isEmpty(code)) {
                        return code;
                    }
                }
            }
        }
        return "110000";
    }


    /**
     * Matching goes both ways: the input contains the area name, or the area name contains the
     * input. Only the first match counts. A match with level up to 2 is returned directly. A
     * deeper match sends a second scan for the area whose code equals its parentCode. That is one
     * hop only: a city resolves to its parent entry, whatever that parent's own level is.
     */
    public AreaEntity getProvince(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        initAreas();
        AreaEntity province = null;
        int level;
        String parentCode = null;
        for (AreaEntity entity : areaDatas) {
            if (TextUtils.equals(name, entity.getName()) || name.contains(entity.getName()) || entity.getName().contains(name)) {
                level = entity.getLevel();
                if (level <= 2) {
                    province = entity;
                } else {
                    parentCode = entity.getParentCode();
                }
                break;
            }
        }
        if (province == null && !TextUtils.isEmpty(parentCode)) {
            for (AreaEntity entity : areaDatas) {
                if (!TextUtils.isEmpty(entity.getCode())) {
                    if (TextUtils.equals(entity.getCode(), parentCode)) {
                        province = entity;
                        break;
                    }
                }
            }
        }
        return province;
    }

    /**
     * Keeps entries with level up to 2. When no areas are loaded, the shared areaDatas list itself
     * is returned rather than a new one.
     */
    public List<AreaEntity> getNationLocalAllProvincesNew() {
        initAreas();
        if (areaDatas.isEmpty()) {
            return areaDatas;
        }
        int level;
        List<AreaEntity> entities = new ArrayList<>();
        for (int i = 0; i < areaDatas.size(); i++) {
            AreaEntity areaEntity = areaDatas.get(i);
            level = areaEntity.getLevel();
            if (level <= 2) {
                entities.add(areaEntity);
            }
        }
        return entities;
    }

    @Override
    public List<AreaEntity> getNationLocalAllProvinces() {
        // Prefers the filtered province list when every province has channels, then the full area
        // list under the same test. Otherwise it re-parses area.json, reattaches channels as
        // fillEntitys does, and returns the fresh list even if some areas are still empty.
        List<AreaEntity> entities = getNationLocalAllProvincesNew();
        if (checkNationalLocalValid(entities)) {
            return entities;
        }
        if (checkNationalLocalValid(areaDatas)) {
            return areaDatas;
        }
        try {
            String areaJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
            List<ChannelEntity> datas = null;
            // Channels of group index 2 are the ones matched to areas by channelArea.
            datas = getChannelInfoDao().getChannelByParentIdNotCollect(AppConstants.channelGroupIds[2]);
            areaDatas = new Gson().fromJson(areaJson, new TypeToken<List<AreaEntity>>() {
            }.getType());
            List<ChannelEntity> find = new ArrayList<>();
            for (AreaEntity entity : areaDatas) {
                find.clear();
                for (ChannelEntity channelEntity : datas) {
                    if (entity.getCode().equals(channelEntity.getChannelArea())) {
                        find.add(channelEntity);
                    }
                }
                if (!find.isEmpty()) {
                    entity.setChildren(new ArrayList<>(find));
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "find error!" + Log.getStackTraceString(e));
        }
        return areaDatas;
    }

    /**
     * check national local if valid: every area must have at least one channel
     *
     * @param entities
     * @return
     */
    private boolean checkNationalLocalValid(List<AreaEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return false;
        }
        for (AreaEntity entity : entities) {
            List<ChannelEntity> children = entity.getChildren();
            int size = children == null ? 0 : children.size();
            if (size <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * fill local data
     */
    private void fillEntitys() {
        // Each area's children are replaced only when at least one channel matches its code, so
        // unmatched areas keep their previous children. Freshly parsed entries therefore stay
        // null. The find list is reused across areas, which is why a copy is stored. Cost is areas
        // times channels.
        List<ChannelEntity> datas = getChannelInfoDao().getChannelByParentIdNotCollect(AppConstants.channelGroupIds[2]);
        List<ChannelEntity> find = new ArrayList<>();
        for (AreaEntity entity : areaDatas) {
            find.clear();
            for (ChannelEntity channelEntity : datas) {
                if (entity.getCode().equals(channelEntity.getChannelArea())) {
                    find.add(channelEntity);
                }
            }
            if (!find.isEmpty()) {
                entity.setChildren(new ArrayList<>(find));
            }
        }
    }

    @Override
    public List<ChannelEntity> queryByCity(String city) {
        return getChannelInfoDao().queryChannelByCity(city);
    }

    @Override
    public List<ChannelEntity> queryByArea(String areaTieId) {
        return getChannelInfoDao().queryChannelByArea(areaTieId);
    }


    @Override
    public List<ChannelEntity> getChannelByParentId(String parentId) {
        // Never excludes favourites and strips ad channels from the returned list. Cached lists
        // are stored as separate copies, so the removal never alters the cache. Any exception
        // gives null.
        try {
            List<ChannelEntity> channels = getChannelByParentId(parentId, false);
            FeedAdHelper adHelper = new FeedAdHelper();
            adHelper.removeAdChannels(channels);
            return channels;
        } catch (Exception e) {
            LogUtil.d("DbBug", "exp: " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Level 1 short-circuits to "全国" before the code is checked. Otherwise the scan keeps the
     * short name of each entry with that code and stops at the first whose level equals the
     * requested one. For example, with entries at levels 2 and 3 for one code and level 3
     * requested, the level-3 short name wins. With no level match, the last code match is used; no
     * match returns "".
     */
    public String getAreaName(String areacode, int level) {
        if (level == 1) {
            return "全国";
        }

        if (TextUtils.isEmpty(areacode)) {
            return "";
        }
        initAreas();
        String areaName = null;

        for (int i = 0; i < areaDatas.size(); i++) {
            AreaEntity areaEntity = areaDatas.get(i);
            if (TextUtils.equals(areaEntity.getCode(), areacode)) {
                areaName = areaEntity.getShortName();
                if (areaEntity.getLevel() == level) {
                    break;
                }
            }
        }
        return (areaName == null ? "" : areaName);
    }

    /**
     * Synchronized so concurrent callers do not interleave DAO reads and cache writes. "-1" yields
     * null. The id at channelGroupIds[1] is served from local-area channels for the user's city
     * code, defaulting to "110000", and bypasses the cache.
     */
    public synchronized List<ChannelEntity> getChannelByParentId(String parentId, boolean excludeUserFav) {
        LogUtil.d(TAG, "getChannelByParentIdNotCollect:" + parentId);
        if (parentId.equals("-1")) {
            return null;
        }

        if (TextUtils.equals(parentId, AppConstants.channelGroupIds[1])) {
            String cityCode = LocationRepository.getInstance().getUserCityCode("110000");
            return getLocalAreaByRegionId(cityCode);
        }

        // Uses contains, not equals, so any id with "-5" or "-2" inside always reads fresh, though
        // the result is still cached below.
        boolean findCache = !parentId.contains("-5") && !parentId.contains("-2");

        if (findCache) {
            findCache = cache.containsKey(parentId);

            // The force-refresh preference disables cache reads for every id while set, but
            // results are still written back.
            if (PreferenceStore.getInstance().getBooleanValue(AppConstants.freshForceChannelKey)) {
                findCache = false;
            }
        }

        // excludeUserFav only skips the cache read; the query itself is the same either way and
        // the result still refreshes the cache.
        if (findCache && !excludeUserFav) {
            LogUtil.d(TAG, "LOAD form cache >>" + parentId);
            List<ChannelEntity> cacheList = cache.get(parentId);
            if (cacheList != null) {
                // A copy is returned so callers cannot alter the cached list.
                return new ArrayList<>(cacheList);
            }
        }
        List<ChannelEntity> channelList = new ArrayList<>();
        // "-7" loads all movie entries instead of a parent-id query.
        if (parentId.equals("-7")) {
            channelList.clear();
            channelList.addAll(getChannelInfoDao().getAllMovie());
        } else {
            channelList.clear();
            LogUtil.d("DbBug", "getChannelByParentIdNotCollect :" + Thread.currentThread().getName());
            List<ChannelEntity> curGroupDatas = getChannelInfoDao().getChannelByParentIdNotCollect(parentId);
            if (curGroupDatas != null && !curGroupDatas.isEmpty()) {
                channelList.addAll(curGroupDatas);
            }
        }

        // Empty results are never cached, and "ty" is never cached, so those ids always hit the
        // DAO.
        if (!channelList.isEmpty() && !parentId.equals("ty")) {
            cache.put(parentId, new ArrayList<>(channelList));
        }
        return channelList;
    }

    @Override
    public List<ChannelEntity> getUserLocalCollectChannels() {
        return getChannelInfoDao().queryAllUserLocalFavoriteChannels();
    }

    public void clearUserCollectChannelOnLogin() {
        try {
            // Clears isCollect on each favourite that is not self-built and writes the rows one at
            // a time. Exceptions are swallowed, so a failure partway leaves the earlier rows
            // already updated.
            List<ChannelEntity> entities = getChannelInfoDao().queryAllNotUserSelfBuildFavoriteChannels();
            if (entities != null && !entities.isEmpty()) {
                for (ChannelEntity entity : entities) {
                    entity.isCollect = 0;
                    getChannelInfoDao().update(entity);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean updateCollectChannelTime(ChannelEntity channelEntity) {
        return getChannelInfoDao().updateCollectChannelTime(channelEntity);
    }

    private ChannelInfoDao getChannelInfoDao() {
        if (channelInfoDao == null) {
            channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
        }
        return channelInfoDao;
    }


    private TypeDao getChannelGroupDao() {
        if (channelGroupDao == null) {
            channelGroupDao = TypeDao.getInstance(GlobalApplication.appContext);
        }
        return channelGroupDao;
    }

    public RadioChannelDao getRadioChannelDao() {
        if (radioChannelDao == null) {
            radioChannelDao = RadioChannelDao.getInstance(GlobalApplication.appContext);
        }
        return radioChannelDao;
    }

    /**
     * load offline data on start up
     */
    public void startUp() {
        // Runs in this order: TrackFix update check, operate plugin init, offline data init, hot
        // channel load, then fetching user channels.
        TrackFix.getInstance().checkUpdate(GlobalApplication.appContext);
        OperatePlugin.getInstance().initOperate(GlobalApplication.appContext);
        loadOfflineData();
        TrackFix.getInstance().loadHotChannelsData();
        AutoGetUserChannelsManager.getUserChannels();
    }

    @Override
    public void loadOfflineData() {
        // Offline data loading here consists only of initialising DsjRiskManager.
        DsjRiskManager.getInstance().init();
    }

    /**
     * Input is "name,url" pairs separated by '#'. Pieces with fewer than two comma parts are
     * skipped, and only the second part is kept as the URL. Pairs with the same name are grouped:
     * "A,u1#B,u2#A,u3" yields A with [u1, u3] and B with [u2]. It returns true even if nothing was
     * saved, and false only when an exception occurs.
     */
    private boolean insertBuildChannels(String channels, String shareCode) {
        try {
            LogUtil.d(TAG, "shareCode=" + shareCode + "begin to insertBuildChannels:" + channels);
            String[] temps = channels.split("#");
            Map<String, List<StreamEntity>> temps_map = new HashMap<String, List<StreamEntity>>();
            for (String temp : temps) {
                String[] channel_source = temp.split(",");
                if (channel_source != null && channel_source.length > 1) {
                    String name = channel_source[0];
                    String source = channel_source[1];
                    StreamEntity streamEntity = new StreamEntity();
                    streamEntity.setUrl(source);

                    streamEntity.setFromCode(shareCode);
                    if (temps_map.containsKey(name)) {
                        temps_map.get(name).add(streamEntity);
                    } else {
                        List<StreamEntity> streamEntities = new ArrayList<>();
                        streamEntities.add(streamEntity);
                        temps_map.put(name, streamEntities);
                    }
                }
            }
            if (temps_map.size() > 0) {
                LogUtil.d(TAG, "prepare to insertBuildChannels: " + temps_map.size());
                Set<Map.Entry<String, List<StreamEntity>>> sets = temps_map.entrySet();
                // HashMap iteration order is unspecified, so channels are written in no particular
                // order. Each is saved by name under parent id "-2" with source type 10 and its
                // streams serialized as JSON.
                for (Map.Entry<String, List<StreamEntity>> entry : sets) {
                    String name = entry.getKey();
                    List<StreamEntity> streamEntities = entry.getValue();
                    ChannelEntity channelEntity = new ChannelEntity();
                    channelEntity.setName(name);
                    channelEntity.setParentItemId("-2");//build
                    channelEntity.setUserSelfSourceType(10);
                    channelEntity.setStreamsJson(GsonUtil.getInstance().toJson(streamEntities));
                    getChannelInfoDao().updateChannelByNameDiy(channelEntity);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.d(TAG, "fail to save: " + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 支持模糊查询
     *
     * @param channelName
     * @return
     */
    public AreaEntity getDSJAreaModelByName(String channelName) {
        // Two passes: an exact name match wins first; otherwise the first area whose name contains
        // the query is returned. Empty input, a failed load or no match give null.
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        if (areaDatas == null || areaDatas.isEmpty()) {
            try {
                String areaJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
                areaDatas = new Gson().fromJson(areaJson, new TypeToken<List<AreaEntity>>() {
                }.getType());
                fillEntitys();
            } catch (Exception ignored) {

            }
        }

        if (areaDatas == null || areaDatas.isEmpty()) {
            return null;
        }
        for (AreaEntity entity : areaDatas) {
            if (TextUtils.equals(entity.getName(), channelName)) {
                return entity;
            }
        }

        for (AreaEntity entity : areaDatas) {
            String tempName = entity.getName();
            if (!TextUtils.isEmpty(tempName) && tempName.contains(channelName)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * getDsjAreaByCode
     *
     * @param channelName
     * @return
     */
    public AreaEntity getDSJAreaModelByCode(String channelName) {
        // The parameter is compared with area codes. An exact code match is returned first;
        // failing that, the first area whose parentCode equals it, which is a child of that code.
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        if (areaDatas == null || areaDatas.isEmpty()) {
            try {
                String areaJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
                areaDatas = new Gson().fromJson(areaJson, new TypeToken<List<AreaEntity>>() {
                }.getType());
                fillEntitys();
            } catch (Exception ignored) {

            }
        }
        if (areaDatas == null || areaDatas.isEmpty()) {
            return null;
        }
        for (AreaEntity entity : areaDatas) {
            if (TextUtils.equals(entity.getCode(), channelName)) {
                return entity;
            }
        }
        for (AreaEntity entity : areaDatas) {
            if (TextUtils.equals(entity.getParentCode(), channelName)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Loads only while the list is null or empty, so a failed load is retried on the next call.
     * Synchronized against other initAreas callers only; the inline loaders elsewhere are not.
     */
    public synchronized void initAreas() {
        if (areaDatas == null || areaDatas.isEmpty()) {
            try {
                String areaJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
                areaDatas = new Gson().fromJson(areaJson, new TypeToken<List<AreaEntity>>() {
                }.getType());
                fillEntitys();
            } catch (Exception e) {
                LogUtil.d(TAG, "find error!" + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Separate area list used only by getLocation; no channels are ever attached to its entries.
     */
    private List<AreaEntity> areaEntities = new ArrayList<>();

    /**
     * Filled once and then returned as the same live list. A parse that yields nothing leaves it
     * empty, so the next call tries again.
     */
    public List<AreaEntity> getLocation() {
        if (areaEntities != null && !areaEntities.isEmpty()) {
            return areaEntities;
        }

        if (areaEntities == null) {
            areaEntities = new ArrayList<>();
        } else {
            areaEntities.clear();
        }
        try {
            String fileJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
            List<AreaEntity> area = null;
            area = new Gson().fromJson(fileJson, new TypeToken<List<AreaEntity>>() {
            }.getType());
            if (area != null && !area.isEmpty()) {
                areaEntities.addAll(area);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "find error!" + Log.getStackTraceString(e));
        }
        return areaEntities;
    }

    public List<ChannelEntity> getLocalAreaByRegionId(String regionid) {
        // Only six-character ids are accepted; anything else returns null.
        if (TextUtils.isEmpty(regionid) || regionid.length() != 6) {
            return null;
        }
        // The memo is reused only when the id matches and it already holds channels; an empty memo
        // forces a rebuild.
        if (mLocalArea != null) {
            if (TextUtils.equals(mLocalArea.getCode(), regionid)) {
                if (mLocalArea.getChildren() != null && mLocalArea.getChildren().size() > 0) {
                    return mLocalArea.getChildren();
                }
            }
        }
        if (mLocalArea == null) {
            mLocalArea = new AreaEntity();
        }
        try {
            String areaJson = DownloadFileUtils.readAssetFile(GlobalApplication.appContext, "area.json");
            List<ChannelEntity> entities = getChannelInfoDao().getChannelByParentIdNotCollect(AppConstants.channelGroupIds[2]);
            // Replaces areaDatas with a fresh parse without fillEntitys, so those entries carry no
            // channels until another loader runs.
            areaDatas = new Gson().fromJson(areaJson, new TypeToken<List<AreaEntity>>() {
            }.getType());
            mLocalArea.setCode(regionid);
            List<ChannelEntity> children = new ArrayList<>();
            // Channels match on the first three characters only. For example, "123456" picks up
            // channel areas "123000" and "123999" but not "124000". Matches are marked local and
            // tagged with the full region id.
            String prefix = regionid.substring(0, 3);
            for (ChannelEntity entity : entities) {
                String channelArea = entity.getChannelArea();
                if (TextUtils.isEmpty(channelArea)) {
                    continue;
                }
                if (channelArea.startsWith(prefix)) {
                    entity.setFromLocal(true);
                    entity.setRegionId(regionid);
                    children.add(entity);
                }
            }
            mLocalArea.setChildren(children);
        } catch (Exception e) {
            LogUtil.d(TAG, "find error!" + Log.getStackTraceString(e));
        }
        // Returns the memo's live children list. After a failure this is the previous list, or
        // null when the memo was just created.
        return mLocalArea.getChildren();
    }
}
