/*
 * Decides whether a channel, or a look-back programme on it, may be played, using one
 * offline-channel list shared by the whole process. init fetches the list from the server, caches
 * the raw JSON in PreferenceStore and parses it. Whenever the list is empty, getOffProgramEntities
 * refills it from plugin data or from that cached JSON. The check methods find the first list
 * entry that matches the channel by id or name, and isHitOfflineTimeList turns that entry's type,
 * strict mode and time windows into a ChannelOfflineStatus. Login state and same-name user
 * channels in the database can also change the result.
 */
package com.ralredor.tvlive.manager;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.resp.OfflineChannel;
import com.ralredor.tvlive.entity.resp.OfflineChannelDataResponse;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class DsjRiskManager {

    private static final String TAG = "DsjRiskManager";
    /**
     * Shared across instances and threads. Writers clear it and then refill it, so a reader
     * arriving between those two steps sees an empty list and falls back through
     * getOffProgramEntities.
     */
    private static final CopyOnWriteArrayList<OfflineChannel> mOffProgramEntities = new CopyOnWriteArrayList<>();

    private static volatile DsjRiskManager instance = null;

    /**
     * Double-checked locking: the volatile field lets the second null check, inside the lock, see
     * an instance another thread created, so this method builds only one.
     */
    public static DsjRiskManager getInstance() {
        if (instance == null) {
            synchronized (DsjRiskManager.class) {
                if (instance == null) {
                    instance = new DsjRiskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null only when the entry has no time windows, which lets the caller move on to the
     * next matching entry. whiteState 0, and any value other than 1 or 2, gives the (true, false)
     * pair. whiteState 1 depends on login state, and 2 depends on whether the chosen time falls
     * inside a window.
     */
    private ChannelOfflineStatus isHitOfflineTimeList(long startTime, String channelName, int whiteState, int strict, int isOpenSelfBuild, List<OfflineChannel.OfflineTime> programActiveTime) {
        int size = programActiveTime == null ? 0 : programActiveTime.size();
        if (size == 0) {
            return null;
        } else if (whiteState == 0) {//不分流
            return new ChannelOfflineStatus(true, false);
        } else if (whiteState == 1) {//付费分流
            // A logged-in user gets the (true, false) pair. Share mode is set to -1 on all three
            // outcomes of this branch.
            if (LoginUserManager.getInstance().isLoggedIn()) {
                ChannelOfflineStatus status = new ChannelOfflineStatus(true, false);
                status.setShareMode(-1);
                return status;
            } else {
                // A logged-out user gets (true, false) only if self-build is enabled for this
                // entry and the database holds a user channel with the same name. Otherwise the
                // result is (false, true).
                if (isOpenSelfBuild == 1 && DbManager.getInstance().isContainSameNameUserShareCodeChannel(channelName)) {//识别到同名频道，仅分流，不自建
                    ChannelOfflineStatus status = new ChannelOfflineStatus(true, false);
                    status.setShareMode(-1);
                    return status;
                } else {
                    //未登录下架
                    ChannelOfflineStatus status = new ChannelOfflineStatus(false, true);
                    status.setShareMode(-1);
                    return status;
                }
            }
        } else if (whiteState == 2) {
            //时间分流
            long currentTime = 0;
            // strict 0 compares the app launch time against the windows. Other strict values use
            // the passed start time, or server time when that start time is 0.
            if (strict == 0) {
                currentTime = WatchManager.getInstance().getAppLaunchTime();
            } else {
                currentTime = startTime == 0 ? DateUtil.getCurrentServerTime() : startTime;
            }
            //是否在下架区间内
            boolean isInDuration = false;
            for (int i = 0; i < size; i++) {
                OfflineChannel.OfflineTime offlineTime = programActiveTime.get(i);
                String startTimeStr = offlineTime.getStartTime();
                String endTimeStr = offlineTime.getEndTime();
                // Windows missing either bound are skipped. A non-numeric bound throws
                // NumberFormatException, which checkAndCompareOfflineList swallows, returning its
                // default result instead.
                if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
                    continue;
                }
                long start = Long.parseLong(startTimeStr);
                long end = Long.parseLong(endTimeStr);
                // Both ends are inclusive: with a window from 1000 to 2000, the times 1000 and
                // 2000 both count as inside.
                if (currentTime >= start && currentTime <= end) {
                    isInDuration = true;
                    break;
                }
            }
            if (isInDuration == false) {
                ChannelOfflineStatus status = new ChannelOfflineStatus(true, false);
                // Only strict 1 and 3 schedule a recheck. It uses the first window, in list order,
                // that starts on the same day of year and is still ahead; for example, at 10:00
                // with a window starting at 14:00 that day, the delay is 14,400,000 ms.
                if (strict == 1 || strict == 3) {
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    calendar.setTimeInMillis(currentTime);
                    // calendar is reused for each window start in the loop below, so the current
                    // day must be read before the loop overwrites it.
                    int dayOfYearNow = calendar.get(Calendar.DAY_OF_YEAR);
                    long matchLaterTime = -1;
                    for (int i = 0; i < size; i++) {
                        OfflineChannel.OfflineTime offlineTime = programActiveTime.get(i);
                        String startTimeStr = offlineTime.getStartTime();
                        String endTimeStr = offlineTime.getEndTime();
                        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
                            continue;
                        }
                        long start = Long.parseLong(startTimeStr);
                        calendar.setTimeInMillis(start);
                        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                        if (dayOfYearNow == dayOfYear) {//匹配当天任务
                            if (currentTime < start) {
                                matchLaterTime = start;
                                break;
                            }
                        }
                    }
                    if (matchLaterTime != -1) {
                        status.setShouldRecheck(true);
                        status.setDelayTime(matchLaterTime - currentTime);
                    }
                }
                return status;
            } else {
                // Inside a window, the same-name rule from the paid case applies, but share mode
                // is left unset.
                if (isOpenSelfBuild == 1 && DbManager.getInstance().isContainSameNameUserShareCodeChannel(channelName)) {//识别到同名频道，仅分流，不自建
                    ChannelOfflineStatus status = new ChannelOfflineStatus(true, false);
                    return status;
                } else {
                    ChannelOfflineStatus status = new ChannelOfflineStatus(false, true);
                    return status;
                }
            }
        } else {
            return new ChannelOfflineStatus(true, false);
        }

    }

    /**
     * 从插件中获取云端配置数据
     */
    private boolean loadByPlugin() {
        boolean isByPlugin = false;
        try {
            // Does nothing when the list already has entries, or when called on the main thread,
            // because it sleeps for three seconds first. In both cases it returns false.
            if (mOffProgramEntities == null || mOffProgramEntities.isEmpty()) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Thread.sleep(3000);
                    String channelString = PluginManager.getPluginData("");
                    OfflineChannelDataResponse offlineChannelDataResponse = GsonUtil.getInstance().fromJson(channelString, OfflineChannelDataResponse.class);
                    // The list is replaced, and true returned, only when the plugin data parses
                    // with errCode 0 into a non-empty list. Otherwise the list is left as it was.
                    if (offlineChannelDataResponse != null && offlineChannelDataResponse.errCode == 0) {
                        List<OfflineChannel> offlineList = offlineChannelDataResponse.parseOfflineList();
                        if (offlineList != null && offlineList.size() > 0) {
                            mOffProgramEntities.clear();
                            mOffProgramEntities.addAll(offlineList);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an interrupted sleep or malformed JSON, is logged and reported
            // as false.
            LogUtil.d(TAG, "添加内置数据loadByPlugin  fail:" + Log.getStackTraceString(e));
        }

        return isByPlugin;
    }

    /**
     * Replaces the shared list only for errCode 0 with a non-empty list, so an error code or an
     * empty list keeps the previous entries. A parse exception falls back to loadByPlugin.
     */
    private void parseOfflineResponseData(String localJsonData) {
        try {
            LogUtil.d(TAG, "parselData offline_data:" + localJsonData);
            OfflineChannelDataResponse offlineChannelDataResponse = GsonUtil.getInstance().fromJson(localJsonData, OfflineChannelDataResponse.class);
            if (offlineChannelDataResponse != null && offlineChannelDataResponse.errCode == 0) {
                //只有成功后才会更新本地数据
                List<OfflineChannel> offlineList = offlineChannelDataResponse.parseOfflineList();
                if (offlineList != null && offlineList.size() > 0) {
                    mOffProgramEntities.clear();
                    mOffProgramEntities.addAll(offlineList);
                }
            }
        } catch (Exception e) {
            loadByPlugin();
            LogUtil.d(TAG, "解析离线数据错误:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns an error Observable for a null channel. Otherwise nothing is loaded or compared
     * until subscription, and the work runs on the schedulers from RxSchedulers.applySchedulers.
     * This matters because the plugin fallback only runs off the main thread.
     */
    public Observable<ChannelOfflineStatus> checkChannelOfflineStatusAsync(ChannelEntity channelEntity) {
        if (channelEntity == null) {
            return Observable.error(new IllegalArgumentException("Channel is null"));
        }
        return Observable.create(new ObservableOnSubscribe<ChannelOfflineStatus>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelOfflineStatus> e) throws Exception {
                List<OfflineChannel> offProgramEntities = getOffProgramEntities();
                int offlineChannelCount = offProgramEntities == null ? 0 : offProgramEntities.size();
                if (offlineChannelCount > 0) {
                    e.onNext(checkAndCompareOfflineList(channelEntity));
                } else {
                    // An empty list yields (false, false) with no channel id, unlike the
                    // synchronous variant.
                    e.onNext(new ChannelOfflineStatus(false, false));
                }
                e.onComplete();
            }
        }).compose(RxSchedulers.<ChannelOfflineStatus>applySchedulers());
    }

    /**
     * Throws NullPointerException for a null channel. With an empty list it tags the result with
     * getChannelId(), whereas a real comparison uses getId() for cloud channels.
     */
    public ChannelOfflineStatus checkChannelOfflineStatusSync(ChannelEntity channelEntity) {
        Objects.requireNonNull(channelEntity);
        List<OfflineChannel> offProgramEntities = getOffProgramEntities();
        int offlineChannelCount = offProgramEntities == null ? 0 : offProgramEntities.size();
        if (offlineChannelCount > 0) {
            return checkAndCompareOfflineList(channelEntity);
        }
        ChannelOfflineStatus s = new ChannelOfflineStatus(false, false);
        s.setChannelId(channelEntity.getChannelId());
        return s;
    }

    /**
     * Sets the look-back programme on the clone() result rather than on the caller's entity, so
     * the offline windows are checked against the programme's start time. Null inputs or a failed
     * cast give (false, false).
     */
    public ChannelOfflineStatus checkLookBackChannelOfflineStatusSync(ChannelEntity channelEntity, ContentEntity contentEntity) {
        if (channelEntity == null || contentEntity == null) {
            return new ChannelOfflineStatus(false, false);
        }
        try {
            ChannelEntity copyEntity = (ChannelEntity) channelEntity.clone();
            copyEntity.setLookBackEpg(contentEntity);
            return checkChannelOfflineStatusSync(copyEntity);
        } catch (ClassCastException e) {
            LogUtil.i(e);
        }
        return new ChannelOfflineStatus(false, false);
    }

    private ChannelOfflineStatus checkAndCompareOfflineList(ChannelEntity entity) {
        if (entity == null) {
            return new ChannelOfflineStatus(false, false);
        }
        String name = entity.getName();
        int userSelfSourceType = entity.userSelfSourceType;
        // userSelfSourceType 11 is never offline. Type -1 needs a non-empty getId() and matches
        // entries by id, and type 10 matches by name. For other types neither filter applies, so
        // the first non-null entry with windows decides.
        if (userSelfSourceType == 11) {
            return new ChannelOfflineStatus(false, false);
        }
        String channelId = null;
        if (userSelfSourceType == -1) {
            channelId = entity.getId();
        }
        if (userSelfSourceType == -1 && TextUtils.isEmpty(channelId)) {
            return new ChannelOfflineStatus(false, false);
        }
        try {
            List<OfflineChannel> offProgramEntities = getOffProgramEntities();
            int offlineChannelCount = offProgramEntities == null ? 0 : offProgramEntities.size();
            if (offlineChannelCount > 0) {
                for (int i = 0; i < offlineChannelCount; i++) {
                    OfflineChannel offlineChannel = offProgramEntities.get(i);
                    if (offlineChannel == null) {
                        continue;
                    }
                    // For non-cloud channels channelId stays null, so idSame is true only against
                    // an entry whose id is also null. The skip below ignores idSame for those
                    // channels anyway.
                    boolean idSame = TextUtils.equals(channelId, offlineChannel.getChannelId());
                    //若是云端频道--->id正确比对，否则不比对id 若不匹配id，则排除掉非同名频道
                    if (!idSame && userSelfSourceType == -1) {
                        continue;
                    }

                    boolean isSameName = TextUtils.equals(name, offlineChannel.getChannelName());
                    //若是用户自建频道--->name正确比对，否则不比对name 若不匹配name，则排除掉非同id频道
                    if (!isSameName && userSelfSourceType == 10) {
                        continue;
                    }

                    int strict = offlineChannel.getStrict();
                    int whiteState = offlineChannel.getType();
                    final String jumpUrl = offlineChannel.getJumpUrl();
                    List<OfflineChannel.OfflineTime> programActiveTime = offlineChannel.getProgramActiveTime();
                    ContentEntity lookBackEpg = entity.getLookBackEpg();
                    // Look-back checks pass the programme's start time, and live checks pass the
                    // device clock. isHitOfflineTimeList may still use launch or server time
                    // instead, depending on strict.
                    long startTime = lookBackEpg == null ? System.currentTimeMillis() : lookBackEpg.getStartTime();
                    // A null result means this entry has no windows, so the loop keeps looking.
                    // The first non-null result is returned with the entry's jump URL and
                    // background picture attached.
                    ChannelOfflineStatus status = isHitOfflineTimeList(startTime, name, whiteState, strict, offlineChannel.getIsOpenSelfBuild(), programActiveTime);
                    if (status != null) {
                        status.setChannelId(channelId);
                        status.setJumpUrl(jumpUrl);
                        status.setBgPicUrl(offlineChannel.getOffLineBgPicUrl());
                        return status;
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Reached when no entry matched, every match lacked windows, or an exception was swallowed
        // above.
        ChannelOfflineStatus status = new ChannelOfflineStatus(false, false, channelId, -1);
        return status;
    }

    /**
     * 从插件或缓存中读取下架频道列表
     */
    public List<OfflineChannel> getOffProgramEntities() {
        // The cached JSON is read before the plugin attempt, which can take three seconds, and is
        // parsed only if the list is still empty after that attempt. Callers get the shared list
        // itself, so they see later clears and refills.
        String offLineCacheData = PreferenceStore.getInstance().getString(AppConstants.offlineCacheUrlKey);
        if (mOffProgramEntities == null || mOffProgramEntities.isEmpty()) {
            loadByPlugin();
        }
        if (mOffProgramEntities == null || mOffProgramEntities.isEmpty()) {
            try {
                if (!TextUtils.isEmpty(offLineCacheData)) {
                    parseOfflineResponseData(offLineCacheData);
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        return mOffProgramEntities;
    }

    public void init() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(ApiUrls.buildUrl("/api/v4/offProgram")).newBuilder();
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).get();
        HttpClientHelper.enqueue(request.build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Clearing first lets loadByPlugin run, because it skips a non-empty list. The
                    // cached JSON is parsed only when the plugin supplied nothing.
                    mOffProgramEntities.clear();
                    boolean isLoadByPlugin = loadByPlugin();
                    String localJsonData = PreferenceStore.getInstance().getString(AppConstants.offlineCacheUrlKey);
                    if (!TextUtils.isEmpty(localJsonData) && !isLoadByPlugin) {
                        parseOfflineResponseData(localJsonData);
                    }
                } catch (Exception es) {
                    LogUtil.i(es);
                }
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    // The list is cleared even if the response turns out unusable, leaving the
                    // finally block and later getOffProgramEntities calls to refill it.
                    mOffProgramEntities.clear();
                    final boolean success = response.isSuccessful();
                    String responseData = response.body().string();
                    if (!success || TextUtils.isEmpty(responseData)) {
                        LogUtil.debug(TAG + "offline json onResult is null");
                    } else {
                        // The raw body is cached before it is parsed, so it is stored even when
                        // parsing leaves the list empty.
                        PreferenceStore.getInstance().putString(AppConstants.offlineCacheUrlKey, responseData);
                        parseOfflineResponseData(responseData);
                    }
                } catch (Exception e) {
                    LogUtil.debug(TAG + "fail to parser loadOfflineData:" + Log.getStackTraceString(e));
                } finally {
                    // Runs after every response, but changes nothing unless the steps above left
                    // the list empty and this callback runs off the main thread.
                    loadByPlugin();
                }
            }
        });
    }
}
