/*
 * Holds app-wide preference keys, channel group ids, category codes and folder paths as static
 * fields, most of them mutable. Two values are computed once at class initialisation and stay
 * fixed for the rest of the process: the watch-time key prefix and the radio list URL.
 */
package com.ralredor.tvlive.preference;

import com.ralredor.tvlive.utils.DateUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Package com.ralredor.tvlive.preference
 * Description 存储常量的类
 */
public class AppConstants {
    public static String localChannelKey;
    public static String localChannelCache;
    /**
     * Built with the server date at class load. Keys made from it keep that day's date after
     * midnight until the process restarts.
     */
    public static final String watchTimePrefix = "channel_watch_time_prefix_" + DateUtil.getServerDate();
    public static String searchHistoryKey = "KEY_DSJ_SEARCH_HISTORY";
    public static String freshForceChannelKey = "FRESH_FORCE_CHANNESL";
    public static String hotCacheKey = "KEY_HOT_CACHE_V1";
    public static String channelsCacheUrlKey = "KEY_CACHE_URL_CHANNELS";
    public static String offlineCacheUrlKey = "KEY_CACHE_URL_OFFLINE_v2";
    public static String defaultId = "888";
    /**
     * Atomic, so a value set on one thread is seen by the others.
     */
    public static AtomicBoolean pendingFlag = new AtomicBoolean(false);
    public static final String[] rewardTypeLabels = {"金币收益", "现金收益"};
    public static final String[] channelGroupIds = new String[]{
            "rebotuijian", "tvlive_setting_local_channel_identifier", "tvlive_local_channel_identifier",
            "tvlive_userdefined_identifier", "favorite", "yidianvideo", "radio"
    };
    public static final String[] categoryCodes = new String[]{
            "wlpd", "jdtv", "dsj", "dy", "zy", "newchannel", "xiaopin", "dh",
            "caijing", "shuzi", "mx", "yy", "jilupian", "dianjing", "gx",
    };
    /**
     * The query value is whole minutes since the epoch at class load; for example,
     * 1,700,000,000,000 ms / 1000 / 60 = 28,333,333. The URL therefore changes between process
     * starts but not within one.
     */
    public static final String radiosUrl = "http://cdn.tvapp.example/assets/mobile/radios.json?t=" + (System.currentTimeMillis() / 1000 / 60);
    public static String newUserDialogImgKey = "KEY_NEW_USER_DIALOG_IMG";
    public static String newUserWatchTaskImgKey = "KEY_NEW_USER_WATCH_TASK_IMG";
    public static String newUserWatchTaskRewardImgKey = "KEY_NEW_USER_WATCH_TASK_REWARD_IMG";
    public static String homeDialogPriorityKey = "KEY_HOME_DIALOG_PRIORITY";
    public static String newUserDialogSwitcherKey = "KEY_NEW_USER_DIALOG_SWITCHER";
    public static String playCacheIdKey = "KEY_SV_PLAYCACHEID";
    /**
     * The app's external files folder and its "data" subfolder, set when the home screen loads.
     */
    public static String filesDir;
    public static String dataDir;
    public static int requestCode = 1001;
    public static int pageSize = 200;
}
