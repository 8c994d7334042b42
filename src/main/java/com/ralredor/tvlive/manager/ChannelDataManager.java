/*
 * Loads the list of channel groups and keeps the stored copy in step with it. A load starts in
 * fetchChannelData and takes a protobuf group list either from the server or from
 * BpDataManager.getLocalChannelGroupsOnError(). That list goes through handleChannelResponse,
 * which filters and orders the groups and carries over saved favourite and history state.
 * executeDbComposeTask then rewrites the database and the radio list before postResult hands the
 * groups to the caller. The same singleton also keeps the playback speed options and the channel
 * tag list, whose raw JSON is kept in PreferenceStore between runs.
 */
package com.ralredor.tvlive.manager;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.DbConfigInfo;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ChannelTagResponse;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.resp.RadioDataResponse;
import com.ralredor.tvlive.model.ChannelGroupOuterClass;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.CategoryAdapter;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 频道数据管理类
 */
public class ChannelDataManager {

    private static final String TAG = ChannelDataManager.class.getSimpleName() + "_tag";

    /**
     * Double-checked locking in getInstance relies on volatile so that no thread sees a half-built
     * instance.
     */
    private static volatile ChannelDataManager sInstance;
    private DbManager mDbHelper;
    /**
     * Speed options filled by initPlayerSpeedConfig; copy-on-write, so a loop over the list does
     * not throw if another thread adds entries meanwhile.
     */
    private CopyOnWriteArrayList<PlayerSpeedBean> playerSpeedConfig;
    /**
     * Tag list refilled from preferences by getChannelTags and replaced by requestTagMappingFile.
     */
    private CopyOnWriteArrayList<ChannelTagResponse.ChannelTag> channelTags;

    private ChannelDataManager() {
    }

    public static ChannelDataManager getInstance() {
        if (sInstance == null) {
            synchronized (ChannelDataManager.class) {
                if (sInstance == null) {
                    sInstance = new ChannelDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * With isFetchServer false the local groups are tried first, and the server is asked only when
     * they yield nothing: postResult reports an empty or failed local result through onFail, and
     * this wrapper turns that into loadChannelData. With true the server is asked directly, and
     * its own failures fall back to the local groups.
     */
    public void fetchChannelData(boolean isFetchServer, final OnChannelDataLoadCallback callback) {
        if (!isFetchServer) {
            handleChannelResponse(BpDataManager.getLocalChannelGroupsOnError(), new OnChannelDataLoadCallback() {
                @Override
                public void onLoad(List<ChannelType> channelTypes) {
                    if (null != callback) {
                        callback.onLoad(channelTypes);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    loadChannelData(callback);
                }
            });
        } else {
            loadChannelData(callback);
        }
    }


    private void loadChannelData(final OnChannelDataLoadCallback callback) {
        String channelUrl = ApiUrls.buildUrl("/api/channel/v1/channelGroup/list");
        // Tagged "channels" so the call can be found by that tag through OkHttp's Request.tag().
        Request request = new Request.Builder().url(channelUrl).tag("channels").get().build();
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) {
                // An HTTP 4xx or 5xx answer from the network is handled like a lost connection and
                // uses the local groups.
                if (response != null && response.networkResponse() != null && response.networkResponse().code() >= 400 && response.networkResponse().code() < 600) {
                    LogUtil.info(TAG, "服务器内部状态错误----:" + response.networkResponse().code());
                    handleChannelResponse(BpDataManager.getLocalChannelGroupsOnError(), callback);
                    return;
                }
                // Only a 200 or 304 network answer is parsed. Anything else lands in the else
                // branch, including a reply OkHttp served from its cache alone, whose
                // networkResponse() is null; that branch reads the groups already in the database
                // instead.
                if (response != null && response.isSuccessful() && null != response.networkResponse() && (response.networkResponse().code() == 200 || response.networkResponse().code() == 304)) {
                    ChannelGroupOuterClass.Response channelResponse = null;
                    try {
                        LogUtil.info(TAG, "执行插入分析parse do ok:" + response.networkResponse().code());
                        channelResponse = ChannelGroupOuterClass.Response.parseFrom(response.body().bytes());
                    } catch (Exception e) {
                        String errStr = Log.getStackTraceString(e);
                        LogUtil.info(TAG, "parse fail:" + errStr);
                    } finally {
                        // Runs whether or not parsing succeeded, so a parse failure passes null to
                        // the cache.
                        AppCacheUtil.saveChannelGroupCache(channelResponse);
                    }
                    // A body that failed to parse falls back to the local groups.
                    handleChannelResponse(channelResponse == null ? BpDataManager.getLocalChannelGroupsOnError() : channelResponse, callback);
                } else {
                    // The database groups go to the callback as they are, with no rewrite; an
                    // empty or null result becomes onFail.
                    final List<ChannelType> channelTypes = DbManager.getInstance().querySortedChannelCategoryData();
                    if (null != callback) {
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (channelTypes != null && !channelTypes.isEmpty()) {
                                    callback.onLoad(channelTypes);
                                } else {
                                    callback.onFail(new IllegalStateException("querySortedChannelCategoryData empty..."));
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.error("服务器链接失败==load fail:" + Log.getStackTraceString(e));
                // A connection or IO failure also uses the local groups.
                handleChannelResponse(BpDataManager.getLocalChannelGroupsOnError(), callback);
            }
        });
    }

    /**
     * Converts the server groups into ChannelType and ChannelEntity objects, rewrites the database,
     * then delivers them. The emitter never emits; results leave only through postResult, so
     * subscribe() has nothing to observe.
     */
    private void handleChannelResponse(final ChannelGroupOuterClass.Response channelGroupResponse, final OnChannelDataLoadCallback callback) {
        LogUtil.debug(TAG, "当前在主线程-->" + (Looper.getMainLooper() == Looper.myLooper()));
        // The work in this lambda runs on the schedulers set by RxSchedulers.applySchedulers().
        Observable.create((ObservableOnSubscribe<List<ChannelType>>) emitter -> {
            LogUtil.debug(TAG, "----------在异步线程处理这些庞大的数据----------");
            List<ChannelType> sChannelGroupList = null;
            // A missing response, a non-zero errCode or an empty group list all end in postResult
            // with null, which reaches the caller as onFail.
            if (null == channelGroupResponse) {
                postResult(sChannelGroupList, callback);
                return;
            }
            int errCode = channelGroupResponse.getErrCode();
            List<ChannelGroupOuterClass.ChannelGroup> serChannelGroups = channelGroupResponse.getDataList();
            if (errCode != 0 || serChannelGroups == null || serChannelGroups.isEmpty()) {
                postResult(sChannelGroupList, callback);

                return;
            }
            // Read once, so every VIP channel in this pass is judged against the same login time.
            long mLoginTime = LoginUserManager.getInstance().getLoginTime();
            sChannelGroupList = new ArrayList<>();
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : serChannelGroups) {
                ChannelType channelType = new ChannelType();
                LogUtil.debug(TAG, "channelGroup name: " + channelGroup.getName() + ", id: " + channelGroup.getId());
                // Groups with no channels are kept only when their type is on the
                // AppConstants.channelGroupIds list.
                if (!judgeChannelGroupInsertRule(channelGroup)) {
                    continue;
                }

                // The group type becomes the id that channels use as parentItemId. The server's
                // numeric group id is kept as oldId, which the merge below matches on for
                // databases upgraded across version 9.
                channelType.setId(channelGroup.getType());
                channelType.setOldId("" + channelGroup.getId());
                channelType.setChineseName(channelGroup.getAliasName());
                channelType.setEnglishName(channelGroup.getName());
                channelType.setIsVip(channelGroup.getIsVip() ? 1 : 0);
                channelType.setReportCode(channelGroup.getReportCode());
                channelType.sortWeight = channelGroup.getSort();
                sChannelGroupList.add(channelType);
                List<ChannelGroupOuterClass.Channel> channels = channelGroup.getChannelsList();
                List<ChannelEntity> groupChannels = new ArrayList<>();
                if (channels != null) {
                    for (ChannelGroupOuterClass.Channel channel : channels) {
                        if (channel == null) {
                            continue;
                        }
                        LogUtil.info(TAG, channel.getName() + "id:" + channel.getId() + "groupid:" + channelGroup.getType() + "device:" + channel.getDeviceMask());
                        ChannelEntity channelEntity = new ChannelEntity();
                        channelEntity.setChannelId(channel.getId());
                        channelEntity.setId(channel.getId());
                        channelEntity.setParentItemId(channelGroup.getType());
                        channelEntity.setName(channel.getName());
                        channelEntity.setSubName(channel.getSubName());
                        channelEntity.setCity(channel.getCity());
                        String tag = channel.getTagCode();
                        // An empty tag code leaves the entity's default tag untouched.
                        if (!TextUtils.isEmpty(tag)) {
                            channelEntity.setTagCode(tag);
                        }
                        // isTimeShift is only ever set to 1; a channel without time shift keeps
                        // the entity default.
                        if (channel.getIsTimeShift()) {
                            channelEntity.isTimeShift = 1;
                        }
                        channelEntity.setNum(channel.getNum());
                        channelEntity.setChannelArea(channel.getArea());
                        channelEntity.setDeviceCapacity(channel.getDeviceMask());
                        // A channel counts as VIP if either it or its group is marked VIP.
                        boolean groupTypeVip = channel.getIsVip() || channelType.getIsVip() == 1;
                        channelEntity.setIsVip(groupTypeVip ? 1 : 0);
                        channelEntity.setUserSelfSourceType(-1);
                        channelEntity.setDelayDay(channel.getDelayDay());
                        // Channels without a poster get the literal "empty" as cover.
                        if (!TextUtils.isEmpty(channel.getPoster())) {
                            channelEntity.cover = channel.getPoster();
                        } else {
                            channelEntity.cover = "empty";
                        }
                        boolean isShoppingChannel = isShoppingChanel(channel);
                        channelEntity.setIsShopChannel(isShoppingChannel ? 1 : 0);
                        // A channel is kept only if three tests pass: it is not a shopping
                        // channel, the entity reports itself enabled, and isShowVipChannel lets it
                        // through. Dropping channels never removes their group from the list.
                        if (!isShoppingChannel && channelEntity.isEnable() && isShowVipChannel(mLoginTime, channel)) {
                            groupChannels.add(channelEntity);
                        }
                    }
                }
                channelType.setChannels(groupChannels);
            }
            try {
                // Uses ChannelType's own ordering; if that throws, the error is only logged and
                // processing goes on with the list as it stands.
                Collections.sort(sChannelGroupList);
            } catch (Exception e) {
                LogUtil.printException(e);
            }
            int channelTypeSize = sChannelGroupList.size();
            // Reordering and state merging happen only when the database already holds groups; on
            // a first load the server order and sortWeight stay as they are.
            List<ChannelType> localChannelGroups = getDbHelper().querySortedChannelCategoryData();
            if (localChannelGroups != null && !localChannelGroups.isEmpty()) {
                LogUtil.debug(TAG, "-------------------- load server data once--------------------");
                try {
                    ChannelType[] sortedChannelTypes = sChannelGroupList.toArray(new ChannelType[channelTypeSize]);
                    // Entries before index CategoryAdapter.fixedItemCount - 1 keep their place,
                    // and the rest follow the order of the stored groups, found with indexOf and
                    // so with ChannelType.equals. When only one of two groups is stored, index2 -
                    // index1 puts the stored one first: o1 at 3 with o2 absent gives -1 - 3 = -4,
                    // so o1 comes first. Two absent groups compare equal and, since this sort is
                    // stable, keep their relative order.
                    Arrays.sort(sortedChannelTypes, CategoryAdapter.fixedItemCount - 1, channelTypeSize, (o1, o2) -> {
                        int index1 = localChannelGroups.indexOf(o1);
                        int index2 = localChannelGroups.indexOf(o2);
                        return index1 != -1 && index2 != -1 ? index1 - index2 : index2 - index1;
                    });
                    // Arrays.asList gives a fixed-size list backed by the sorted array; the code
                    // after this only reads and edits its elements.
                    sChannelGroupList = Arrays.asList(sortedChannelTypes);
                } catch (Exception e) {
                    LogUtil.printException(e);
                }
                // sortWeight is rewritten to the final position, 0 to size - 1, replacing the
                // server's sort value.
                for (int i = 0; i < channelTypeSize; i++) {
                    sChannelGroupList.get(i).sortWeight = i;
                }
                List<ChannelEntity> list = getDbHelper().getUserLocalCollectChannels();
                List<ChannelEntity> history = getDbHelper().queryChannelViewHistory();
                // True only when DbConfigInfo records an upgrade from database version 9 or lower
                // to above 9; stored rows are then matched by the group's oldId instead of its id.
                boolean isOldVersion = DbConfigInfo.dbOlderVersion <= 9 && DbConfigInfo.dbNewVersion > 9;
                if (list != null && !list.isEmpty() && sChannelGroupList != null) {
                    for (ChannelType channelType : sChannelGroupList) {
                        String searchType = isOldVersion ? channelType.getOldId() : channelType.getId();
                        // Each stored favourite whose parentItemId and id match a fresh channel
                        // passes its collect flag, upload flag, times and watch duration onto that
                        // channel.
                        for (ChannelEntity userCLocalCollectEntity : list) {
                            if (TextUtils.equals(userCLocalCollectEntity.getParentItemId(), searchType)) {
                                List<ChannelEntity> channelEntityList = channelType.getChannels();
                                if (channelEntityList != null && !channelEntityList.isEmpty()) {
                                    for (ChannelEntity channelEntity : channelEntityList) {
                                        if (TextUtils.equals(channelEntity.getId(), userCLocalCollectEntity.getId())) {
                                            channelEntity.isCollect = userCLocalCollectEntity.isCollect;
                                            channelEntity.isUpload = userCLocalCollectEntity.isUpload;
                                            channelEntity.lastCollectTime = userCLocalCollectEntity.lastCollectTime;
                                            channelEntity.lastModifiedTime = userCLocalCollectEntity.lastModifiedTime;
                                            channelEntity.watchDuration = userCLocalCollectEntity.watchDuration;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (history != null && !history.isEmpty() && sChannelGroupList != null) {
                    for (ChannelType channelType : sChannelGroupList) {
                        String searchType = isOldVersion ? channelType.getOldId() : channelType.getId();
                        for (ChannelEntity watchRecordLocalEntity : history) {
                            if (TextUtils.equals(watchRecordLocalEntity.getParentItemId(), searchType)) {
                                List<ChannelEntity> channelEntityList = channelType.getChannels();
                                if (channelEntityList != null && !channelEntityList.isEmpty()) {
                                    for (ChannelEntity channelEntity : channelEntityList) {
                                        if (TextUtils.equals(channelEntity.getId(), watchRecordLocalEntity.getId())) {
                                            // History runs after favourites, so lastModifiedTime
                                            // ends as the larger of the two. A favourite at 100
                                            // and a history row at 250 leave 250, while a history
                                            // row at 50 leaves 100.
                                            if (channelEntity.lastModifiedTime < watchRecordLocalEntity.lastModifiedTime) {
                                                channelEntity.lastModifiedTime = watchRecordLocalEntity.lastModifiedTime;
                                            }
                                            channelEntity.viewed = watchRecordLocalEntity.viewed;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The pages built from the callback read their channels from the database, so the
            // callback is posted once the write is done. Both get the same ChannelType and
            // ChannelEntity objects.
            executeDbComposeTask(sChannelGroupList, callback);
        }).compose(RxSchedulers.applySchedulers()).subscribe();
    }


    /**
     * True when the channel's tag code contains either marker substring; a null channel or an
     * empty tag is not a shopping channel.
     */
    private boolean isShoppingChanel(ChannelGroupOuterClass.Channel channel) {
        boolean result = false;
        if (channel != null) {
            String tag = channel.getTagCode();
            LogUtil.debug(TAG, "tagCode: " + tag + ", channelId:" + channel.getId());
            if (!TextUtils.isEmpty(tag) && (tag.contains("adChannel") || tag.contains("yougou"))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Non-VIP channels always show. For a logged-in user (login time not -1), a VIP channel shows
     * once delayDay whole days have passed since login: delayDay 3 needs 3 * 86,400,000 =
     * 259,200,000 ms. TrackFix may replace that verdict when its instance exists. Without a login
     * time, only VIP channels with delayDay 0 show.
     */
    private boolean isShowVipChannel(long mLoginTime, ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        boolean result = true;
        if (channel.getIsVip()) {
            long currentTime = System.currentTimeMillis();
            long channelDelayDay = channel.getDelayDay();
            if (mLoginTime != -1) {
                boolean canShowChannel = channelDelayDay * 24 * 60 * 60 * 1000 + mLoginTime < currentTime;
                if (null != TrackFix.getInstance()) {
                    canShowChannel = TrackFix.getInstance().canShow(canShowChannel, channel.getName(), mLoginTime, channelDelayDay);
                }
                result = canShowChannel;
            } else if (channelDelayDay == 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Keeps a group whose type, compared as text, is on AppConstants.channelGroupIds, or that has
     * at least one channel. Type 7 with no channels survives only if "7" is listed, and a null
     * group is dropped.
     */
    private boolean judgeChannelGroupInsertRule(ChannelGroupOuterClass.ChannelGroup channelGroup) {
        if (channelGroup != null) {
            String id = channelGroup.getType() + "";
            boolean whiteGroup = false;
            for (String groupType : AppConstants.channelGroupIds) {
                if (TextUtils.equals(groupType, id)) {
                    whiteGroup = true;
                    break;
                }
            }
            boolean hasChannels = channelGroup.getChannelsList() != null && !channelGroup.getChannelsList().isEmpty();
            return whiteGroup || hasChannels;
        } else {
            return false;
        }
    }

    /**
     * Replaces the stored groups and channels, and the radio list, on the app thread pool, then
     * posts the groups to the callback. An empty list writes nothing and keeps the old data.
     */
    private void executeDbComposeTask(final List<ChannelType> sChannelGroupList, final OnChannelDataLoadCallback callback) {
        if (sChannelGroupList == null || sChannelGroupList.isEmpty()) {
            postResult(sChannelGroupList, callback);
            return;
        }
        // Copies the list so the pool task iterates its own list, though the ChannelType objects
        // inside are shared.
        final List<ChannelType> localChannelGroup = new ArrayList<>(sChannelGroupList);
        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ChannelEntity> channelEntityList = new ArrayList<>();
                    for (ChannelType channelType : localChannelGroup) {
                        List<ChannelEntity> channels = channelType.getChannels();
                        if (channels != null && !channels.isEmpty()) {
                            channelEntityList.addAll(channels);
                        }
                    }
                    // iniDb runs before anything is cleared or inserted. Clearing first makes the
                    // two batch inserts replace the old rows instead of adding to them.
                    DbManager.getInstance().iniDb();
                    // 数据真正写入到磁盘
                    clearDbChannels();
                    LogUtil.debug(TAG, "--------------------writeServerDataToDb start --------------------");
                    long ts = System.currentTimeMillis();
                    boolean insertChannelNavResult = getDbHelper().insertChannelGroupDataBatch(localChannelGroup);
                    LogUtil.debug(TAG, "insertChannelGroupDataBatch result: " + insertChannelNavResult + ",cost:" + (System.currentTimeMillis() - ts));
                    ts = System.currentTimeMillis();
                    boolean insertChannelResult = getDbHelper().insertAllChannelsByBatch(channelEntityList);
                    // The refresh flag is set even when the channel insert reports false;
                    // KEY_SAVE_DATA_v1 records only the group insert result.
                    PreferenceStore.getInstance().setBooleanFlag("key_refresh_cache_channel_group", true);
                    LogUtil.debug(TAG, "insertAllChannelsByBatch result: " + insertChannelResult + ",cost:" + (System.currentTimeMillis() - ts));
                    PreferenceStore.getInstance().putBoolean("KEY_SAVE_DATA_v1", insertChannelNavResult);
                    String ms = System.currentTimeMillis() + "";
                    PreferenceStore.getInstance().putString("KEY_TIMESTAMP_UPDATE_CHANNEL", ms);
                } catch (Throwable e) {
                    LogUtil.printException(e);
                }
                // The radio request is synchronous on this pool thread, so the callback waits
                // until it finishes.
                loadRadioChannels();
                postResult(sChannelGroupList, callback);
            }

        });
    }

    /**
     * Stores the radio list of {@link AppConstants#radiosUrl}. A failed or empty answer keeps the
     * stored list.
     */
    private void loadRadioChannels() {
        Request request = new Request.Builder().url(ApiUrls.buildUrl(AppConstants.radiosUrl)).get().build();
        // try-with-resources closes the response; a network error, a missing body or bad JSON is
        // caught and logged.
        try (Response response = HttpClientHelper.executeSync(request)) {
            RadioDataResponse radioData = GsonUtil.getInstance().fromJson(response.body().string(), RadioDataResponse.class);
            List<RadioChannel> radios = new ArrayList<>();
            if (radioData != null && radioData.getRadios() != null) {
                for (RadioDataResponse.RadioData item : radioData.getRadios()) {
                    RadioChannel radio = new RadioChannel();
                    radio.setName(item.getName());
                    radio.setPicUrl(item.getPicUrl());
                    radio.setLiveUrl(item.getLiveUrl());
                    radios.add(radio);
                }
            }
            getDbHelper().insertRadioChannel(radios);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
    }


    /**
     * Resolved on first use and reused afterwards.
     */
    private DbManager getDbHelper() {
        if (mDbHelper == null) {
            mDbHelper = DbManager.getInstance();
        }
        return mDbHelper;
    }

    private void clearDbChannels() {
        getDbHelper().clearChannelGroupData();
        getDbHelper().clearChannelData();
    }

    public void initPlayerSpeedConfig() {
        // Returns early once the list is filled, so repeated calls add no duplicates. Entries go
        // in from fastest to slowest, and none is marked checked here.
        if (!getPlayerSpeedConfig().isEmpty()) return;
        getPlayerSpeedConfig().add(new PlayerSpeedBean("2.0X", 2f));
        getPlayerSpeedConfig().add(new PlayerSpeedBean("1.5X", 1.5f));
        getPlayerSpeedConfig().add(new PlayerSpeedBean("1.25X", 1.25f));
        getPlayerSpeedConfig().add(new PlayerSpeedBean("1.0X", 1.0f));
        getPlayerSpeedConfig().add(new PlayerSpeedBean("0.5X", 0.5f));
    }


    public PlayerSpeedBean getMaxPlayerConfigSpeed() {
        if (getPlayerSpeedConfig().isEmpty()) return null;
        PlayerSpeedBean maxPlayerSpeedBean = null;
        for (PlayerSpeedBean playerSpeedBean : getPlayerSpeedConfig()) {
            // Before any bean is picked the bar is -1, so the first positive speed is taken; with
            // the default list the result is the 2.0X bean.
            float maxSpeed = maxPlayerSpeedBean == null ? -1 : maxPlayerSpeedBean.getSpeed();
            if (playerSpeedBean.getSpeed() > maxSpeed) {
                maxPlayerSpeedBean = playerSpeedBean;
            }
        }
        return maxPlayerSpeedBean;
    }

    public PlayerSpeedBean getCurPlayerConfigSpeed() {
        if (getPlayerSpeedConfig().isEmpty()) return null;
        // Returns the first checked bean, or null when none is checked.
        for (PlayerSpeedBean playerSpeedBean : getPlayerSpeedConfig()) {
            if (playerSpeedBean.isChecked()) return playerSpeedBean;
        }
        return null;
    }

    public void resetPlayerSpeedConfig() {
        if (getPlayerSpeedConfig().isEmpty()) return;
        for (PlayerSpeedBean playerSpeedBean : getPlayerSpeedConfig()) {
            // Checks only beans whose speed is exactly 1.0f and unchecks the rest; with the
            // default list that leaves 1.0X as the one checked entry.
            playerSpeedBean.setChecked(playerSpeedBean.getSpeed() == 1.0f);
        }
    }


    /**
     * Created on first call and returned as the live list, so changes made by callers are seen by
     * the other speed methods.
     */
    public List<PlayerSpeedBean> getPlayerSpeedConfig() {
        if (playerSpeedConfig == null) {
            playerSpeedConfig = new CopyOnWriteArrayList<>();
        }
        return playerSpeedConfig;
    }

    public List<ChannelTagResponse.ChannelTag> getChannelTags() {
        if (channelTags == null) {
            channelTags = new CopyOnWriteArrayList<>();
        }
        // An empty list is refilled from the JSON that requestTagMappingFile stored; a missing or
        // unparsable value is caught and leaves the list empty.
        if (channelTags.isEmpty()) {
            try {
                // This local name hides the field, hence this.channelTags below.
                String channelTags = PreferenceStore.getInstance().getString("KEY_CACHE_CHANNEL_TAGS");
                ChannelTagResponse response = GsonUtil.getInstance().fromJson(channelTags, ChannelTagResponse.class);
                List<ChannelTagResponse.ChannelTag> tempList = response.getData();
                if (tempList != null && !tempList.isEmpty()) {
                    this.channelTags.addAll(tempList);
                }
            } catch (Throwable e) {
                LogUtil.printException(e);
            }
        }
        return channelTags;
    }


    public void requestTagMappingFile() {
        Request.Builder requestBuilder = new Request.Builder();
        String channelTagUrl = ApiUrls.buildUrl("/api/channels/tags");
        Request request = requestBuilder.url(channelTagUrl).get().build();
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    String body = response.body().string();
                    ChannelTagResponse channelTagResponse = GsonUtil.getInstance().fromJson(body, ChannelTagResponse.class);
                    // Only errCode 0 with a non-empty tag list replaces the in-memory tags and the
                    // stored body; any other answer, or a parse error, keeps both.
                    if (channelTagResponse != null && channelTagResponse.errCode == 0) {
                        List<ChannelTagResponse.ChannelTag> tempChannelTags = channelTagResponse.getData();
                        if (tempChannelTags != null && !tempChannelTags.isEmpty()) {
                            if (channelTags == null) {
                                channelTags = new CopyOnWriteArrayList<>();
                            } else {
                                channelTags.clear();
                            }
                            channelTags.addAll(tempChannelTags);
                            PreferenceStore.getInstance().putString("KEY_CACHE_CHANNEL_TAGS", body);
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.printException(e);
                }
            }

        });
    }


    /**
     * Non-empty lists go to onLoad, and null or empty ones go to onFail. A null callback drops the
     * result. Calls made on the main looper run at once, and calls from any other thread go
     * through HandlerUtils.post.
     */
    private void postResult(final List<ChannelType> channelTypes, final OnChannelDataLoadCallback callback) {
        if (null == callback) {
            return;
        }
        if (channelTypes != null && !channelTypes.isEmpty()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoad(channelTypes);
                    }
                });
            } else {
                callback.onLoad(channelTypes);
            }
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(new IllegalStateException("server data is empty"));
                    }
                });
            } else {
                callback.onFail(new IllegalStateException("server data is empty"));
            }
        }
    }

    /**
     * Within this class onLoad only ever receives a non-empty list; an empty or failed load
     * arrives as onFail.
     */
    public interface OnChannelDataLoadCallback {
        void onLoad(List<ChannelType> channelTypes);

        void onFail(Throwable throwable);
    }
}
