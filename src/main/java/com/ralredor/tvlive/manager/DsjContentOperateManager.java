/*
 * Decides when to show operations popups from server-delivered rules, by counting user actions and
 * on-screen seconds per scene. Callers report events through the addRecord family or start a
 * one-second timer with startTime. Each report goes to checkActionComplete, which finds rules
 * whose type and scene match, bumps the ConductNum counter for the key built by getCacheKey, and
 * asks checkConductRule whether the count has reached a multiple of the rule's value. A hit calls
 * showPopwindows, which picks one of four popup classes and tracks the displayed one per slot in
 * popupWindowMap. getConfig must run first to load rules; counters and shown counts persist in
 * PreferenceStore under keys suffixed with the formatted server date.
 */
package com.ralredor.tvlive.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralredor.tvlive.base.EmptyCallback;
import com.ralredor.tvlive.entity.ConductNum;
import com.ralredor.tvlive.entity.ConductRule;
import com.ralredor.tvlive.entity.ContentOperateConfig;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.PlaybackHelper;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.widget.popwin.BaseContentPopwindow;
import com.ralredor.tvlive.widget.popwin.BigImagePopwindow;
import com.ralredor.tvlive.widget.popwin.BottomImagePopwindow;
import com.ralredor.tvlive.widget.popwin.CountdownImagePopwindow;
import com.ralredor.tvlive.widget.popwin.RecommendListPopwindow;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 内容运营管理
 */
public class DsjContentOperateManager {

    /**
     * 真神奇标签页面
     */
    public static final String SENCE_social_news = "social_news";
    /**
     * 电视标签页面
     */
    public static final String SENCE_tv = "tv";
    /**
     * 推荐标签页面
     */
    public static final String SENCE_recommend = "recommend";

    /**
     * 进入标签页条件
     */
    public static final String TYPE_tab_access_page = "tab_access_page";
    /**
     * 退出全屏
     */
    public static final String TYPE_exit_full_screen = "exit_full_screen";
    /**
     * 退出播放详情页
     */
    public static final String TYPE_exit_play_detail_page = "exit_play_detail_page";
    /**
     * 会员h5页面
     */
    public static final String TYPE_pay_h5_page_access = "pay_h5_page_access";
    /**
     * 投屏功能
     */
    public static final String TYPE_cast_screen_button_click = "cast_screen_button_click";

    public static final String TAG = "DsjContentOperateManager";
    /**
     * Single shared instance, created lazily by getInstance without any locking.
     */
    private static DsjContentOperateManager dsjContentOperateManager = null;

    private CompositeDisposable mDisposable;

    /**
     * Rules from the last successful getConfig, with showedNum carried over from today's stored
     * copy; checkActionComplete scans all of them on every report.
     */
    private ArrayList<ContentOperateConfig> mConfigList = new ArrayList<>();
    /**
     * Counters keyed by getCacheKey, for example "tab_access_page_tv_X" or plain
     * "exit_full_screen"; rebuilt from preferences in localDataTranslateToNew and written back by
     * saveRecord.
     */
    private HashMap<String, ConductNum> numHashMap = new HashMap<>();
    /**
     * Guards startTime so only one one-second timer runs at a time; cleared only by stopTime.
     */
    private boolean isStartTime = false;
    /**
     * Popup slot (1 big, 2 bottom, 3 countdown, 4 list, matching getPopwindowType) to the popup
     * currently shown there; filled by the shown listener and emptied by the dismiss listener.
     */
    private HashMap<Integer, PopupWindow> popupWindowMap = new HashMap<>();


    /**
     * Retry counter shared by all configs in showPopwindows; reset to 0 only when
     * checkActionComplete triggers a new show.
     */
    private int tryNum = 0;
    private int MAX_TYR_NUM = 3;

    /**
     * Stays true until the first saveRecord; while true, localDataTranslateToNew drops the stored
     * mod 1 and mod 2 counters and keeps only mod 3 and mod 4.
     */
    private boolean isFirst = true;

    private DsjContentOperateManager() {
    }

    /**
     * 检测某些条件是否满足运营策略
     *
     * @return true条件成功展示
     */
    private boolean checkActionComplete(Activity activity, boolean addTime, String type, String sence, String subSence, EmptyCallback addAction) {
        // A null type matches no rule, so nothing is counted or shown.
        if (type == null) {
            return false;
        }
        boolean finalIsShow = false;
        boolean isHasAdded = false;
        for (int i = 0; i < mConfigList.size(); i++) {
            ContentOperateConfig config = mConfigList.get(i);
            if (config == null || TextUtils.isEmpty(config.getConductRule())) {
                continue;
            }
            List<List<ConductRule>> inConductRuleList = config.getConductRuleList();
            // Skips configs whose rule list is missing or whose first group is empty, so the
            // get(0).get(0) below cannot go out of range.
            if (inConductRuleList == null || inConductRuleList.size() < 1 || inConductRuleList.get(0) == null || inConductRuleList.get(0).isEmpty()) {
                continue;
            }
            //策略，外数组内数组都只取第一个
            ConductRule conductRule = inConductRuleList.get(0).get(0);
            if (conductRule == null) {
                continue;
            }
            if (!conductRule.getType().equals(type)) {
                continue;
            }
            boolean isCurrrentEffect = false;
            //进入标签页单独处理
            switch (type) {
                // Cast and pay events match regardless of scene.
                case TYPE_cast_screen_button_click:
                case TYPE_pay_h5_page_access:
                    isCurrrentEffect = true;
                    break;
                case TYPE_exit_play_detail_page:
                case TYPE_exit_full_screen:
                    // For exit events, the rule's sence is checked against the caller's sence with
                    // PlaybackHelper.containsCsvItem; on no match the switch breaks with the flag
                    // still false.
                    if (!PlaybackHelper.INSTANCE.containsCsvItem(conductRule.getSence(), sence)) {
                        break;
                    }
                    isCurrrentEffect = true;
                    break;
                case TYPE_tab_access_page:
                    // Tab access needs an exact scene match; only the tv scene also filters on
                    // subSence.
                    if (sence == null || !sence.equals(conductRule.getSence())) {
                        break;
                    }
                    switch (conductRule.getSence()) {
                        case SENCE_social_news:
                            isCurrrentEffect = true;
                            break;
                        case SENCE_tv:
                            if (!PlaybackHelper.INSTANCE.containsCsvItem(conductRule.getSubSence(), subSence)) {
                                break;
                            }
                            isCurrrentEffect = true;
                            break;
                        case SENCE_recommend:
                            isCurrrentEffect = true;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            if (!isCurrrentEffect) {
                continue;
            }
            LogUtil.d(TAG, "addTime=" + addTime + ",key=" + getCacheKey(type, sence, subSence) + ",mod=" + conductRule.getMod() + ",value=" + conductRule.getValue());
            // Decides whether this rule counts this kind of report: timer ticks (addTime true)
            // feed rules with mod 2 or 4, and discrete events feed mod 1 or 3. For example, an
            // exit_full_screen tap against a mod 2 rule is skipped.
            boolean isAdapterItem = addTime ? ((conductRule.getMod() == 2 || conductRule.getMod() == 4)) : (conductRule.getMod() == 1 || conductRule.getMod() == 3);
            //只能有一个配置规则的数据累加
            if (!isHasAdded && isAdapterItem) {
                //条件满足，配置显示中的配置忽略统计，只有未显示的累加，这样刚好达到数量就能显示出来
                int popType = getPopwindowType(config);
                // While a popup is already shown in this config's slot, the count is frozen, so
                // the counter reaches the threshold only with no popup of that slot on screen.
                if (popupWindowMap.get(popType) != null) {
                    LogUtil.d(TAG, "展示中不计数");
                } else {
                    if (addAction != null) {
                        // The callback from addRecord increments the counter once; isHasAdded
                        // keeps later matching configs in the same call from adding again, since
                        // they share the same key.
                        addAction.call();
                    }
                    LogUtil.d(TAG, "未展示计数+1");
                    isHasAdded = true;
                }
            }
            // Runs for every matching config, not only the one that counted, so one report can
            // trigger several popups; each new one dismisses an earlier popup in the same slot.
            if (isAdapterItem && checkConductRule(conductRule, config, getCacheKey(type, sence, subSence))) {
                tryNum = 0;
                showPopwindows(activity, config, type, sence, subSence);
                finalIsShow = true;
            }
        }
        // True when at least one config triggered a popup during this call.
        return finalIsShow;
    }

    /**
     * 检查运营配置规则
     *
     * @return true 显示弹窗
     */
    private boolean checkConductRule(ConductRule conductRule, ContentOperateConfig conductTean, String key) {
        boolean showConduct = false;
        //总次数无限制或者运营已显示次数小于总次数,则检查
        if (conductTean.getShowTimes() == 0 || conductTean.getShowedNum() < conductTean.getShowTimes()) {
            ConductNum conductNum = numHashMap.get(key);
            LogUtil.d(TAG, "checkConductRule--->" + key + ":" + conductNum);
            if (conductNum == null) {
                // No counter exists yet for this key, meaning nothing has been counted, so nothing
                // is shown.
                return showConduct;
            }
            int numItem = 0;
            switch (conductRule.getMod()) {
                case 1:
                    numItem = conductNum.getType1Num();
                    break;
                case 2:
                    numItem = conductNum.getType2Num();
                    break;
                case 3:
                    numItem = conductNum.getType3Num();
                    break;
                case 4:
                    numItem = conductNum.getType4Num();
                    break;
                default:
                    break;
            }
            // getValue() must hold a positive integer string; zero or non-numeric text throws
            // here.
            int value = Integer.parseInt(conductRule.getValue());
            int currentValue = numItem % value;
            // Maps a whole multiple to the threshold itself. With value 3, counts 3 and 6 give 0
            // from the modulo and become 3, so they show; count 4 gives 1 and does not. A count of
            // 0 stays 0 and never shows.
            currentValue = currentValue == 0 && numItem > 0 ? value : currentValue;
            LogUtil.d(TAG, "currentValue=" + currentValue + ",<" + conductRule.getMod() + ">,value=" + value);
            showConduct = currentValue == value;
            if (currentValue == value) {
                // The return value is true on every hit. The flag is set true on a hit and false
                // otherwise; when it is already true and value exceeds 1, the method returns
                // before setting it again.
                if (value > 1 && conductTean.isCurrentShowed()) {
                    return showConduct;
                }
                conductTean.setCurrentShowed(true);
            } else {
                conductTean.setCurrentShowed(false);
            }
        }
        return showConduct;
    }

    /**
     * 只保留一个显示实例
     */
    private void dismissOldAndListener(int popType, BaseContentPopwindow iBasePopWindow) {
        // Keeps one popup per slot: an older instance in the same slot is dismissed before the new
        // one is set up.
        PopupWindow lastView = popupWindowMap.get(popType);
        if (lastView != null && lastView != iBasePopWindow) {
            lastView.dismiss();
        }
        // The map entry is added only when the popup reports it is shown, so a popup that never
        // appears does not block counting in checkActionComplete.
        iBasePopWindow.setOnShownListener(() -> {
            //当前弹窗显示
            popupWindowMap.put(popType, iBasePopWindow);
            LogUtil.d(TAG, "size=(" + popupWindowMap.size() + "),add=" + iBasePopWindow);
        });
        iBasePopWindow.setOnDismissListener(() -> {
            //消失时移除
            popupWindowMap.remove(popType);
            LogUtil.d(TAG, "remove =" + iBasePopWindow);
        });
    }


    /**
     * 获取缓存key
     */
    private String getCacheKey(String type, String sence, String subSence) {
        // Only tab access keys are scoped by scene. For example, social_news gives
        // "tab_access_page_social_news", and tv with subSence "A" gives "tab_access_page_tv_A".
        // Every other type returns unchanged, so all scenes of an exit event share one counter.
        if (sence != null && TYPE_tab_access_page.equals(type)) {
            //进入标签页单独区分为每个场景独立缓存
            switch (sence) {
                case DsjContentOperateManager.SENCE_social_news:
                case DsjContentOperateManager.SENCE_recommend:
                    type += "_" + sence;
                    break;
                default:
                    // Any scene other than social_news and recommend gets the subSence appended,
                    // including a null subSence as the text "null".
                    type += "_" + sence + "_" + subSence;
                    break;
            }
        }

        return type;
    }

    public static DsjContentOperateManager getInstance() {
        if (dsjContentOperateManager == null) {
            dsjContentOperateManager = new DsjContentOperateManager();
        }
        return dsjContentOperateManager;
    }

    /**
     * 获取弹窗类型
     */
    private int getPopwindowType(ContentOperateConfig conductTean) {
        // Translates config fields into the slot numbers used by the show methods: pType 2 is the
        // list slot 4; otherwise popType 3, 2 and 1 map to slots 1, 2 and 3. Anything else yields
        // -1, which never matches a stored slot.
        int finalPopType = -1;
        if (conductTean.getPType() == 2) {
            finalPopType = 4;
        } else {
            int popType = (int) conductTean.getPopType();
            switch (popType) {
                case 3:
                    finalPopType = 1;
                    break;
                case 2:
                    finalPopType = 2;
                    break;
                case 1:
                    finalPopType = 3;
                    break;
                default:
                    break;
            }
        }
        return finalPopType;
    }

    /**
     * Builds the location label passed to showConfig; types or scenes not listed leave it as the
     * empty string.
     */
    private static String getPosition(String type, String sence, String subSence) {
        String position = "";
        switch (type) {
            case TYPE_exit_play_detail_page:
                position = "频道播放页";
                break;
            case TYPE_exit_full_screen:
                // The scene is prefixed as given, so a null sence appears as "null" in the label.
                position = sence + "退出全屏";
                break;
            case TYPE_tab_access_page:
                if (sence != null) {
                    switch (sence) {
                        case SENCE_social_news:
                            position = "真神奇tab页";
                            break;
                        case SENCE_tv:
                            position = "电视-" + subSence + "频道组";
                            break;
                        case SENCE_recommend:
                            position = "推荐页";
                            break;
                        default:
                            break;
                    }
                }
                break;
            case TYPE_pay_h5_page_access:
                position = "会员h5页面";
                break;
            case TYPE_cast_screen_button_click:
                position = "投屏页面";
                break;
            default:
                break;
        }
        return position;
    }


    /**
     * 播放、会员统计点击次数
     */
    public boolean addRecord(String type, String sence) {
        // Event-count entry point with no activity, so a triggered popup uses the activity from
        // ActivityTracker.
        return addRecord(type, sence, null);
    }

    public void addClickTabCount(String sence, String subSence) {
        addRecord(TYPE_tab_access_page, sence, subSence);
    }

    public void addClickCastCount() {
        addRecord(TYPE_cast_screen_button_click, null);
    }

    public void addPayClickCount() {
        addRecord(TYPE_pay_h5_page_access, null);
    }

    public void addExitFullscreenCount(Activity activity, String sence) {
        // Unlike the other count shortcuts, passes the caller's activity through so a popup opens
        // on that activity.
        addRecord(activity, false, TYPE_exit_full_screen, sence, null);
    }

    public boolean addExitPlayDetailCount(String sence) {
        return addRecord(TYPE_exit_play_detail_page, sence);
    }

    public void startTabAccessTime(String sence, String subSence) {
        startTime(TYPE_tab_access_page, sence, subSence);
    }

    /**
     * 统计时长
     */
    public void startTime(String type, String sence, String subSence) {
        startTime(null, type, sence, subSence);
    }

    /**
     * Ends the timer started by startTime, then persists counters and closes all popups. Saving
     * here is the only place tab access seconds are written, because the increment callback skips
     * saveRecord for that type.
     */
    public void stopTime() {
        if (!isStartTime) {
            return;
        }
        LogUtil.d(TAG, "--->stopTime");
        isStartTime = false;
        if (mDisposable != null) {
            // clear() disposes the running interval observer, so no more ticks call addRecord.
            mDisposable.clear();
        }
        saveRecord();
        dismissAll();
    }


    public boolean addRecord(String type, String sence, String subSence) {
        return addRecord(null, false, type, sence, subSence);
    }

    /**
     * 统计次数或时长，满足条件时显示弹窗
     */
    public boolean addRecord(Activity activity, boolean isAddTime, String type, String sence, String subSence) {
        // The lambda is the addAction handed to checkActionComplete, so the counter moves only
        // when a matching rule exists and its slot has no popup shown.
        return checkActionComplete(activity, isAddTime, type, sence, subSence, () -> {
            String key = getCacheKey(type, sence, subSence);
            ConductNum conductNum = numHashMap.get(key);
            if (conductNum == null) {
                conductNum = new ConductNum();
                numHashMap.put(key, conductNum);
            }
            if (isAddTime) {
                conductNum.addTime();
            } else {
                conductNum.addCount();
            }
            // Tab access ticks are not written on each increment; they are persisted in stopTime
            // instead.
            if (!TYPE_tab_access_page.equals(type)) {
                saveRecord();
            }
        });
    }

    /**
     * 统计时长
     */
    public void startTime(Activity activity, String type, String sence, String subSence) {
        // A second call while a timer runs is ignored, even with a different type or scene, so
        // stopTime must come first to switch scenes.
        if (isStartTime) {
            return;
        }
        isStartTime = true;
        LogUtil.d(TAG, "--->startTime");
        // Each tick reports one second through addRecord with isAddTime true; errors and
        // completion are ignored.
        DisposableObserver o = new DisposableObserver<Long>() {
            @SuppressLint("CheckResult")
            @Override
            public void onNext(Long aLong) {
                addRecord(activity, true, type, sence, subSence);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o);
        // Disposes any leftover subscription before keeping the new observer; o is added after the
        // clear, so it stays active.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        } else {
            mDisposable.clear();
        }
        mDisposable.add(o);
    }

    /**
     * 更新配置转为新的
     */
    private void localDataTranslateToNew(List<ContentOperateConfig> list) {
        try {
            // Both stored records use keys ending in this formatted server date, so data from
            // another date is never read and each date starts with empty counters and show counts.
            String dateSuffix = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
            numHashMap.clear();
            String record = PreferenceStore.getInstance().getString("sp_content_operate_num_record" + dateSuffix);
            if (record != null) {
                HashMap<String, ConductNum> hashMap = new Gson().fromJson(record, new TypeToken<HashMap<String, ConductNum>>() {
                }.getType());
                for (String key : hashMap.keySet()) {
                    ConductNum conductNum = hashMap.get(key);
                    ConductNum newConductNum = new ConductNum();
                    // On the first load before any saveRecord, only the mod 3 and mod 4 counters
                    // are kept; after a save, all four carry over.
                    if (!isFirst) {
                        newConductNum.setType1Num(conductNum.getType1Num());
                        newConductNum.setType2Num(conductNum.getType2Num());
                    }
                    newConductNum.setType3Num(conductNum.getType3Num());
                    newConductNum.setType4Num(conductNum.getType4Num());
                    numHashMap.put(key, newConductNum);
                }
            }
            mConfigList.clear();
            if (list != null) {
                ArrayList<ContentOperateConfig> conductTeanListLocal = null;
                String conductTeanList = PreferenceStore.getInstance().getString("sp_content_operate_config" + dateSuffix);
                if (!TextUtils.isEmpty(conductTeanList)) {
                    conductTeanListLocal = new Gson().fromJson(conductTeanList, new TypeToken<ArrayList<ContentOperateConfig>>() {
                    }.getType());
                }
                if (conductTeanListLocal != null) {
                    // Copies showedNum from the stored config with the same id onto the fresh
                    // server config, so the show cap in checkConductRule holds across restarts on
                    // the same date. If ids repeat in storage, the last match wins.
                    for (int i = 0; i < list.size(); i++) {
                        ContentOperateConfig config = list.get(i);
                        if (config == null) {
                            continue;
                        }
                        for (int j = 0; j < conductTeanListLocal.size(); j++) {
                            ContentOperateConfig configLoad = conductTeanListLocal.get(j);
                            if (configLoad != null && config.getId() == configLoad.getId()) {
                                config.setShowedNum(configLoad.getShowedNum());
                            }
                        }
                    }
                }
                // A null list leaves mConfigList empty, and that empty list is what gets written
                // back below.
                mConfigList.addAll(list);
            }
            //同步配置
            PreferenceStore.getInstance().setStringValue("sp_content_operate_config" + dateSuffix, new Gson().toJson(mConfigList));
        } catch (Throwable throwable) {
            // Any parsing or storage error is logged and swallowed; numHashMap may then hold only
            // part of the stored counters.
            LogUtil.i(throwable);
        }
    }

    public void getConfig() {
        // On failure only a log is written, so the previous rules stay in effect; on success the
        // whole rule set is replaced.
        HttpRequestHelper.execute(ApiService.getInstance().getContentOperateConfigs(), new HttpCallback<List<ContentOperateConfig>>() {
            @Override
            public void onFail(int errorCode, String error) {
                LogUtil.e(error);
            }

            @Override
            public void onSuccess(List<ContentOperateConfig> conductTeanList) {
                localDataTranslateToNew(conductTeanList);
            }
        });
    }

    /**
     * 获取配置
     */
    public ContentOperateConfig getTextData(int i) {
        // Reads straight from the rule list; an index outside 0 to size-1 throws.
        return mConfigList.get(i);
    }

    /**
     * Undoes one increment for the key, creating an empty counter when none exists, and persists
     * immediately except for tab access.
     */
    public void reduceRecord(boolean isAddTime, String type, String sence, String subSence) {
        String key = getCacheKey(type, sence, subSence);
        ConductNum conductNum = numHashMap.get(key);
        if (conductNum == null) {
            conductNum = new ConductNum();
            numHashMap.put(key, conductNum);
        }
        if (isAddTime) {
            conductNum.reduceTime();
        } else {
            conductNum.reduceCount();
        }
        if (!TYPE_tab_access_page.equals(type)) {
            saveRecord();
        }

    }

    private void saveRecord() {
        // After the first save, later config reloads keep the mod 1 and mod 2 counters too.
        isFirst = false;
        String dateSuffix = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        PreferenceStore.getInstance().setStringValue("sp_content_operate_num_record" + dateSuffix, new Gson().toJson(numHashMap));
    }

    private boolean isActivityEnable(Activity mActivity) {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }


    /**
     * 显示弹窗
     */
    private void showPopwindows(Activity activity, ContentOperateConfig config, String type, String sence, String subSence) {
        // The show is counted before the display attempt. It is persisted right away, and again at
        // the end of this method when display failed.
        config.setShowedNum(config.getShowedNum() + 1);
        PreferenceStore.getInstance().setStringValue("sp_content_operate_config" + DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime())), new Gson().toJson(mConfigList));
        //显示弹窗，未能显示时加入延迟重试
        try {
            // A null activity falls back to the activity ActivityTracker reports as current.
            Activity currentActivity = activity == null ? ActivityTracker.getInstance().getCurrentActivity() : activity;
            if (isActivityEnable(currentActivity)) {
                // Each successful show returns at once; reaching the retry code means the activity
                // was unusable or the popType was not 1, 2 or 3.
                if (config.getPType() == 2) {
                    ViewGroup view = (ViewGroup) currentActivity.getWindow().getDecorView();

                    if (view != null) {
                        getInstance().showListPop(currentActivity, config, type, sence, subSence, view);
                        return;
                    }
                } else {
                    int popType = (int) config.getPopType();
                    if (popType == 1) {
                        getInstance().showCountdownImagePop(currentActivity, config, type, sence, subSence);
                        return;
                    } else if (popType == 2) {
                        getInstance().showBottomImagePop(currentActivity, config, type, sence, subSence);
                        return;
                    } else if (popType == 3) {
                        ViewGroup view = (ViewGroup) currentActivity.getWindow().getDecorView();
                        if (view != null) {
                            getInstance().showBigImagePop(currentActivity, config, type, sence, subSence, view);
                            return;
                        }
                    }
                }
            }
            // At most MAX_TYR_NUM retries, 500 ms apart; each retry re-enters this method with the
            // activity resolved in this attempt.
            if (tryNum < MAX_TYR_NUM) {
                HandlerUtils.postDelayed(() -> showPopwindows(currentActivity, config, type, sence, subSence), 500);
                LogUtil.d(TAG, "tryNum=" + tryNum);
                tryNum++;
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
            // A throw during display gets the same retry budget, re-resolving the activity from
            // the original argument.
            if (tryNum < MAX_TYR_NUM) {
                Activity finalActivity1 = activity == null ? ActivityTracker.getInstance().getCurrentActivity() : activity;
                HandlerUtils.postDelayed(() -> showPopwindows(finalActivity1, config, type, sence, subSence), 500);
                tryNum++;
            }
        }
        String dateSuffix = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        PreferenceStore.getInstance().setStringValue("sp_content_operate_config" + dateSuffix, new Gson().toJson(mConfigList));
    }

    /**
     * 底部悬浮框弹窗
     */
    public void showBottomImagePop(Context activity, ContentOperateConfig config, String type, String sence, String subSence) {
        BottomImagePopwindow bottomImagePopwindow = new BottomImagePopwindow(activity);
        // Slot 2 matches getPopwindowType for popType 2, which lets the shown and dismiss
        // listeners freeze and resume counting for this config.
        dismissOldAndListener(2, bottomImagePopwindow);
        bottomImagePopwindow.showConfig(config, getPosition(type, sence, subSence));
        // The show event is reported right after showConfig, with a fixed label for this popup
        // kind and the config title.
        ChannelEventReporter.reportPersonalizedPopupShow(bottomImagePopwindow.getPopupId(), "底部弹窗", config.getTitle());
    }

    /**
     * 悬浮框弹窗
     */
    public void showCountdownImagePop(Context activity, ContentOperateConfig config, String type, String sence, String subSence) {
        CountdownImagePopwindow countdownImagePopwindow = new CountdownImagePopwindow(activity);
        // Slot 3 corresponds to popType 1 in getPopwindowType.
        dismissOldAndListener(3, countdownImagePopwindow);
        countdownImagePopwindow.showConfig(config, getPosition(type, sence, subSence));
        ChannelEventReporter.reportPersonalizedPopupShow(countdownImagePopwindow.getPopupId(), "悬浮弹窗", config.getTitle());
    }

    /**
     * 大弹窗
     */
    public void showBigImagePop(Activity activity, ContentOperateConfig config, String type, String sence, String subSence, View view) {
        BigImagePopwindow bigImagePopwindow = new BigImagePopwindow(activity);
        // Slot 1 corresponds to popType 3; the popup is centered on the decor view passed in by
        // showPopwindows.
        dismissOldAndListener(1, bigImagePopwindow);
        bigImagePopwindow.showConfig(config, getPosition(type, sence, subSence));
        bigImagePopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ChannelEventReporter.reportPersonalizedPopupShow(bigImagePopwindow.getPopupId(), "大弹窗", config.getTitle());
    }

    /**
     * 列表弹窗
     */
    public void showListPop(Activity activity, ContentOperateConfig config, String type, String sence, String subSence, View view) {
        RecommendListPopwindow listPopwindow = new RecommendListPopwindow(activity);
        // Slot 4 is used for every config with pType 2, whatever its popType.
        dismissOldAndListener(4, listPopwindow);
        listPopwindow.showConfig(config, getPosition(type, sence, subSence));
        listPopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ChannelEventReporter.reportPersonalizedPopupShow(listPopwindow.getPopupId(), "内容列表弹窗", config.getTitle());
    }

    /**
     * 关闭所有弹窗
     */
    public void dismissAll() {
        // Iterates over a copy of the keys because dismiss() fires the listener that removes
        // entries from popupWindowMap during the loop.
        ArrayList<Integer> keyList = new ArrayList<>(popupWindowMap.keySet());
        LogUtil.d(TAG, popupWindowMap.size() + ",oldsize=(" + keyList.size() + ")");
        for (Integer item : keyList) {
            PopupWindow view = popupWindowMap.get(item);
            // Showing popups are removed from the map by their dismiss listener; entries that are
            // no longer showing are dropped here directly.
            if (view != null && view.isShowing()) {
                view.dismiss();
            } else {
                //清理无效实例
                popupWindowMap.remove(item);
            }
            LogUtil.d(TAG, "dismiss=" + view);
        }
    }

}
