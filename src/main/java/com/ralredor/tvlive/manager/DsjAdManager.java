/*
 * Fetches ad configuration by numeric slot type, keeps it in memory and in preferences under a key
 * for the current day, and renders it. Ordinary slots get a single image banner or a paging
 * banner, and the player gets a timed sequence of image or video pasters. getAdByType goes through
 * loadAdConfigData, or a forced server fetch, into updateData. updateData copies locally kept show
 * counts onto the fresh beans, answers with one slot's array (or the whole AdConfigBean for
 * comma-joined types), and rewrites the cache. Paster playback shares mutable fields across calls:
 * index, skip flag, countdown disposables, per-item Runnable, and result and next callbacks.
 * bindPasterAdData or showMiddlePasterAd reset them before showPasterAd starts a session, and
 * closePasterAd tears the session down; middle pasters also need loadMiddlePasterAdData to run
 * first so that middlePasterList and docConfig are filled.
 */
package com.ralredor.tvlive.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.base.EmptyCallback;
import com.ralredor.tvlive.base.ResultCallback;
import com.ralredor.tvlive.entity.AdConfigBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.ColorUtils2;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.IjkPlayerController;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.widget.CountDownView;
import com.ralredor.tvlive.widget.PasterAdContainerView;
import com.ralredor.tvlive.widget.rollpagerview.BannerLoopPagerAdapter;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;
import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPagerIndicator;
import me.kratos.androidhouse.uicomponent.ultraviewpager.transformer.ScaleTransformer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All callers reach this class through getInstance, so every field below is shared by every screen
 * that shows ads, and at most one paster session can be tracked at a time.
 */
public class DsjAdManager {

    public static final String TAG = "DsjAdManager";

    //闪屏
    public final int AD_TYPE_SPLASH_SCREEN = 1;
    //前贴
    public final int AD_TYPE_PASTER = 2;
    //贴片文案
     public final  int AD_TYPE_PASTER_DOC = 3;
    //我的
     public final  int AD_TYPE_MINE = 4;
    //首页-弹窗
    public final int AD_TYPE_HOME_POPWINDOWS = 5;
    //播放页
    public final int AD_TYPE_PLAYER_PAGE = 6;
    //播放页VIP文案
    public final int AD_TYPE_PLAYER_PAGE_VIP_DOC = 7;
    //视频VIP文案
    public final int AD_TYPE_VIDEO_VIP_DOC = 8;
    //首页-VIP运营位
    public final int AD_TYPE_HOME_VIP_OPERATE = 9;
    //中贴
    public final int AD_TYPE_PASTER_MIDDLE = 21;

    /**
     * Seconds still left on the main paster countdown, as reported by the latest tick.
     * setPlayerPause restarts the countdown from this value, and the close and watch reports send
     * it.
     */
    public long currentShowTime;

    /**
     * Milliseconds left before singleRunable fires for the current paster item. It is set to
     * showTime × 1000 when an item starts and drops by 1000 on every main-countdown tick.
     * setPlayerPause uses it as the delay when re-posting the Runnable; for example, showTime 15
     * gives 15000, and after four ticks it is 11000.
     */
    private long singleSurplusTime;

    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static DsjAdManager dsjAdManager;

    /**
     * Last callback seen for each type key shorter than five characters. This covers single types
     * and short pairs such as "2,3", but not the long list built by getAdConfig. reqCallback
     * replays every entry after a full refresh; a later call with the same key overwrites the
     * earlier callback.
     */
    private HashMap<String, BaseCallback<DsjAdBean[]>> callbackHashMap = new HashMap<>();

    /**
     * Listener of the running main countdown: onFail receives each tick's remaining seconds and
     * onSuccess the completion. It is null whenever no paster session is active, which is what
     * setPlayerPause checks before restarting a countdown.
     */
    private ResultCallback<Long> resultCallback;
    /**
     * Receives the step codes below from nextPasterAd and its Runnable, and decides whether to
     * advance, loop or close the session; it is reset to null on every session start and close.
     */
    private BaseCallback<Integer> nextCallback;
    /**
     * Becomes true on the first tick whose remaining time falls below showTime minus
     * forcedShowTime. Until then a tap on the full-screen time label does nothing.
     */
    private boolean enableSkip = false;
    /**
     * Set when any paster item is actually displayed during the session. closePasterAd passes it
     * to the session callback and then clears it.
     */
    private boolean showedDsjPaster = false;
    /**
     * Set when an item is displayed during the current pass over the list and cleared when a pass
     * restarts. A pass in which every item was skipped therefore ends the session instead of
     * looping forever.
     */
    private boolean currentShowedDsjPaster = false;
    /**
     * Step codes for nextCallback. nextPasterAd sends them as the literals 0, 1 and 2, so their
     * values must stay in step with those calls.
     */
    private final int NEXT_MATERIALS = 0;
    private final int IMMEDIATELY_END = 1;
    private final int END_CURRENT_RANDOM = 2;
    /**
     * Position in the paster list of the item now shown. It may equal the list size once a pass is
     * exhausted, which is why the close handlers bound-check it before reading.
     */
    private int mCurrentPasterIndex = 0;

    /**
     * Left offset for the countdown row in the player-page slot, 34% of the slot width; for
     * example, width 1000 gives 340.
     */
    public static int getLeftMargin(int width){
        return (int) (width * 0.34f);
    }


    private DsjAdManager() {
    }

    /**
     * Lazily builds the single instance; later calls return the same object.
     */
    public static DsjAdManager getInstance() {
        if (dsjAdManager == null) {
            dsjAdManager = new DsjAdManager();
        }
        return dsjAdManager;
    }

    /**
     * In-memory configuration for all slots. It is null until loaded from the day's preference
     * entry or adopted from a server response, and it is serialized back to that entry after every
     * update and every shown-ad record.
     */
    private AdConfigBean adConfigBean;

    /**
     * Both int overloads convert the type to its decimal string and delegate. The first one always
     * uses cached data rather than forcing a server fetch.
     */
    public void getAdByType(int type, BaseCallback<DsjAdBean[]> callback) {
        getAdByType(String.valueOf(type), false, callback);
    }

    public void getAdByType(int type, boolean isUpdate, BaseCallback<DsjAdBean[]> callback) {
        getAdByType(String.valueOf(type), isUpdate, callback);
    }

    /**
     * A single type makes the callback receive that slot's DsjAdBean array, while a comma-joined
     * list makes it receive the whole AdConfigBean; that is why the callback is raw. With isUpdate
     * the server is always asked, and a failed request answers null without touching the cache.
     * Otherwise loadAdConfigData may answer from memory, from preferences or from the server. Both
     * paths end in updateData, which merges and stores the result.
     */
    public void getAdByType(String type, boolean isUpdate, BaseCallback callback) {
        // Only short keys are remembered so that reqCallback can re-answer them after a full
        // refresh; a null callback is never stored.
        if (type.length() < 5 && callback != null) {
            callbackHashMap.put(type, callback);
        }
        // Forced refresh: the in-memory and cached configuration are bypassed for the request
        // itself but are still merged with the response in updateData.
        if (isUpdate) {
            loadConfigDataFromServer(String.valueOf(type), new HttpCallback<AdConfigBean>() {
                @Override
                public void onSuccess(AdConfigBean data) {
                    updateData(type, data, callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.call(null);
                    }
                }
            });
        } else {
            // When this answers with the in-memory bean itself, updateData merges that bean with
            // its own arrays, so show counts stay as they are.
            loadAdConfigData(type, data -> {
                updateData(type, data, callback);
            });
        }
    }

    /**
     * Requests the configuration for the given type string, passing the fixed "v1" argument, and
     * hands success or failure straight to the caller's HttpCallback.
     */
    public void loadConfigDataFromServer(String type, HttpCallback<AdConfigBean> callback) {
        HttpRequestHelper.execute(ApiService.getInstance().fetchAdConfig(type, "v1"), callback);
    }

    /**
     * Looks in memory first, then in today's preference entry, and only then asks the server. A
     * server answer goes to the callback without being kept here; updateData stores it. With a
     * null callback an empty entry starts no request, which lets updateData call this as a purely
     * local, synchronous cache load.
     */
    public void loadAdConfigData(String type, BaseCallback<AdConfigBean> callback) {
        if (adConfigBean == null) {
            boolean isRequest = false;
            // The cache key carries the day taken from server time, so each day reads and writes
            // its own entry and a load on a later day starts from an empty entry.
            String date = DateUtil.getDashDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
            String str = PreferenceStore.getInstance().getString("cache_ad_config" + date);

            DeviceInfoUtil.clearRecentDaysData("cache_ad_config");
            // The literal "null" is what Gson writes for a null bean. updateData stores it after a
            // failed fetch, so it is treated like an empty entry.
            if (TextUtils.isEmpty(str) || "null".equals(str)) {
                if (callback != null) {
                    isRequest = true;
                }
            } else {
                // A corrupt entry is logged and replaced by a server request rather than failing
                // the caller.
                try {
                    adConfigBean = new Gson().fromJson(str, AdConfigBean.class);
                } catch (Throwable e) {
                    LogUtil.logThrowable(e);
                    isRequest = true;
                }
            }
            // In this branch the callback receives the server bean or null; the code after the
            // return would otherwise answer a second time with the still-null memory bean.
            if (isRequest) {
                loadConfigDataFromServer(type, new HttpCallback<AdConfigBean>() {
                    @Override
                    public void onFail(int i, String s) {
                        callback.call(null);
                    }

                    @Override
                    public void onSuccess(AdConfigBean bean) {
                        callback.call(bean);
                    }
                });
                return;
            }
        }
        // Reached when memory was already set or the preference entry was just parsed into it.
        if (callback != null) {
            callback.call(adConfigBean);
        }
    }

    /**
     * Used only by getAdConfig, after a full refresh has been merged into memory. Its own argument
     * is ignored: every remembered type is re-read from memory and pushed through updateData
     * again. Screens that asked earlier thus receive arrays built from the refreshed data.
     */
    private BaseCallback<AdConfigBean> reqCallback = new BaseCallback<AdConfigBean>() {
        @Override
        public void call(AdConfigBean data) {
            for (String type : callbackHashMap.keySet()) {
                BaseCallback callback = callbackHashMap.get(type);
                if (null != callback) {
                    LogUtil.debug(TAG, type + "call=" + callback);
                    // loadAdConfigData answers synchronously here because memory was filled by the
                    // refresh; if the refresh failed, the preference entry or a new request is
                    // used instead.
                    loadAdConfigData(String.valueOf(type), aBean -> updateData(String.valueOf(type), aBean, callback));
                }
            }
        }
    };


    /**
     * For non-null data with nothing in memory, the local cache is loaded first so stored show
     * counts survive, and the server bean is adopted only if no cache exists. The requested slots
     * are then merged into memory before the caller is answered. Null data, which is what a failed
     * fetch delivers, clears memory and writes "null" to today's entry. In every case dataPullTime
     * is stamped and the whole bean is saved.
     */
    private void updateData(String type, AdConfigBean data, BaseCallback callback) {
        boolean allType = type.contains(",");
        if (data != null) {
            // The null callback makes loadAdConfigData a local read that fills memory from
            // preferences without any network request.
            if (adConfigBean == null) {
                //加载本地数据
                loadAdConfigData(type, null);
                if (adConfigBean == null) {
                    adConfigBean = data;
                }
            }
            // Single-type path: merge that one slot, then read it back from memory so the caller
            // gets the merged beans carrying their show counts.
            if (!allType) {
                localDataTranslateToNew(Integer.parseInt(type), data);
                DsjAdBean[] newAdBeans = null;
                if (adConfigBean != null) {
                    // A type string that is not one of the ten constants throws
                    // IllegalStateException here, after its merge was skipped by
                    // localDataTranslateToNew.
                    switch (Integer.parseInt(type)) {
                        case AD_TYPE_SPLASH_SCREEN:
                            newAdBeans = adConfigBean.getScreen();
                            break;
                        case AD_TYPE_PASTER:
                            newAdBeans = adConfigBean.getFrontPaster();
                            break;
                        case AD_TYPE_PASTER_DOC:
                            newAdBeans = adConfigBean.getPasterDocs();
                            break;
                        case AD_TYPE_MINE:
                            newAdBeans = adConfigBean.getMine();
                            break;
                        case AD_TYPE_HOME_POPWINDOWS:
                            newAdBeans = adConfigBean.getHomePopWindow();
                            break;
                        case AD_TYPE_PLAYER_PAGE:
                            newAdBeans = adConfigBean.getPlayer();
                            break;
                        case AD_TYPE_PLAYER_PAGE_VIP_DOC:
                            newAdBeans = adConfigBean.getPlayerVipDocs();
                            break;
                        case AD_TYPE_VIDEO_VIP_DOC:
                            newAdBeans = adConfigBean.getVideoVipDocs();
                            break;
                        case AD_TYPE_HOME_VIP_OPERATE:
                            newAdBeans = adConfigBean.getHomeVipOperate();
                            break;
                        case AD_TYPE_PASTER_MIDDLE:
                            newAdBeans = adConfigBean.getMiddlePaster();
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + type);
                    }
                }
                callback.call(newAdBeans);
            } else {
                // Each listed slot is merged; empty segments such as the one after a trailing
                // comma are skipped. The caller then receives the whole in-memory bean rather than
                // any one array.
                String[] types = type.split(",");
                for (int i = 0; types != null && i < types.length; i++) {
                    if (!TextUtils.isEmpty(types[i])) {
                        localDataTranslateToNew(Integer.parseInt(types[i]), data);
                    }
                }
                if (callback != null) {
                    callback.call(adConfigBean);
                }
            }
        } else {
            // data is null here, so this empties memory; the save below then writes "null".
            adConfigBean = data;
            if (callback != null) {
                callback.call(null);
            }
        }
        //保存拉取的时间点
        if (adConfigBean != null) {
            // The timestamp is refreshed on every merge, including the replays from reqCallback
            // that only reread memory.
            adConfigBean.setDataPullTime(System.currentTimeMillis());
        }
        // Persists under the same per-day key that loadAdConfigData reads, using server time for
        // the day.
        String date = DateUtil.getDashDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        PreferenceStore.getInstance().setStringValue("cache_ad_config" + date, new Gson().toJson(adConfigBean));
    }

    //把本地记录的已展示次数带到新拉取的数据上，再替换本地数据
    private void localDataTranslateToNew(int type, AdConfigBean data) {
        // adConfigBean must be non-null here; updateData ensures this by adopting the server bean
        // when no cache exists. In that case each slot is merged with its own array. A type
        // outside the constants leaves both arrays null, and the second switch then changes
        // nothing.
        DsjAdBean[] newAdBeans = null;
        DsjAdBean[] localAdBeans;
        switch (type) {
            case AD_TYPE_SPLASH_SCREEN:
                newAdBeans = data.getScreen();
                localAdBeans = adConfigBean.getScreen();
                break;
            case AD_TYPE_PASTER:
                newAdBeans = data.getFrontPaster();
                localAdBeans = adConfigBean.getFrontPaster();
                break;
            case AD_TYPE_PASTER_DOC:
                newAdBeans = data.getPasterDocs();
                localAdBeans = adConfigBean.getPasterDocs();
                break;
            case AD_TYPE_MINE:
                newAdBeans = data.getMine();
                localAdBeans = adConfigBean.getMine();
                break;
            case AD_TYPE_HOME_POPWINDOWS:
                newAdBeans = data.getHomePopWindow();
                localAdBeans = adConfigBean.getHomePopWindow();
                break;
            case AD_TYPE_PLAYER_PAGE:
                newAdBeans = data.getPlayer();
                localAdBeans = adConfigBean.getPlayer();
                break;
            case AD_TYPE_PLAYER_PAGE_VIP_DOC:
                newAdBeans = data.getPlayerVipDocs();
                localAdBeans = adConfigBean.getPlayerVipDocs();
                break;
            case AD_TYPE_VIDEO_VIP_DOC:
                newAdBeans = data.getVideoVipDocs();
                localAdBeans = adConfigBean.getVideoVipDocs();
                break;
            case AD_TYPE_HOME_VIP_OPERATE:
                newAdBeans = data.getHomeVipOperate();
                localAdBeans = adConfigBean.getHomeVipOperate();
                break;
            case AD_TYPE_PASTER_MIDDLE:
                newAdBeans = data.getMiddlePaster();
                localAdBeans = adConfigBean.getMiddlePaster();
                break;
            default:
                localAdBeans = null;
                break;
        }
        // Beans are matched by id in a nested scan. For example, a local id 7 with count 3 gives a
        // new id 7 the count 3, while a new id 9 absent locally keeps the count it arrived with.
        // Local beans not present in the new data are dropped.
        for (int i = 0; localAdBeans != null && i < localAdBeans.length; i++) {
            for (int j = 0; newAdBeans != null && j < newAdBeans.length; j++) {
                if (localAdBeans[i].getId() == newAdBeans[j].getId()) {
                    newAdBeans[j].setShowedCount(localAdBeans[i].getShowedCount());
                }
            }
        }
        // The slot is replaced even when the new array is null, so a slot missing from the server
        // answer also disappears from memory.
        switch (type) {
            case AD_TYPE_SPLASH_SCREEN:
                adConfigBean.setScreen(newAdBeans);
                break;
            case AD_TYPE_PASTER:
                adConfigBean.setFrontPaster(newAdBeans);
                break;
            case AD_TYPE_PASTER_DOC:
                adConfigBean.setPasterDocs(newAdBeans);
                break;
            case AD_TYPE_MINE:
                adConfigBean.setMine(newAdBeans);
                break;
            case AD_TYPE_HOME_POPWINDOWS:
                adConfigBean.setHomePopWindow(newAdBeans);
                break;
            case AD_TYPE_PLAYER_PAGE:
                adConfigBean.setPlayer(newAdBeans);
                break;
            case AD_TYPE_PLAYER_PAGE_VIP_DOC:
                adConfigBean.setPlayerVipDocs(newAdBeans);
                break;
            case AD_TYPE_VIDEO_VIP_DOC:
                adConfigBean.setVideoVipDocs(newAdBeans);
                break;
            case AD_TYPE_HOME_VIP_OPERATE:
                adConfigBean.setHomeVipOperate(newAdBeans);
                break;
            case AD_TYPE_PASTER_MIDDLE:
                adConfigBean.setMiddlePaster(newAdBeans);
                break;
            default:
                break;
        }
    }


    /**
     * Adds one to the show count of the first bean in the slot with the given id and persists the
     * whole configuration. With no memory bean, an unknown type or an absent id nothing changes,
     * but the current state is still written to today's entry. showAd and nextPasterAd call this
     * when they display an item; the caps compared in them read these counts.
     */
    public void saveAdRecord(int type, long id) {
        DsjAdBean[] adBeans = null;
        if (adConfigBean != null) {
            switch (type) {
                case AD_TYPE_SPLASH_SCREEN:
                    adBeans = adConfigBean.getScreen();
                    break;
                case AD_TYPE_PASTER:
                    adBeans = adConfigBean.getFrontPaster();
                    break;
                case AD_TYPE_PASTER_DOC:
                    adBeans = adConfigBean.getPasterDocs();
                    break;
                case AD_TYPE_MINE:
                    adBeans = adConfigBean.getMine();
                    break;
                case AD_TYPE_HOME_POPWINDOWS:
                    adBeans = adConfigBean.getHomePopWindow();
                    break;
                case AD_TYPE_PLAYER_PAGE:
                    adBeans = adConfigBean.getPlayer();
                    break;
                case AD_TYPE_PLAYER_PAGE_VIP_DOC:
                    adBeans = adConfigBean.getPlayerVipDocs();
                    break;
                case AD_TYPE_VIDEO_VIP_DOC:
                    adBeans = adConfigBean.getVideoVipDocs();
                    break;
                case AD_TYPE_HOME_VIP_OPERATE:
                    adBeans = adConfigBean.getHomeVipOperate();
                    break;
                case AD_TYPE_PASTER_MIDDLE:
                    adBeans = adConfigBean.getMiddlePaster();
                    break;
            }
        }
        // The break stops at the first match, so a duplicated id counts only on its first
        // occurrence.
        for (int i = 0; adBeans != null && i < adBeans.length; i++) {
            DsjAdBean adBean = adBeans[i];
            if ((adBean != null) && (adBean.getId() == id)) {
                adBean.setShowedCount(adBean.getShowedCount() + 1);
                break;
            }
        }
        String date = DateUtil.getDashDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        PreferenceStore.getInstance().setStringValue("cache_ad_config" + date, new Gson().toJson(adConfigBean));
    }

    /**
     * Three checks run in order, and the first that fails returns false. First, when daily windows
     * are set, at least one must contain the current time. Second, delivery type 1 is an allow
     * list: the channel id or group id must appear. Third, delivery type 2 is a block list: a
     * listed channel or group rejects. Any other delivery type is checked only against time. A
     * null channelEntity is matched as the empty string.
     */
    public boolean checkValid(DsjAdBean adBean, ChannelEntity channelEntity) {
        boolean isValidTime = true;
        // No windows, or an empty array, means the ad may show at any hour; otherwise a single
        // matching window is enough and the loop stops there.
        if (null != adBean.getDeliveryTimeDaily() && adBean.getDeliveryTimeDaily().length > 0) {
            for (int j = 0; j < adBean.getDeliveryTimeDaily().length; j++) {
                DsjAdBean.DeliveryTimeDaily deliveryTimeDaily = adBean.getDeliveryTimeDaily()[j];
                if (inValidTime(deliveryTimeDaily.getStartAt(), deliveryTimeDaily.getEndAt())) {
                    isValidTime = true;
                    break;
                } else {
                    isValidTime = false;
                }
            }
            if (!isValidTime) {
                LogUtil.debug(TAG, (adBean.getId() + adBean.getTitle() + ",不在投放时间段内"));
                return isValidTime;
            }
        }
        // The flag keeps the name isValidTime but from here on holds the channel result. With no
        // channel list the ad starts rejected, so only a group match can admit it. For example,
        // channels ["a"] and groups ["g"], for channel "b" in group "g": the channel test fails
        // and the group test then passes.
        if (adBean.getDeliveryType() == 1) {
            if (adBean.getChannels() != null && adBean.getChannels().length > 0) {
                String channelId = "";
                if (channelEntity != null) {
                    if (!TextUtils.isEmpty(channelEntity.getChannelId()))
                        channelId = channelEntity.getChannelId();
                }
                // Channel ids compare by String.equals through List.contains, so ids must match
                // exactly, including case.
                isValidTime = Arrays.asList(adBean.getChannels()).contains(channelId);
            } else {
                isValidTime = false;
            }
            // The group test can only turn a rejection into acceptance, never the reverse.
            if (adBean.getChannelGroups() != null && adBean.getChannelGroups().length > 0) {
                String channelGroupsId = "";
                if (channelEntity != null) {
                    if (!TextUtils.isEmpty(channelEntity.getParentItemId()))
                        channelGroupsId = channelEntity.getParentItemId();
                }
                if (Arrays.asList(adBean.getChannelGroups()).contains(channelGroupsId)) {
                    isValidTime = true;
                }
            }
            if (!isValidTime) {
                LogUtil.debug(TAG, (adBean.getId() + adBean.getTitle() + ",不在投放频道/频道组内"));
                return isValidTime;
            }
        }
        // Block list: a channel listed here or a group listed in channelGroups rejects the ad.
        // With neither list set the flag keeps its earlier value, so only the time check applies.
        if (adBean.getDeliveryType() == 2) {
            if (adBean.getChannels() != null && adBean.getChannels().length > 0) {
                String channelId = "";
                if (channelEntity != null) {
                    if (!TextUtils.isEmpty(channelEntity.getChannelId()))
                        channelId = channelEntity.getChannelId();
                }
                isValidTime = !Arrays.asList(adBean.getChannels()).contains(channelId);
            }
            if (adBean.getChannelGroups() != null && adBean.getChannelGroups().length > 0) {
                String channelGroupsId = "";
                if (channelEntity != null) {
                    if (!TextUtils.isEmpty(channelEntity.getParentItemId()))
                        channelGroupsId = channelEntity.getParentItemId();
                }
                if (Arrays.asList(adBean.getChannelGroups()).contains(channelGroupsId)) {
                    isValidTime = false;
                }
            }
            if (!isValidTime) {
                LogUtil.debug(TAG, (adBean.getId() + adBean.getTitle() + ",在黑名单频道/频道组内"));
                return isValidTime;
            }
        }
        return isValidTime;
    }

    //不到开始时间，大于结束时间都不算有效
    private boolean inValidTime(String startDate, String endDate) {
        // Returns true when now lies strictly inside the window. The colons are removed and the
        // remaining digits compared as integers; for example, "08:00" to "22:00" becomes 800 to
        // 2200, and a current "12:30" becomes 1230, which passes. The current time must format
        // into digits of the same shape as the window strings. Times equal to either bound fail. A
        // window whose start is after its end never matches, and any parse error or null string
        // yields false.
        boolean isInValid = false;
        try {
            String formatStart = startDate.replace(":", "");
            String formatEnd = endDate.replace(":", "");
            int start = Integer.parseInt(formatStart);
            int end = Integer.parseInt(formatEnd);
            int current = Integer.parseInt(DateUtil.getTimeFormat().format(new Date(System.currentTimeMillis())).replace(":", ""));
            if (current > start && current < end) {
                isInValid = true;
            }
        } catch (Throwable e) {

        }
        return isInValid;
    }

    /**
     * The ad is fetched asynchronously and dropped if the Activity has finished in the meantime.
     * Rendering is posted to the container so that it runs on the UI thread. An empty answer hides
     * the slot and removes its click handler; otherwise the array is copied into a mutable list
     * because showAd removes entries as it skips them.
     */
    public void bindAdData(Context context, int type, boolean isUpdate, ViewGroup container, int width) {
        DsjAdManager.getInstance().getAdByType(type, isUpdate, adBeans -> {
            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                return;
            }
            container.post(() -> {
                //空数据防护
                if (adBeans == null || adBeans.length == 0) {
                    container.setVisibility(View.GONE);
                    container.setOnClickListener(null);
                } else {
                    List<DsjAdBean> list = new ArrayList<>();
                    Collections.addAll(list, adBeans);
                    showAd(context, type, isUpdate, container, width, list);
                }
            });
        });
    }

    /**
     * Renders the first list entry that has not reached its show cap, calling itself again after
     * removing each capped entry. A null first entry hides the slot without trying the remaining
     * entries. The flow sets the countdown colors and position, starts one of the countdown modes,
     * loads the image at a height derived from the bean's aspect, and wires the close and click
     * handlers. It records the show and sends a "1" show report at once.
     */
    private void showAd(Context context, int type, boolean isUpdate, ViewGroup container, int width, List<DsjAdBean> list) {
        // Inflated with the application context and no parent, so the layout's root parameters are
        // dropped and the view gets default parameters from addView.
        View mAdView = LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.view_ad_layout, null, false);
        ImageView iv_photo = mAdView.findViewById(R.id.iv_photo);
        ImageView imv_close = mAdView.findViewById(R.id.imv_close);
        CountDownView cdv_time = mAdView.findViewById(R.id.cdv_time);
        TextView tv_tips = mAdView.findViewById(R.id.tv_tips);
        View ll_time = mAdView.findViewById(R.id.ll_time);
        ViewUtils.removeFromParent(mAdView);

        // Only earlier ad views go; other children of the slot (e.g. the VIP button) stay.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).findViewById(R.id.iv_photo) != null) {
                container.removeViewAt(i);
            }
        }
        // The new view is added before the list checks below, so even an empty list leaves one
        // fresh ad view inside the hidden slot, which the next call then removes.
        container.addView(mAdView);
        if (list == null || list.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        DsjAdBean adBean = list.get(0);
        if (adBean == null) {
            list.remove(adBean);
            container.setVisibility(View.GONE);
            return;
        }
        // A showTimes of 0 means no cap. For example, showTimes 3 with showedCount 3 skips this
        // bean. The recursive call inflates a new view, and its loop above removes the one just
        // added, so the slot never holds two ad views.
        if (adBean.getShowTimes() != 0 && (adBean.getShowedCount() >= adBean.getShowTimes())) {
            container.setVisibility(View.GONE);
            list.remove(adBean);
            showAd(context, type, isUpdate, container, width, list);
            return;
        }
        String source = getSource(adBean);
        container.setVisibility(View.VISIBLE);
        // The id is boxed into the tag; jump compares it later to check that the slot still shows
        // the same ad before hiding it.
        container.setTag(adBean.getId());
        // The bean's hex string and a default are passed to ColorUtils2.pickValidColor; the result
        // colors the countdown background and separators and the tip text.
        if (!TextUtils.isEmpty(adBean.getCountDownFC())) {
            String firstHexColor = ColorUtils2.pickValidColor(adBean.getCountDownFC(), "FADEA8");
            int firstColor = Color.parseColor(firstHexColor);
            cdv_time.setBgPaintColor(firstColor);
            cdv_time.setSemicolonPaintColor(firstColor);
            tv_tips.setTextColor(firstColor);
        }

        if (!TextUtils.isEmpty(adBean.getCountDownNC())) {
            String secondHexColor = ColorUtils2.pickValidColor(adBean.getCountDownNC(), "7A4B23");
            cdv_time.setTextPaintColor(Color.parseColor(secondHexColor));
        }

        //倒计时结束后重新绑定广告
        cdv_time.setCountdownEndCallback(data -> bindCachedAdData(context, type, container, width, data));
        // The player page uses getLeftMargin(width); other slots take a fixed fraction of the
        // width minus 30dp. The cast assumes the time row sits in a FrameLayout.
        if (type == AD_TYPE_PLAYER_PAGE) {
            ((FrameLayout.LayoutParams) ll_time.getLayoutParams()).leftMargin = getLeftMargin(width);
        } else {
            ((FrameLayout.LayoutParams) ll_time.getLayoutParams()).leftMargin = (int) ((width - DisplayUtil.dpToPx(30)) * 0.326086957f);
        }
        // Closing only hides the slot. The view, tag and click handler stay until the next bind,
        // and only the player-page and home VIP slots send a close report.
        imv_close.setOnClickListener(v -> {
            if (type == DsjAdManager.getInstance().AD_TYPE_PLAYER_PAGE) {
                MiscEventReporter.reportSourcedEvent("ad_play_bottom_close", adBean.getTitle(), adBean.getJumpType(), source);
            } else if (type == DsjAdManager.getInstance().AD_TYPE_HOME_VIP_OPERATE) {
                MiscEventReporter.reportSourcedEvent("ad_home_page_close", adBean.getTitle(), adBean.getJumpType(), source);
            }
            container.setVisibility(View.GONE);
        });

        // Three countdown modes. The first shows the user's remaining ad-free time converted from
        // milliseconds to seconds, with no timer when it is zero or less. The second counts down
        // to a deadline carried by the bean. Otherwise the time row is hidden.
        if (adBean.getIsVeCountDown() == 1) {
            ll_time.setVisibility(View.VISIBLE);
            int surplusTime = (int) (LoginUserManager.getInstance().getAdFreeRemainingTime() / 1000);
            if (surplusTime > 0) {
                cdv_time.setCountDownTime(surplusTime);
                cdv_time.startTimer();
            }
        } else if (adBean.getIsCountDown() == 1) { //存在倒计时
            ll_time.setVisibility(View.VISIBLE);
            long currentTime = System.currentTimeMillis();
            // The deadline is in epoch seconds, so it is compared with the current time in
            // seconds. A passed deadline falls back to the seconds left until tomorrow. With the
            // getIsEtot flag set the value is capped there; for example, 100000 seconds to the
            // deadline and 3600 to tomorrow gives 3600.
            int surplusTime = (int) (adBean.getCountDownEt() - currentTime / 1000);
            if (surplusTime < 0) {
                surplusTime = DateUtil.getSecondsUntilTomorrow();
            } else if (adBean.getIsEtot() == 1) {
                surplusTime = Math.min(surplusTime, DateUtil.getSecondsUntilTomorrow());
            }
            cdv_time.setCountDownTime(surplusTime);
            cdv_time.startTimer();
        } else {
            ll_time.setVisibility(View.GONE);
        }
        // Keeps the bean's aspect ratio at the slot width; for example, width 1000 and a 750×200
        // bean give a height of 266.
        int targetHeight = (int) (width * adBean.getHeight() / adBean.getWidth());
        iv_photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2.getInstance().loadImage(iv_photo, new ImageOptions.ImageOptionsBuilder()
                .setUrl(adBean.getPicUrl()).setSize(width, targetHeight).setCacheEnabled(true).setCenterCrop(true).setListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {

                        // Failure sends a "0" show report and hides the slot. The "1" show report
                        // at the end of showAd is sent synchronously before the load result, so a
                        // failing image produces both reports.
                        if (type == AD_TYPE_PLAYER_PAGE) {
                            MiscEventReporter.reportAdPlayBottomShow(adBean.getTitle(), adBean.getJumpType(), "0", source);
                        } else if (type == AD_TYPE_HOME_VIP_OPERATE) {
                            MiscEventReporter.reportAdHomePageShow(adBean.getTitle(), adBean.getJumpType(), "0", source);
                        }
                        container.setVisibility(View.GONE);
                        // Returning false lets Glide continue its normal failure handling on the
                        // target as well.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).build());
        // The click is reported even when the login gate then stops the jump. A successful jump
        // hides this slot through jump's tag check.
        container.setOnClickListener(v -> {
            if (type == DsjAdManager.getInstance().AD_TYPE_PLAYER_PAGE) {
                MiscEventReporter.reportAdPlayBottomClick(adBean.getTitle(), adBean.getJumpType(), source);
            } else if (type == DsjAdManager.getInstance().AD_TYPE_HOME_VIP_OPERATE) {
                MiscEventReporter.reportAdHomePageClick(adBean.getTitle(), adBean.getJumpType(), source);
            }
            checkLogin(adBean, ()-> jump(context,adBean,container));
            DeviceInfoUtil.adjustViewSize(20, imv_close);
        });
        // The show is counted when the view is bound, before the image is known to load.
        DsjAdManager.getInstance().saveAdRecord(type, adBean.getId());
        if (type == DsjAdManager.getInstance().AD_TYPE_PLAYER_PAGE) {
            MiscEventReporter.reportAdPlayBottomShow(adBean.getTitle(), adBean.getJumpType(), "1", source);
        } else if (type == DsjAdManager.getInstance().AD_TYPE_HOME_VIP_OPERATE) {
            MiscEventReporter.reportAdHomePageShow(adBean.getTitle(), adBean.getJumpType(), "1", source);
        }
    }

    /**
     * First paster text bean from the last successful loadMiddlePasterAdData. It supplies the show
     * time, the forced time and the label text for middle paster sessions.
     */
    private DsjAdBean docConfig;
    /**
     * Single video player reused across video paster items; it is released on close, at session
     * start and when a video item's time runs out.
     */
    private IjkPlayerController mSimpleIjkUtil;
    /**
     * closePasterAd returns at once while this is false, so a session is torn down at most once
     * and later close requests are harmless.
     */
    private boolean enterPaster;//是否进入了前贴或者中帖
    /**
     * Type of the paster session last started, front or middle; it is written on every
     * showPasterAd but never cleared.
     */
    public int currentPasterType;
    /**
     * Holds every countdown subscription; clearing it stops the main countdown and any skip-label
     * timers together.
     */
    private CompositeDisposable mDisposable;
    /**
     * Login listener waiting to run a gated ad action; checkLogin replaces and unregisters any
     * earlier one before registering a new one.
     */
    private DsjLoginMgr.OnLoginListener listener;

    /**
     * Requests the given type together with the paster text type as a comma list, so the callback
     * receives the whole AdConfigBean and is cast accordingly. The front paster array is read
     * whatever type was passed. A session starts only when both front pasters and at least one
     * text bean exist, and the first text bean drives the session. Otherwise an active session is
     * closed, or the callback is told whether a paster was shown.
     */
    public void bindPasterAdData(Context context, int type, ViewGroup container, VideoDetailPlayer videoDetailPlayer, BaseCallback<Boolean> callback) {
        //前贴和文案
        DsjAdManager.getInstance().getAdByType(type + "," + DsjAdManager.getInstance().AD_TYPE_PASTER_DOC, false, (BaseCallback<AdConfigBean>)adBeans -> {
            // A finished Activity drops the answer without calling the callback.
            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                return;
            }
            container.post(() -> {
                // Both lists are required because showPasterAd reads the show time and the label
                // text from the text bean.
                if (adBeans != null && adBeans.getFrontPaster() != null && adBeans.getFrontPaster().length != 0 && adBeans.getPasterDocs() != null && adBeans.getPasterDocs().length != 0) {
                    LogUtil.debug(TAG, "--->开始前贴");
                    // Clears whatever a previous session left, including its player, timers,
                    // callbacks, index and pending item Runnable, before the new one shares these
                    // fields.
                    if (mSimpleIjkUtil != null)
                        mSimpleIjkUtil.release();
                    if (mDisposable != null) {
                        mDisposable.clear();
                    }
                    resultCallback = null;
                    nextCallback = null;
                    enableSkip = false;
                    showedDsjPaster = false;
                    mCurrentPasterIndex = 0;
                    if (singleRunable != null) {
                        HandlerUtils.removeCallbacks(singleRunable);
                        singleRunable = null;
                    }
                    // Removes old paster layouts so that showPasterAd's new layout is the only
                    // child.
                    container.removeAllViews();
                    // Copied into a list because nextPasterAd indexes into it and the close
                    // handlers bound-check against its size.
                    List<DsjAdBean> frontPasters = new ArrayList<>();
                    Collections.addAll(frontPasters, adBeans.getFrontPaster());
                    showPasterAd(context, IMMEDIATELY_END, type, container, adBeans.getPasterDocs()[0], frontPasters, videoDetailPlayer, callback);
                } else {
                    LogUtil.debug(TAG, "--->没有前贴");
                    // closePasterAd resumes playback and answers the callback with
                    // showedDsjPaster; without an active session the callback is answered directly
                    // with the current flag.
                    if (enterPaster) {
                        closePasterAd(container, videoDetailPlayer, callback);
                    } else {
                        if (callback != null) {
                            callback.call(showedDsjPaster);
                        }
                    }
                }
            });
        });
    }

    /**
     * Filled by loadMiddlePasterAdData and read by getDsjMiddlePasterConfig and
     * isShowDsjMiddlePasterAd. showMiddlePasterAd empties it after copying, so each load feeds at
     * most one middle paster session.
     */
    private ArrayList<DsjAdBean> middlePasterList = new ArrayList<>();

    //当前贴片展示时长结束后执行
    private Runnable singleRunable;

    /**
     * Countdown end callback for showAd. The data argument is ignored, and marginStart is passed
     * on as the slot width for a cache-only rebind.
     */
    public void bindCachedAdData(Context context, int type, ViewGroup vgAdContainer, int marginStart, Object data) {
        bindAdData(context, type, false, vgAdContainer, marginStart);
    }

    /**
     * Forces a server fetch for all ten slot types in a single request. reqCallback then
     * re-answers every screen that asked for a single type.
     */
    public void getAdConfig() {
        getAdByType(AD_TYPE_SPLASH_SCREEN + "," + AD_TYPE_PASTER + "," +
                AD_TYPE_PASTER_DOC + "," + AD_TYPE_MINE + "," +
                AD_TYPE_HOME_POPWINDOWS + "," + AD_TYPE_PLAYER_PAGE + "," +
                AD_TYPE_PLAYER_PAGE_VIP_DOC + "," + AD_TYPE_VIDEO_VIP_DOC + "," +
                AD_TYPE_HOME_VIP_OPERATE + "," + AD_TYPE_PASTER_MIDDLE, true, reqCallback);
    }

    /**
     * Sizes the pager from the first bean's aspect at screen width minus 30dp. It starts an
     * auto-scrolling infinite loop with an indicator only when there are at least two beans; a
     * single bean stops the timer and the loop. The first bean is reported as shown once the
     * adapter is set, and every page selection reports its own bean.
     */
    public void showUserCenterBannerAd(Context context, UltraViewPager ultraViewPager, ArrayList<DsjAdBean> bannerData) {
        if (bannerData == null || bannerData.size() == 0) {
            ultraViewPager.setVisibility(View.GONE);
            return;
        }
        DsjAdBean adBean = bannerData.get(0);
        // A null first bean is removed and the whole pager hidden, even if later beans exist.
        if (adBean == null) {
            bannerData.remove(adBean);
            ultraViewPager.setVisibility(View.GONE);
        } else {
            ultraViewPager.setVisibility(View.VISIBLE);
            ultraViewPager.setTag(adBean.getId());
            int width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 30);
            // For example, with a screen width of 1080 and 30dp at 90px, the width is 990; a
            // 750×250 bean then gives a height of 330.
            int height = (int) (width * adBean.getHeight() / adBean.getWidth());
            ultraViewPager.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ultraViewPager.getLayoutParams().height = height;
            ultraViewPager.setOffscreenPageLimit(2);
            ultraViewPager.setAutoMeasureHeight(false);
            ScaleTransformer tf = new ScaleTransformer(1f);
            ultraViewPager.setPageTransformer(false, tf);
            ultraViewPager.setClipToPadding(false);
            ultraViewPager.setClipChildren(false);
            ultraViewPager.setScrollMargin(0, 1);
            ultraViewPager.setInfiniteRatio(1);
            ultraViewPager.setAutoScroll(5000);

            if (bannerData.size() > 1) {
                final me.kratos.androidhouse.uicomponent.ultraviewpager.IUltraIndicatorBuilder config = ultraViewPager.initIndicator();
                config.setFocusIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(3), 0, 0,
                        Color.parseColor("#2469FE")));
                config.setNormalIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(3), 0, 0,
                        Color.parseColor("#D8D8D8")));
                config.setFocusColor(Color.parseColor("#ffffff"));
                config.setNormalColor(Color.parseColor("#95A0A0"));
                config.setIndicatorPadding(DisplayUtil.dpToPx(4.0f));
                config.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
                config.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                // The indicator is placed by hand through the build listener, aligned bottom-right
                // with 28dp and 8dp margins, which works only when initIndicator returned an
                // UltraViewPagerIndicator.
                if (config instanceof UltraViewPagerIndicator) {
                    UltraViewPagerIndicator indicator = (UltraViewPagerIndicator) config;
                    indicator.setIndicatorBuildListener(() -> {
                        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        indicatorParams.rightMargin = DisplayUtil.dpToPx(28);
                        indicatorParams.bottomMargin = DisplayUtil.dpToPx(8);
                        ultraViewPager.addView(indicator, indicatorParams);
                    });
                }
                config.build();
                ultraViewPager.setInfiniteLoop(true);
                ultraViewPager.startTimer();
            } else {
                ultraViewPager.setInfiniteLoop(false);
                ultraViewPager.stopTimer();
            }
            // The adapter gets the same list object, so a null removed above is also absent from
            // the pages.
            BannerLoopPagerAdapter adapter = new BannerLoopPagerAdapter(context, width, height);
            adapter.setData(bannerData);
            adapter.setOnItemClickCallback(new BaseCallback<DsjAdBean>() {
                @Override
                public void call(DsjAdBean data) {
                    MiscEventReporter.reportTypedEvent("ad_mypage_click", data.getTitle(), data.getJumpType(), getSource(data));
                    checkLogin(data, () -> jump(context, data, ultraViewPager));
                }
            });
            ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions in infinite-loop mode can exceed the list size, so the modulo maps
                    // them back; for example, with three beans, position 7 shows bean 1.
                    DsjAdBean adBean = bannerData.get(position % bannerData.size());
                    if (adBean != null) {
                        MiscEventReporter.reportTypedStatusEvent("ad_mypage_show", adBean.getTitle(), adBean.getJumpType(), "1", getSource(adBean));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The first page's report is sent here because selecting the initial page may not
            // trigger onPageSelected.
            ultraViewPager.setAdapter(adapter);
            MiscEventReporter.reportTypedStatusEvent("ad_mypage_show", adBean.getTitle(), adBean.getJumpType(), "1", getSource(adBean));
        }
    }

    //中贴广告处理
    public void loadMiddlePasterAdData() {
        // Requests the middle paster and text types together so that the callback receives the
        // whole AdConfigBean. Success stores the first text bean and replaces middlePasterList.
        // Otherwise, if a paster was shown in the current session and the foreground Activity is
        // VideoDetailActivity, that Activity is asked to close its paster.
        DsjAdManager.getInstance().getAdByType(DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE + "," + DsjAdManager.getInstance().AD_TYPE_PASTER_DOC, false, (BaseCallback<AdConfigBean>) adBeans -> {
            if (adBeans != null && adBeans.getMiddlePaster() != null && adBeans.getMiddlePaster().length > 0 && adBeans.getPasterDocs() != null && adBeans.getPasterDocs().length > 0) {
                docConfig = adBeans.getPasterDocs()[0];
                middlePasterList.clear();
                Collections.addAll(middlePasterList, adBeans.getMiddlePaster());
            } else {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (isShowedDsjPaster() && activity instanceof VideoDetailActivity) {
                    ((VideoDetailActivity) activity).closePaster();
                }
            }
        });
    }

    /**
     * Returns the first non-null bean that passes checkValid for the channel; show caps are not
     * checked here. A null channelEntity always yields null, because no bean is tested.
     */
    public DsjAdBean getDsjMiddlePasterConfig(ChannelEntity channelEntity) {
        DsjAdBean adBean = null;
        for (int i = 0; i < middlePasterList.size(); i++) {
            adBean = middlePasterList.get(i);
            // Null entries are skipped here, and nextPasterAd skips them again when they are
            // played.
            if (adBean != null && channelEntity != null) {
                if (checkValid(adBean, channelEntity)) {
                    return adBean;
                }
            }
        }
        return null;
    }


    /**
     * Called from the video size listener. It stores the real frame ratio as the container tag,
     * where the main countdown's tick picks it up to resize on every second, and resizes
     * immediately with the bean's scale; for example, a 1280×720 video gives 0.5625.
     */
    public void adjustVideoContainerSize(int windowWidth, DsjAdBean adBean, ViewGroup container, Context context, IMediaPlayer mp, int videoWidth, int videoHeight, int sar_num, int sar_den) {
        Float ratio = videoHeight * 1.0f / videoWidth;
        container.setTag(ratio);
        setContainerWidthAndHeight(context, container, ratio, adBean.getScaleValue());
    }

    /**
     * Listener of the latest jump. It removes itself from PayManager when called so that the same
     * jump result is not handled twice.
     */
    private BaseCallback<Boolean> baseCallback;

    //跳转后回调成功时，隐藏仍显示该广告的容器
    private void jump(Context context, DsjAdBean adBean, ViewGroup container) {
        // The hide is posted to the handler. The slot is hidden only if its tag still holds this
        // ad's id, so a slot rebound to another ad in the meantime stays visible.
        jump(context, adBean, () -> HandlerUtils.postDelayed(() -> {
            if (container.getTag() instanceof Long && (Long) container.getTag() == adBean.getId()) {
                container.setVisibility(View.GONE);
            }
        }, 0L));
    }

    /**
     * Both PayManager and IntentHelper.adJump receive the same listener, so whichever reports
     * first triggers it. A true result runs the given action; false only unregisters.
     */
    private void jump(Context context, DsjAdBean adBean, EmptyCallback emptyCallback) {
        baseCallback = success -> {
            PayManager.getInstance().removeListener(baseCallback);
            baseCallback = null;
            if (success) {
                if (emptyCallback != null) {
                    emptyCallback.call();
                }
            }
        };
        PayManager.getInstance().addListener(baseCallback);
        IntentHelper.adJump(context, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), baseCallback);
    }

    /**
     * An empty list closes immediately. Otherwise IMMEDIATELY_END uses the full layout: the main
     * player is paused, and the time label becomes a skip button once skipping is allowed. Any
     * other mode uses the small layout with a close icon and a skip-label countdown. The main
     * countdown lasts vipDoc's show time, and its completion closes the session, while
     * nextCallback steps through the list item by item.
     */
    private void showPasterAd(Context context, int loadMaterialsType, int type, ViewGroup container, DsjAdBean vipDoc, List<DsjAdBean> pasterList, VideoDetailPlayer videoDetailPlayer, BaseCallback<Boolean> callback) {
        if (pasterList == null || pasterList.size() == 0) {
            closePasterAd(container, videoDetailPlayer, callback);
        } else {
            // From here closePasterAd will act, which also makes the close and skip handlers below
            // effective.
            enterPaster = true;
            currentPasterType = type;
            LogUtil.debug(TAG, "--->showPasterAd size=" + pasterList.size() + ",from" + (loadMaterialsType == IMMEDIATELY_END ? "铺满" : "缩放") + ",type=" + type);
            int layoutRes = loadMaterialsType == IMMEDIATELY_END ? R.layout.player_paster_ad_layout : R.layout.player_paster_small_ad_layout;
            View pasterAd = LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(layoutRes, null, false);

            FrameLayout fl_container = pasterAd.findViewById(R.id.fl_container);
            // The outer container is marked as hosting a paster; closePasterAd clears the tag.
            container.setTag("dsj_paster");
            container.addView(pasterAd);
            container.setVisibility(View.VISIBLE);
            TextView tv_ad_time = null;
            TextView tv_skip = null;
            // Channel id for reports, taken once at session start; an empty string is used when no
            // channel is current.
            String channelId = videoDetailPlayer.getCurrentChannel() != null ? videoDetailPlayer.getCurrentChannel().channelId : "";
            if (loadMaterialsType == IMMEDIATELY_END) {
                // Only the full layout pauses playback; in the small layout the main video keeps
                // playing under the paster.
                videoDetailPlayer.setPlayOnPrepared(true);
                videoDetailPlayer.pausePlayback();
                tv_ad_time = pasterAd.findViewById(R.id.tv_ad_time);
                TextView tv_vip_docs = pasterAd.findViewById(R.id.tv_vip_docs);
                // Initial label before the first tick arrives one second later.
                tv_ad_time.setText(vipDoc.getShowTime() + "s可关闭");
                tv_vip_docs.setText(vipDoc.getVipDocs());
                tv_vip_docs.setOnClickListener(v -> onTextPasterAdClick(context, vipDoc, container, videoDetailPlayer, callback, channelId, v));
                tv_ad_time.setOnClickListener(v -> {
                    // Taps are ignored until the countdown has allowed skipping.
                    if (enableSkip) {
                        closePasterAd(container, videoDetailPlayer, callback);
                        String material = "";
                        String title = "";
                        // The index can equal the list size after a pass is exhausted, so the item
                        // is read only when in range; otherwise empty strings are reported.
                        if (mCurrentPasterIndex < pasterList.size() && pasterList.get(mCurrentPasterIndex) != null) {
                            material = pasterList.get(mCurrentPasterIndex).getMaterialType() == 2 ? "视频" : "图片";
                            title = pasterList.get(mCurrentPasterIndex).getTitle();
                        }
                        ChannelEventReporter.reportInsertAdClose(type != DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE ? "前贴" : "中贴", title, material, channelId);
                        ChannelEventReporter.reportInsertAdWatch(type != DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE ? "前贴" : "中贴", currentShowTime, channelId);
                    }
                });
            } else {
                // The small layout closes at any time, without a forced viewing period.
                ImageView imv_close = pasterAd.findViewById(R.id.imv_close);
                tv_skip = pasterAd.findViewById(R.id.tv_skip);
                tv_skip.setVisibility(View.VISIBLE);
                imv_close.setOnClickListener(v -> {
                    closePasterAd(container, videoDetailPlayer, callback);
                    String material = "";
                    String title = "";
                    if (mCurrentPasterIndex < pasterList.size() && pasterList.get(mCurrentPasterIndex) != null) {
                        material = pasterList.get(mCurrentPasterIndex).getMaterialType() == 2 ? "视频" : "图片";
                        title = pasterList.get(mCurrentPasterIndex).getTitle();
                    }
                    ChannelEventReporter.reportInsertAdClose(type != DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE ? "前贴" : "中贴", title, material, channelId);
                    ChannelEventReporter.reportInsertAdWatch(type != DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE ? "前贴" : "中贴", currentShowTime, channelId);
                });
            }
            // Effectively final copy for the callback; it stays null in the small layout.
            TextView finalTv_ad_time1 = tv_ad_time;
            // The tick handler is onFail and the completion handler is onSuccess. Completion
            // closes the session and reports the elapsed show time.
            resultCallback = new ResultCallback<Long>() {
                @Override
                public void onSuccess(Long time) {
                    closePasterAd(container, videoDetailPlayer, callback);
                    ChannelEventReporter.reportInsertAdWatch(type != DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE ? "前贴" : "中贴", currentShowTime, channelId);
                }

                @Override
                public void onFail(Long time) {
                    // A finished Activity ends the session on the next tick rather than updating
                    // its views.
                    if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        closePasterAd(container, videoDetailPlayer, callback);
                        return;
                    }
                    // In the small layout the skip text view was never looked up and is null. This
                    // return must stay ahead of any use of finalTv_ad_time1; that mode only
                    // records the time and reacts to the countdown finishing.
                    currentShowTime = time;
                    // In the scaled mode the skip text view was never looked up and is null. This
                    // return must stay ahead of any use of finalTv_ad_time1; that mode only records
                    // the time and reacts to the countdown finishing.
                    if (loadMaterialsType == END_CURRENT_RANDOM) {
                        return;
                    }
                    // Skipping opens on the first tick whose remaining time is below showTime
                    // minus forcedShowTime. For example, showTime 15 and forced 5 open it at the
                    // tick reporting 9, six seconds in; once set, the flag stays set.
                    if (!enableSkip && time < (vipDoc.getShowTime() - vipDoc.getForcedShowTime())) {
                        enableSkip = true;
                    }
                    currentShowTime = time;
                    // Resizes on every tick once a ratio is known, so a rotation or a late video
                    // size takes effect within a second. The scale falls back to 1.0 when the
                    // index is past the end.
                    if (fl_container.getTag() instanceof Float) {
                        Float ratio = (Float) fl_container.getTag();
                        float scale = mCurrentPasterIndex < pasterList.size() ? pasterList.get(mCurrentPasterIndex).getScaleValue() : 1.0f;
                        setContainerWidthAndHeight(context, fl_container, ratio, scale);
                    }
                    // Labels switch from a countdown to a close button.
                    if (enableSkip) {
                        finalTv_ad_time1.setText("关闭(" + time + ")s");
                    } else {
                        finalTv_ad_time1.setText(time + "s可关闭");
                    }
                }
            };
            // This countdown clears any older ones, such as an earlier session's label timers,
            // before adding itself.
            startCountDown(vipDoc.getShowTime(), resultCallback);
            TextView finalTv_skip = tv_skip;
            // Code NEXT_MATERIALS advances to the next item, passing no skip label. Code
            // IMMEDIATELY_END closes the session. Code END_CURRENT_RANDOM, or advancing past the
            // end, restarts at index 0 only if this pass showed something, and otherwise closes.
            // For example, two 5-second images under a 15-second text bean show items 0, 1 and 0
            // before the main countdown closes the session.
            nextCallback = new BaseCallback<Integer>() {
                @Override
                public void call(Integer data) {
                    switch (data) {
                        case IMMEDIATELY_END:
                        case NEXT_MATERIALS:
                            if (data == IMMEDIATELY_END) {
                                closePasterAd(container, videoDetailPlayer, callback);
                            } else if (mCurrentPasterIndex < pasterList.size()) {
                                // After the increment the index may equal the size; nextPasterAd
                                // then answers with END_CURRENT_RANDOM.
                                mCurrentPasterIndex++;
                                nextPasterAd(context, type, fl_container, null, pasterList, videoDetailPlayer.getChannel(), nextCallback, channelId);
                            } else {
                                // Reached only when the index is already past the end, which
                                // happens when a step code arrives after the list was exhausted.
                                if (mCurrentPasterIndex > 0 && currentShowedDsjPaster) {
                                    LogUtil.debug(TAG, "下次循环");
                                    mCurrentPasterIndex = 0;
                                    currentShowedDsjPaster = false;
                                    nextPasterAd(context, type, fl_container, finalTv_skip, pasterList, videoDetailPlayer.getChannel(), nextCallback, channelId);
                                } else {
                                    closePasterAd(container, videoDetailPlayer, callback);
                                }
                            }
                            break;
                        case END_CURRENT_RANDOM:
                            // A pass where every item was skipped has left the flag false, so the
                            // session closes instead of looping without showing anything.
                            if (mCurrentPasterIndex > 0 && currentShowedDsjPaster) {
                                LogUtil.debug(TAG, "下次循环");
                                mCurrentPasterIndex = 0;
                                currentShowedDsjPaster = false;
                                nextPasterAd(context, type, fl_container, finalTv_skip, pasterList, videoDetailPlayer.getChannel(), nextCallback, channelId);
                            } else {
                                closePasterAd(container, videoDetailPlayer, callback);
                            }
                            break;

                    }

                }
            };

            // Only the first item of each pass receives the real skip label; the items reached by
            // the NEXT_MATERIALS step get null and show no label countdown.
            nextPasterAd(context, type, fl_container, tv_skip, pasterList, videoDetailPlayer.getChannel(), nextCallback, channelId);
        }
    }

    /**
     * Shows the item at mCurrentPasterIndex or reports a step code. Past the end it sends
     * END_CURRENT_RANDOM. A null bean, a channel mismatch, a reached cap, an empty URL or an image
     * load failure send NEXT_MATERIALS. Videos play looping in a SurfaceView sized provisionally
     * until their real size is known. Images are sized from the bean's aspect and scale. Items
     * with a show time schedule their own advance, and the show is recorded and reported.
     */
    private void nextPasterAd(Context context, int type, ViewGroup container, TextView finalTv_skip, List<DsjAdBean> pasterList, ChannelEntity channelEntity, BaseCallback<Integer> callback, String channelId) {
        //没有素材继续播放
        if (mCurrentPasterIndex >= pasterList.size()) {
            if (callback != null) {
                callback.call(2);
            }
            return;
        }
        // Each skip answers NEXT_MATERIALS, which increments and calls back into this method, so a
        // run of skipped items recurses once per item.
        DsjAdBean adBean = pasterList.get(mCurrentPasterIndex);
        if (adBean == null) {
            if (callback != null) {
                callback.call(0);
            }
            return;
        }
        if (!checkValid(adBean, channelEntity)) {
            if (callback != null) {
                callback.call(0);
            }
            return;
        }
        // A showTimes of 0 means unlimited; the counts here are the ones saveAdRecord persists per
        // day.
        if (adBean.getShowTimes() != 0 && adBean.getShowedCount() >= adBean.getShowTimes() && callback != null) {
            callback.call(0);
            return;
        }

        // Window width is the base for both the image size and the container size.
        int windowWidth = DisplayUtil.getWindowWidth(context);
        String title = adBean.getMaterialType() == 2 ? "视频" : "图片";
        LogUtil.debug(TAG, "--->nextPasterAd width=" + title + windowWidth + ",time=(" + adBean.getShowTime() + ")s," + adBean.getVideoUrl() + "," + adBean.getPicUrl());
        View view;
        if (adBean.getMaterialType() == 2 && !TextUtils.isEmpty(adBean.getVideoUrl())) {//视频
            SurfaceView videoView = new SurfaceView(context);
            // Uses a provisional ratio of 0.5625 until the size listener reports the real frame,
            // and the tick then keeps resizing from that ratio.
            setContainerWidthAndHeight(context, container, 0.5625f, adBean.getScaleValue());
            if (mSimpleIjkUtil == null)
                mSimpleIjkUtil = new IjkPlayerController();
            // A finished Activity ends the whole session once the video is prepared, via code
            // IMMEDIATELY_END.
            mSimpleIjkUtil.setPreparedListener(mp -> {
                if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                    if (callback != null) {
                        callback.call(1);
                    }
                }
            });
            // Looping keeps a short clip playing for the full show time; the item's Runnable, not
            // the end of the video, moves on.
            mSimpleIjkUtil.setReplayEnabled(false);
            mSimpleIjkUtil.setSurfaceView(videoView);
            mSimpleIjkUtil.setReportId("");
            mSimpleIjkUtil.setLooping(true);
            mSimpleIjkUtil.play(adBean.getVideoUrl(), null, null);
            // The listener is set after play, on the controller's media player, so it applies to
            // this item's video.
            mSimpleIjkUtil.getMediaPlayer().setOnVideoSizeChangedListener((mp, videoWidth, videoHeight, sarNum, sarDen) ->
                    adjustVideoContainerSize(windowWidth, adBean, container, context, mp, videoWidth, videoHeight, sarNum, sarDen));
            view = videoView;
        } else if (adBean.getMaterialType() == 1 && !TextUtils.isEmpty(adBean.getPicUrl())) {//图片
            // For example, a 600×400 bean on a 1080 window with scale 0.8 gives a ratio of 0.667,
            // a load size of 864×576, and a container of 864×576.
            Float ratio = adBean.getHeight() * 1.0f / adBean.getWidth();
            int width = (int) (windowWidth * adBean.getScaleValue());
            int height = (int) (width * ratio);
            // Middle pasters hand the scale to the container view when it is a
            // PasterAdContainerView.
            if (type == DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE && container instanceof PasterAdContainerView) {
                ((PasterAdContainerView) container).setScale(adBean.getScaleValue());
            }
            // The ratio tag lets each countdown tick re-apply this sizing.
            container.setTag(ratio);
            setContainerWidthAndHeight(context, container, ratio, adBean.getScaleValue());
            ImageView photoView = new ImageView(context);
            ImageLoader2.getInstance().loadImage(photoView, new ImageOptions.ImageOptionsBuilder()
                    .setUrl(adBean.getPicUrl()).setCacheEnabled(true).setCenterCrop(true).setSize(width, height).setListener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // The item timer is cancelled only if this image is still the one in
                            // the container, so a late failure of an earlier image leaves the
                            // current item's timer alone.
                            if (singleRunable != null && photoView.getParent() == container) {
                                HandlerUtils.removeCallbacks(singleRunable);
                            }
                            if (callback != null)
                                callback.call(0);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).build());
            view = photoView;
        } else {
            if (callback != null) {
                callback.call(0);
            }
            return;
        }
        // The label countdown uses the same modes and fallbacks as showAd. These timers are added
        // without clearing, and only the main countdown or a close removes them.
        if (finalTv_skip != null) {
            if (adBean.getIsVeCountDown() == 1) {
                finalTv_skip.setVisibility(View.VISIBLE);
                int surplusTime = (int) (LoginUserManager.getInstance().getAdFreeRemainingTime() / 1000);
                if (surplusTime > 0) {
                    startCountDown(surplusTime, finalTv_skip);
                }
            } else if (adBean.getIsCountDown() == 1) { //存在倒计时
                finalTv_skip.setVisibility(View.VISIBLE);
                long currentTime = System.currentTimeMillis();
                // The deadline is in epoch seconds; a passed deadline falls back to the seconds
                // until tomorrow, and the getIsEtot flag caps the value there.
                int surplusTime = (int) (adBean.getCountDownEt() - currentTime / 1000);
                if (surplusTime < 0) {
                    surplusTime = DateUtil.getSecondsUntilTomorrow();
                } else if (adBean.getIsEtot() == 1) {
                    surplusTime = Math.min(surplusTime, DateUtil.getSecondsUntilTomorrow());
                }
                startCountDown(surplusTime, finalTv_skip);
            } else {
                finalTv_skip.setVisibility(View.GONE);
            }
        }
        // The view fills the container and is centered, so the container's size set above decides
        // what is seen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        ViewUtils.removeFromParent(view);
        // One item at a time: the previous photo or video surface is removed before this one is
        // added.
        container.removeAllViews();
        container.addView(view);
        // The source is the "source" parameter of the H5 URL for jump type 1. It is null when the
        // URL lacks that parameter, and "未知" for other jump types.
        String source = "未知";
        if (adBean.getJumpType() == 1 && adBean.getJumpValue() != null) {
            HashMap<String, String> param = new HashMap<>();
            TextHelper.splitUrlParams(param, adBean.getJumpValue().getH5Url());
            source = param.get("source");
        }

        // Items without a positive show time never advance on their own; they stay until the main
        // countdown ends, a close, or a click.
        if (adBean.getShowTime() > 0) {
            // The Runnable is kept in a field so that pause, close and image failure can cancel
            // it, and so that resume can re-post it with the remaining delay.
            singleRunable = () -> {
                if (adBean.getMaterialType() == 2) {
                    mSimpleIjkUtil.release();
                }
                if (callback != null) {
                    callback.call(0);
                }
            };
            // Show time is in seconds; for example, 8 gives 8000 ms before the next step.
            singleSurplusTime = adBean.getShowTime() * 1000;
            HandlerUtils.postDelayed(singleRunable, singleSurplusTime);
        }

        String finalTitle = title;
        String finalSource = source;
        // Clicks go through the login gate. Jump types 3 and 5 inside VideoDetailActivity end the
        // session before jumping, and a successful jump ends it again. The second request is
        // harmless because closePasterAd returns once enterPaster is false.
        container.setOnClickListener(v -> checkLogin(adBean, () -> {
            if ((adBean.getJumpType() == 3 || adBean.getJumpType() == 5) && context instanceof VideoDetailActivity) {
                if (callback != null) {
                    callback.call(1);
                }
            }
            jump(context, adBean, () -> {
                if (callback != null) {
                    callback.call(1);
                }
            });
            ChannelEventReporter.reportInsertAdClick(type == AD_TYPE_PASTER_MIDDLE ? "中贴" : "前贴", adBean.getTitle(), adBean.getId(), finalTitle, channelId, finalSource);
        }));

        // The show is recorded and the flags set only after every skip check has passed, so they
        // reflect items actually displayed.
        saveAdRecord(type, adBean.getId());
        showedDsjPaster = true;
        currentShowedDsjPaster = true;
        ChannelEventReporter.reportInsertAdShow(type == AD_TYPE_PASTER_MIDDLE ? "中贴" : "前贴", adBean.getTitle(), title, channelId, source);
    }

    /**
     * Width is the full window, or window × scale when the scale is positive, and height is width
     * × ratio. If that is taller than the window, height is capped to the window and width
     * recomputed from the ratio, ignoring the scale. For example, 1080 wide with ratio 0.5625
     * gives 1080×607, or 540×303 with scale 0.5.
     */
    private void setContainerWidthAndHeight(Context context, ViewGroup container, float ratio, float scale) {
        int windowWidth = DisplayUtil.getWindowWidth(context);
        int currentWidth = windowWidth;
        int currentHeight = (int) (windowWidth * ratio);
        if (scale > 0) {//百分比缩放
            // The scale shrinks both sides, so the aspect ratio is kept.
            currentWidth = (int) (windowWidth * scale);
            currentHeight = (int) (currentHeight * scale);
        }
        int windowHeight = DisplayUtil.getWindowHeight(context);
        // In landscape the status bar height is added before the cap.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowHeight += DisplayUtil.getStatusBarHeight(context);
        }
        // For example, a landscape window 2340 wide and 1140 tall with ratio 0.5625 gives a height
        // of 1316, which exceeds 1140, so the result is 2026×1140.
        if (currentHeight > windowHeight) {
            currentWidth = (int) (windowHeight / ratio);
            currentHeight = windowHeight;
        }
        // Layout params are written only when they differ.
        if (container.getLayoutParams().width != currentWidth || container.getLayoutParams().height != currentHeight) {
            container.getLayoutParams().width = currentWidth;
            container.getLayoutParams().height = currentHeight;
        }

        LogUtil.debug(TAG, "currentWidth=" + currentWidth + "," + "currentHeight=" + currentHeight + ",bili=" + ratio + " ,scale=" + scale);
    }

    /**
     * Emits the remaining seconds once per second: for duration 3 the ticks are 2, 1 and 0, then
     * completion. A duration of 0 completes at once. Every tick also shortens singleSurplusTime by
     * one second.
     */
    private void startCountDown(long duration, ResultCallback resultCallback) {
        DisposableObserver observer = new DisposableObserver<Long>() {
            @SuppressLint("CheckResult")
            @Override
            public void onNext(Long time) {
                if (resultCallback != null) {
                    resultCallback.onFail(time);
                }
                singleSurplusTime -= 1000;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (resultCallback != null)
                    resultCallback.onSuccess(null);
            }
        };
        // Subscribes before clearing the composite, so clear disposes only the older subscriptions
        // and the new one survives once added.
        Observable.interval(1, TimeUnit.SECONDS).take(duration).map(aLong -> duration - aLong - 1).compose(RxSchedulers.applySchedulers()).subscribe(observer);
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        } else {
            mDisposable.clear();
        }
        mDisposable.add(observer);
    }

    /**
     * Acts only while a session is active. It releases the video, stops every countdown, and
     * empties and hides the container. It resumes the main player only when VideoDetailActivity is
     * in front, cancels the pending item Runnable and resets the session fields. The callback then
     * receives whether any item was shown.
     */
    public void closePasterAd(ViewGroup container, VideoDetailPlayer videoDetailPlayer, BaseCallback<Boolean> callback) {
        if (!enterPaster) {
            return;
        }
        LogUtil.debug(TAG, "--->closePasterAd");
        // The controller object is kept for reuse; only its playback is released.
        if (mSimpleIjkUtil != null)
            mSimpleIjkUtil.release();
        if (mDisposable != null) {
            mDisposable.clear();
        }
        if (container != null) {
            container.setTag(null);
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (videoDetailPlayer != null) {
            videoDetailPlayer.setPlayOnPrepared(false);
            // In the background the player is allowed to start on prepare but is not started here.
            if (ActivityTracker.getInstance().getCurrentActivity() instanceof VideoDetailActivity) {
                videoDetailPlayer.startPlayback();
            }
        }
        if (singleRunable != null) {
            HandlerUtils.removeCallbacks(singleRunable);
            singleRunable = null;
        }

        resultCallback = null;
        nextCallback = null;
        enableSkip = false;
        mCurrentPasterIndex = 0;
        enterPaster = false;
        // The flag is read before being cleared, so the caller learns whether this session
        // displayed anything.
        if (callback != null) {
            callback.call(showedDsjPaster);
        }
        showedDsjPaster = false;
    }

    /**
     * Jumps to the text bean's target and closes the session only if the jump reports success. The
     * click is reported with the "txt" material label, and the source may be null when the H5 URL
     * has no source parameter.
     */
    public void onTextPasterAdClick(Context context, DsjAdBean adBean, ViewGroup vgPasterText, VideoDetailPlayer videoDetailPlayer, BaseCallback callback, String channelId, View view) {
        jump(context, adBean, () -> closePasterAd(vgPasterText, videoDetailPlayer, callback));

        String source = "未知";
        if (adBean.getJumpType() == 1 && adBean.getJumpValue() != null) {
            HashMap<String, String> param = new HashMap<>();
            TextHelper.splitUrlParams(param, adBean.getJumpValue().getH5Url());
            source = param.get("source");
        }
        ChannelEventReporter.reportInsertAdClick("贴片文案广告", adBean.getTitle(), adBean.getId(), "txt", channelId, source);
    }

    /**
     * Same extraction as the inline copies, with an extra check for an empty URL. It returns "未知"
     * unless jump type 1 has an H5 URL, and null if that URL has no "source" parameter.
     */
    private String getSource(DsjAdBean adBean) {
        String source = "未知";
        if (adBean.getJumpType() == 1 && adBean.getJumpValue() != null && !TextUtils.isEmpty(adBean.getJumpValue().getH5Url())) {
            HashMap<String, String> param = new HashMap<>();
            TextHelper.splitUrlParams(param, adBean.getJumpValue().getH5Url());
            source = param.get("source");
        }
        return source;
    }

    /**
     * Finds the first valid middle paster and classifies it as full-screen (a video with a URL, or
     * scale 0) or scaled. It then looks for any valid entry of the same class. That first entry is
     * itself in the list and valid, so whenever the loop reaches it the result is true.
     */
    public boolean isShowDsjMiddlePasterAd(ChannelEntity channelEntity) {
        DsjAdBean currentAd = getDsjMiddlePasterConfig(channelEntity);
        if (currentAd != null) {
            boolean isSmallAd = (currentAd.getMaterialType() == 2 && !TextUtils.isEmpty(currentAd.getVideoUrl())) || currentAd.getScale() == 0;
            for (int i = 0; i < middlePasterList.size(); i++) {
                DsjAdBean currentPasterConfig = middlePasterList.get(i);
                boolean isSmallAdConfig = (currentPasterConfig.getMaterialType() == 2 && !TextUtils.isEmpty(currentPasterConfig.getVideoUrl())) || currentPasterConfig.getScale() == 0;
                if (isSmallAd != isSmallAdConfig) {
                    continue;
                }
                if (getInstance().checkValid(currentPasterConfig, channelEntity)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The given bean only chooses the class; the session plays every list entry of that class in
     * list order, with docConfig as the text bean and no session callback. The list is emptied
     * afterwards, so another middle session needs a new loadMiddlePasterAdData.
     */
    public void showMiddlePasterAd(Context context, ViewGroup vgAdContainer, VideoDetailPlayer videoDetailPlayer, DsjAdBean adBean) {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        // Posted so the reset and the view work run on the UI thread after any pending layout.
        vgAdContainer.post(() -> {
            LogUtil.debug(TAG, "--->开始中贴");

            // The same reset as bindPasterAdData, except that the item Runnable and the
            // container's old children are left as they are.
            if (mSimpleIjkUtil != null)
                mSimpleIjkUtil.release();
            if (mDisposable != null) {
                mDisposable.clear();
            }
            resultCallback = null;
            nextCallback = null;
            enableSkip = false;
            showedDsjPaster = false;
            mCurrentPasterIndex = 0;
            List<DsjAdBean> pasterList = new ArrayList<>();
            //视频或不缩放时铺满，否则缩放
            int loadMaterialsType = ((adBean.getMaterialType() == 2 && !TextUtils.isEmpty(adBean.getVideoUrl())) || adBean.getScale() == 0) ? IMMEDIATELY_END : END_CURRENT_RANDOM;

            // Full-screen and scaled items are never mixed in one session, because they need
            // different layouts.
            for (int i = 0; i < middlePasterList.size(); i++) {
                DsjAdBean pasterConfig = middlePasterList.get(i);
                boolean fullScreen = (pasterConfig.getMaterialType() == 2 && !TextUtils.isEmpty(pasterConfig.getVideoUrl())) || pasterConfig.getScale() == 0;
                int fullScreenFlag = fullScreen ? IMMEDIATELY_END : END_CURRENT_RANDOM;
                if (loadMaterialsType == fullScreenFlag) {
                    pasterList.add(pasterConfig);
                }
            }
            middlePasterList.clear();
            // Runs in IMMEDIATELY_END mode for full-screen items and in END_CURRENT_RANDOM mode
            // for scaled ones, where the main video is not paused.
            showPasterAd(context, loadMaterialsType, DsjAdManager.getInstance().AD_TYPE_PASTER_MIDDLE, vgAdContainer, docConfig, pasterList, videoDetailPlayer, null);
        });
    }

    /**
     * Label countdown: each tick shows the remaining seconds formatted by DateUtil, and completion
     * changes nothing. Unlike the main countdown it never clears the composite, so it runs
     * alongside the main one until something clears them all.
     */
    private void startCountDown(long duration, TextView tv_skip) {
        DisposableObserver observer = new DisposableObserver<Long>() {
            @SuppressLint("CheckResult")
            @Override
            public void onNext(Long time) {
                tv_skip.setText(DateUtil.formatDaysHoursMinutesSeconds(time));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };
        // For example, duration 3661 shows 3660 first, one second after the start.
        Observable.interval(1, TimeUnit.SECONDS).take(duration).map(aLong -> duration - aLong - 1).compose(RxSchedulers.applySchedulers()).subscribe(observer);
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(observer);
    }

    /**
     * True from the first displayed item until closePasterAd reports and clears it;
     * bindPasterAdData and showMiddlePasterAd also reset it.
     */
    public boolean isShowedDsjPaster() {
        return showedDsjPaster;
    }

    /**
     * Pausing pauses the video, stops every countdown and removes the pending item Runnable while
     * keeping the field. Resuming restarts only the main countdown, from currentShowTime, and
     * re-posts the Runnable with singleSurplusTime; label timers stay stopped. For example, a
     * 10-second item paused after four ticks resumes with 6000 ms left.
     */
    public void setPlayerPause(boolean pause) {
        if (pause) {
            if (mSimpleIjkUtil != null) {
                mSimpleIjkUtil.pause();
            }
            if (mDisposable != null) {
                mDisposable.clear();
            }
            // The Runnable stays in the field so that resume can post it again; only its scheduled
            // run is removed.
            if (singleRunable != null) {
                HandlerUtils.removeCallbacks(singleRunable);
                LogUtil.debug(TAG, "currentShowTime=" + currentShowTime + ",singleSurplusTime=" + singleSurplusTime);
            }
        } else {
            // Resuming with no session does nothing, because the callback and Runnable fields are
            // then null.
            if (mSimpleIjkUtil != null) {
                mSimpleIjkUtil.resume();
            }
            //恢复播放
            if (resultCallback != null) {
                startCountDown(currentShowTime, resultCallback);
            }
            // If the Runnable has already fired, it is posted again, which sends one more advance
            // step.
            if (singleRunable != null) {
                HandlerUtils.postDelayed(singleRunable, singleSurplusTime);
            }
        }

    }

    /**
     * For beans requiring login while logged out, the action runs only after a successful login. A
     * failure drops it silently, and a newer gated click replaces the pending listener. Otherwise
     * the action runs at once.
     */
    private void checkLogin(DsjAdBean adBean, EmptyCallback emptyCallback) {
        if (adBean.isCheckLogin() == 1 && !LoginUserManager.getInstance().isLoggedIn()) {
            if(listener != null){
                DsjLoginMgr.getInstance().unregisterLoginListener(listener);
                listener = null;
            }
            // The listener clears the field after running, so a later gated click will not try to
            // unregister it.
            listener = new DsjLoginMgr.OnLoginListener() {
                @Override
                public void onLoginSuccess(int loginType) {
                    if(null != emptyCallback){
                        emptyCallback.call();
                    }
                    listener = null;
                }

                @Override
                public void onLoginFailure(Throwable e) {

                }
            };
            // Registered before login starts, so the success event cannot arrive before the
            // listener exists.
            DsjLoginMgr.getInstance().registerLoginListener(listener);
            LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext,0);
        } else {
            if(null != emptyCallback){
                emptyCallback.call();
            }
        }
    }


}
