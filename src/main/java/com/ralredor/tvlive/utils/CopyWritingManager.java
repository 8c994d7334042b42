/*
 * Fetches a remote JSON configuration document and caches it in PreferenceStore under one fixed
 * key. The stored text is the server body after TrackFix.paseDocument, and it is kept only when
 * its errcode reads as 0. Readers either parse that cached text or fetch again, then pull named
 * sections out of its "actions" object: synchronously through loadActions, getActionObject and
 * getActionString, or through callbacks and an Observable. applyConfig copies many of those
 * sections into individual preference keys, prefetches images through AppCacheUtil and sets
 * OperateManager's loop interval. initialize runs the network fetch that feeds applyConfig, then
 * issues three further independent requests whose responses are stored for other screens.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CopyWritingManager {
    /**
     * Tag used by the debug and info logs in requestConfigs and loadCopyWritingSync.
     */
    private static final String logTag = CopyWritingManager.class.getSimpleName() + "_tag";
    /**
     * Created on the first getInstance call and then reused; the object holds no fields of its
     * own, so all shared state lives in PreferenceStore.
     */
    private static CopyWritingManager instance;

    private CopyWritingManager() {
    }

    public static CopyWritingManager getInstance() {
        if (instance == null) {
            instance = new CopyWritingManager();
        }
        return instance;
    }

    /**
     * Builds a fresh POST for the configuration document with an empty JSON-typed body; the
     * synchronous path in loadActions and the enqueued path in fetchCopyWriting both use it.
     */
    private Request buildPayRequest() {
        return new Request.Builder()
                .url(ApiUrls.buildUrl("/api/config/v1/pay/document"))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), ""))
                .build();
    }

    /**
     * Returns false at once for an empty target or a null or empty array, so an empty channel
     * never matches; otherwise compares each entry with TextUtils.equals, e.g. {"a","b"} with "b"
     * gives true.
     */
    private boolean arrayContains(String[] values, String target) {
        if (TextUtils.isEmpty(target) || values == null || values.length <= 0) {
            return false;
        }
        for (String value : values) {
            if (TextUtils.equals(value, target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each section is optional and is checked with optJSONObject, so a missing section is skipped.
     * Most sections have their own try, so a malformed one does not stop the later ones. The
     * argument itself is dereferenced on the first line.
     */
    private void applyConfig(JSONObject configObj){
        // The whole switch section is handed over as JSON text; any Throwable from the update is
        // logged and processing continues.
        JSONObject commonSwitchConfig = configObj.optJSONObject("common_swtich_config");
        if (commonSwitchConfig != null){
            try {
                String config = commonSwitchConfig.toString();
                XiaoManUtil.getInstance(null).updateConfig(config);

            } catch (Throwable e) {
               LogUtil.logThrowable(e);
            }
        }
        JSONObject section = configObj.optJSONObject("ad_cut");
        if (section != null) {
            //过度页广告图片下载缓存
            try {
                // Only element 1 of each ad_expand array is downloaded. An array with fewer than
                // two items throws here, skipping the remaining ad_expand keys in this try; the
                // bottom-picture downloads below still run because they sit outside it.
                if (section.has("ad_expand_start")) {
                    JSONArray jsonArray = section.getJSONArray("ad_expand_start");
                    AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppContext(), jsonArray.getString(1));
                }
                if (section.has("ad_expand_tp_land")) {
                    JSONArray jsonArray = section.getJSONArray("ad_expand_tp_land");
                    AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppContext(), jsonArray.getString(1));
                }
                if (section.has("ad_expand_tp_por")) {
                    JSONArray jsonArray = section.getJSONArray("ad_expand_tp_por");
                    AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppContext(), jsonArray.getString(1));
                }
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
            //开屏广告底部图片
            if (section.has("start_bottom_pic") && !TextUtils.isEmpty(section.optString("start_bottom_pic", ""))) {
                AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppInstance(), section.optString("start_bottom_pic", ""));
            }
            //全屏竖版广告底部图片
            if (section.has("vertical_bottom_pic") && !TextUtils.isEmpty(section.optString("vertical_bottom_pic", ""))) {
                AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppContext(), section.optString("vertical_bottom_pic", ""));
            }
            //全屏横版广告底部图片
            if (section.has("Transverse_bottom_pic") && !TextUtils.isEmpty(section.optString("Transverse_bottom_pic", ""))) {
                AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppContext(), section.optString("Transverse_bottom_pic", ""));
            }
            // Unlike the picture keys, this value is stored whenever the key is present, even as
            // an empty string, which overwrites any earlier value.
            if (section.has("import_channels_lieying")){
                String lieying = section.optString("import_channels_lieying", "");
                PreferenceStore.getInstance().putString("KEY_CHANNELS_LOAD_LIEYING_WHEN_FAIL", lieying);
            }
        }

        //视频播放平台的tab选择 屏蔽一些平台。
        section = configObj.optJSONObject("Select_shield");
        // Both values are written only when non-empty, so an empty or missing value leaves the
        // previously stored preference untouched.
        if (section != null) {
            try {
                String video_play_tabSelected = section.optString("video_play_tabSelected", "");
                if (!TextUtils.isEmpty(video_play_tabSelected)){
                    PreferenceStore.getInstance().putString("video_play_tabSelected", video_play_tabSelected);
                }

                String help_web = section.optString("help_web", "");
                if (!TextUtils.isEmpty(help_web)){
                    PreferenceStore.getInstance().putString("help_web", help_web);
                }
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }

        }
        //签到配置
        section = configObj.optJSONObject("sign1");
        if (section != null) {
            try {
                //签到背景图
                String imgSignBg = section.optString("img_sign_bg");
                if (!TextUtils.isEmpty(imgSignBg)) {
                    AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppInstance(), imgSignBg);
                }
                String close_postion = section.optString("close_postion");
                if (!TextUtils.isEmpty(close_postion)){
                    PreferenceStore.getInstance().putString("KEY_CLOSE_POSTION", close_postion);
                }
                // The inner try keeps a failure around the login filter write inside this block;
                // the close position and background download above have already run by then.
                try {
                    //登录过滤参数
                    String KEY_SHOULD_LOGIN_CLZ = section.optString("user_login_filter");
                    if (!TextUtils.isEmpty(KEY_SHOULD_LOGIN_CLZ)){
                        PreferenceStore.getInstance().putString("KEY_SHOULD_LOGIN_CLZ", KEY_SHOULD_LOGIN_CLZ);
                    }
                } catch (Exception e) {
                    LogUtil.logThrowable(e);
                }
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
        }
        //推荐有礼图片
        section = configObj.optJSONObject("invite_newly_reward");
        if (section != null) {
            String imgPicUrl = section.optString("pic_url");
            if (!TextUtils.isEmpty(imgPicUrl)) {
                AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppContext(), imgPicUrl);
            }
        }
        JSONObject v1Config = configObj.optJSONObject("common_config_v1");
        if (v1Config != null) {
            try {
                // getString throws when is_task_desc_configurable is missing, which jumps to the
                // catch below and skips every later setting in this section, including the loop
                // interval.
                String isOn = v1Config.getString("is_task_desc_configurable");
                // Stored as true only for the exact text "1"; any other value, such as "true",
                // stores false.
                PreferenceStore.getInstance().putBoolean("KEY_SWITCH_TASK_DESC_CONFIG", TextUtils.equals("1", isOn));

                String task_type_desc = v1Config.optString("h5_task_distinguish_tag");
                if (!TextUtils.isEmpty(task_type_desc)) {
                    PreferenceStore.getInstance().putString("KEY_HT_TASK_DISTINGUISH", task_type_desc);
                }
                //小窗开关
                String smallWindowToggle = v1Config.optString("auto_small_window_toggle", "");
                // Written on every pass; a missing key gives an empty string and therefore clears
                // the flag.
                PreferenceStore.getInstance().setBooleanFlag("KEY_SMALL_WINDOW_FLAG", TextUtils.equals(smallWindowToggle, "1"));

                //小窗自动打开时长
                int operateFrameAutoOpenDuration = v1Config.optInt("operate_frame_auto_open_duration", 2 * 60);
                PreferenceStore.getInstance().putInt("KEY_OPERATE_FRAME_SHOW_START_TIMER_COUNT", operateFrameAutoOpenDuration);

                //小窗显示时长
                int showDurationCount = v1Config.optInt("operate_frame_show_duration", 10);
                PreferenceStore.getInstance().putInt("KEY_OPERATE_FRAME_SHOW_DURATION_COUNT", showDurationCount);

                //红包效果开关配置
                String random_withdraw_effect_view_url = v1Config.optString("random_withdraw_effect_view_url", "");
                String random_withdraw_effect_view_size = v1Config.optString("random_withdraw_effect_view_size", "");
                String random_withdraw_effect_view_label = v1Config.optString("random_withdraw_effect_view_label", "");
                String random_withdraw_effect_view_color = v1Config.optString("random_withdraw_effect_view_color", "");
                // The four effect values are each written only when non-empty, so partial updates
                // keep the older values of the others.
                if (!TextUtils.isEmpty(random_withdraw_effect_view_url)){
                    PreferenceStore.getInstance().putString("KEY_RANDOM_WITHDRAW_EFFECT_VIEW_URL", random_withdraw_effect_view_url);
                }
                if (!TextUtils.isEmpty(random_withdraw_effect_view_size)){
                    PreferenceStore.getInstance().putString("KEY_RANDOM_WITHDRAW_EFFECT_VIEW_SIZE", random_withdraw_effect_view_size);
                }
                if (!TextUtils.isEmpty(random_withdraw_effect_view_label)){
                    PreferenceStore.getInstance().putString("KEY_RANDOM_WITHDRAW_EFFECT_VIEW_LABEL", random_withdraw_effect_view_label);
                }
                if (!TextUtils.isEmpty(random_withdraw_effect_view_color)){
                    PreferenceStore.getInstance().putString("KEY_RANDOM_WITHDRAW_EFFECT_VIEW_LABEL_COLOR", random_withdraw_effect_view_color);
                }
                String random_withdraw_effect_toggle = v1Config.optString("random_withdraw_effect_toggle", "");
                if (!TextUtils.isEmpty(random_withdraw_effect_toggle)){
                    PreferenceStore.getInstance().putString("KEY_RANDOM_WITHDRAW_EFFECT_VIEW_TOGGLE", random_withdraw_effect_toggle);
                }
                // Stored whenever the key exists, including an empty string.
                if(v1Config.has("text_coincast")){
                    PreferenceStore.getInstance().putString("KEY_TEXT_COINCAST", v1Config.getString("text_coincast"));
                }
                // 专辑主题活动选项卡索引
                int albumThemeActivityIndex = v1Config.optInt("album_theme_activity_index", 0);
                PreferenceStore.getInstance().putInt("KEY_ALBUM_THEME_ACTIVITY_INDEX", albumThemeActivityIndex);

                long albumListCoverLocalEffectTime = v1Config.optLong("album_list_cover_local_effect_time", 0);
                PreferenceStore.getInstance().putLong("KEY_ALBUM_LIST_COVER_LOCAL_EFFECT_TIME", albumListCoverLocalEffectTime);
                /* **************************  配置球会相关的逻辑   开始 ****************************/
                int ballClubTabConfig = v1Config.optInt("ball_club_tab_config", 1);
                String ballClubTabId = v1Config.optString("ball_club_tab_id", "Ball_Club_Tab");
                String ballClubTabTitle = v1Config.optString("ball_club_tab_title", "赛事情报");
                PreferenceStore.getInstance().putInt("KEY_BALL_CLUB_TAB_CONFIG", ballClubTabConfig);
                PreferenceStore.getInstance().putString("KEY_BALL_CLUB_TAB_ID", ballClubTabId);
                PreferenceStore.getInstance().putString("KEY_BALL_CLUB_TAB_TITLE", ballClubTabTitle);
                /* **************************  配置球会相关的逻辑   结束 ****************************/

                /* **************************  禁止条件   开始 ****************************/
                String albumFlutterLimitDeviceList = v1Config.optString("album_flutter_limit_device_list", "");
                PreferenceStore.getInstance().putString("CONFIG_FORBID_DEVICE_LIST", albumFlutterLimitDeviceList);
                /* **************************  禁止条件   结束 ****************************/

                /* **************************  轮询使用的时间间隔   开始 ****************************/
                int intervalValue;
                if (v1Config.has("operate_loop_interval")){
                    intervalValue = v1Config.getInt("operate_loop_interval");
                    PreferenceStore.getInstance().putInt("Key_time_interval_loop_operate", intervalValue);
                }
                else {
                    intervalValue = PreferenceStore.getInstance().getInt("Key_time_interval_loop_operate", 5);
                }

                OperateManager.getInstance().setLoopInterval(intervalValue * 1000);
                /* **************************  轮询使用的时间间隔   结束 ****************************/
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
        }
        section = configObj.optJSONObject("dialog_start_global");
        if (section != null) {
            try {
                // The whole section is kept as JSON text for later parsing; its image, if any, is
                // prefetched.
                PreferenceStore.getInstance().putString("KEY_URL_OPERATE_GLOBAL_START", section.toString());
                String imgUrl = section.optString("img_url");
                if (!TextUtils.isEmpty(imgUrl)) {
                    AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppContext(), imgUrl);
                }
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
        //弹窗有礼相关的接口配置
        section = configObj.optJSONObject("diag_config");
        if (section != null) {
            try {
                // Stores the raw section and also individual fields. The image keys are written
                // only when non-empty, while the priority and switch are always written, with
                // defaults 0 and false.
                PreferenceStore.getInstance().putString("CACHE_DIALOG_MANAGER_CONFIG", section.toString());
                //礼包
                String newUserDialogImgKey = section.optString("pic_gift");

                String newUserWatchTaskImgKey = section.optString("pic_watchExceed30");

                String newUserWatchTaskRewardImgKey = section.optString("pic_reward_success");
                int homeDialogPriorityKey = section.optInt("show_priority", 0);
                boolean newUserDialogSwitcherKey = section.optBoolean("switch_diag_gift", false);

                if (!TextUtils.isEmpty(newUserDialogImgKey)){
                    PreferenceStore.getInstance().putString(AppConstants.newUserDialogImgKey, newUserDialogImgKey);
                }
                if (!TextUtils.isEmpty(newUserWatchTaskImgKey)){
                    PreferenceStore.getInstance().putString(AppConstants.newUserWatchTaskImgKey, newUserWatchTaskImgKey);
                }
                if (!TextUtils.isEmpty(newUserWatchTaskRewardImgKey)){
                    PreferenceStore.getInstance().putString(AppConstants.newUserWatchTaskRewardImgKey, newUserWatchTaskRewardImgKey);
                }
                PreferenceStore.getInstance().putInt(AppConstants.homeDialogPriorityKey, homeDialogPriorityKey);
                PreferenceStore.getInstance().putBoolean(AppConstants.newUserDialogSwitcherKey, newUserDialogSwitcherKey);
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
        section = configObj.optJSONObject("config_feed_playdetail");
        if (section != null) {
            try {
                // These three sections are stored verbatim as JSON text; their readers parse them
                // later.
                PreferenceStore.getInstance().putString("Key_Cache_FeedAd_PlayDetail_Interval", section.toString());
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
        section = configObj.optJSONObject("tp_shortvideo");
        if (section != null) {
            try {
                PreferenceStore.getInstance().putString("KEY_AD_SHORTVIDEO_TP", section.toString());
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
        section = configObj.optJSONObject("rule_exchangevip");
        if (section != null) {
            try {
                PreferenceStore.getInstance().putString("key_rule_exchangevip", section.toString());
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
    }

    /**
     * Issues three independent requests whose responses arrive in no fixed order, and the failure
     * of one does not affect the others. Only the first request's setup is wrapped in a try.
     */
    private void requestConfigs() {
        try {
            // HttpUrl.parse returns null for text it cannot parse; the resulting exception lands
            // in the catch around this block.
            Request topicRequest = new Request.Builder()
                    .url(HttpUrl.parse( ApiUrls.buildUrl("/api/channel/v1/topic/new") )
                    .newBuilder().build())
                    .get()
                    .build();
            // 请求网络获取最新王牌栏目列表
            ApiRequester.request(topicRequest, new ApiRequester.StringCallback() {
                @Override
                public void callStr(String result) {
                    try {
                        // A body without a "data" array throws here; that case is logged at debug
                        // level with its stack trace, and nothing is saved.
                        JSONObject jsonObject = new JSONObject(result);
                        String dataJsonStr = jsonObject.getJSONArray("data").toString();
                        LogUtil.debug(logTag, "request topic config dataJsonStr: " + dataJsonStr);
                        WebTabManager.getInstance().saveTabsJson(dataJsonStr);
                    } catch (Exception e) {
                        LogUtil.debug(logTag, "request topic config exp :" + Log.getStackTraceString(e));
                    }
                }
            }, true);

        } catch (Throwable e) {
           LogUtil.logThrowable(e);
        }

        // Two values from DeviceInfoUtil.generateRandomCode become the query parameter name and
        // value.
        Request bbsTextReq = new Request.Builder()
                .url(ApiUrls.buildUrl(String.format("https://cdn.hdstream.example/assets/mobile/bbs.json?%s=%s", DeviceInfoUtil.generateRandomCode(), DeviceInfoUtil.generateRandomCode())))
                .get()
                .build();

        HttpClientHelper.enqueue(bbsTextReq, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    // Stored only for a successful HTTP status; an empty successful body is still
                    // stored.
                    if (response != null && response.isSuccessful()) {
                        String body = response.body().string();
                        LogUtil.info(logTag, "body:" + body);
                        PreferenceStore.getInstance().putString("KEY_BBS_TEXT_CONFIG", body);
                    }
                } catch (Exception e) {
                    LogUtil.logThrowable(e);
                }
            }
        });

        Request teaTextReq = new Request.Builder()
                .url("https://cdn.appassets.example/assets/mobileTea.json")
                .get()
                .build();

        HttpClientHelper.enqueue(teaTextReq, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                try {
                    // No status check here; any non-empty body is cached, while an empty body
                    // leaves the old cache.
                    String body = response.body().string();
                    if (!TextUtils.isEmpty(body)) {
                        PreferenceStore.getInstance().putString("KEY_TEA_CONFIG_CACHE", body);
                    }
                } catch (Exception e) {
                    LogUtil.logThrowable(e);
                }
            }
        });
    }

    /**
     * 若本地无配置数据则拉取配置
     */
    public void loadIfMissing() {
        // loadActions returns null when nothing is cached, since parsing an empty string throws,
        // and also when the cache cannot be parsed. In either case, or when sign1 is absent, a
        // forced fetch with no callback runs: it only refreshes the cache and does not apply it.
        JSONObject actions = loadActions(false);
        if (actions == null || actions.optJSONObject("sign1") == null) {
            fetchCopyWriting(null, true);
        }
    }

    /**
     * 异步读取actionKey下的配置内容
     * 若 forceUpdate 为true则从网络拉取，否则读取本地缓存
     *
     * @param actionKey 操作项(如"sign1"、"invite_newly_reward" 等)
     */
    public Observable<JSONObject> observeAction(final String actionKey, final boolean forceUpdate) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<JSONObject> emitter) {
                JSONObject actionObj = null;
                try {
                    actionObj = getActionObject(actionKey, forceUpdate);
                } catch (Throwable e) {
                    LogUtil.logThrowable(e);
                } finally {
                    if (actionObj == null) {
                        actionObj = new JSONObject();
                    }
                    emitter.onNext(actionObj);
                    emitter.onComplete();
                }
            }
        });
    }
    /**
     * Only three channel names are considered; all others return false. The cached
     * common_config_v3 section names a version code per channel, and simple UI is on only when it
     * equals the installed version code. For example, config 120 with installed 120 gives true and
     * installed 121 gives false; a missing value of 0 matches only a version code of 0.
     */
    public boolean isSimpleUi(){
        String channel = GlobalApplication.appChannel;
        if (arrayContains(new String[]{"yingyongbao_mobile_oy", "huawei_mobile_oy", "xiaomi_mobile_oy"}, channel)) {
            JSONObject jsb = CopyWritingManager.getInstance().getActionObject("common_config_v3",false);
            int configVersionCode = 0;
            if (jsb != null) {
                // The default branch is never reached, because arrayContains has already limited
                // the channel to the three cases.
                switch (channel) {
                    case "yingyongbao_mobile_oy":
                        configVersionCode = jsb.optInt("yyb_simple_ui", 0);
                        break;
                    case "xiaomi_mobile_oy":
                        configVersionCode = jsb.optInt("mi_simple_ui2", 0);
                        break;
                    case "huawei_mobile_oy":
                        configVersionCode = jsb.optInt("hw_simple_ui2", 0);
                        break;
                    default:
                        break;
                }
            }
            int curVersionCode = DeviceInfoUtil.getVersionCode( GlobalApplication.getAppContext() );
            boolean isSimpleUI = (configVersionCode == curVersionCode);
            LogUtil.log("isSimpleUI=" + isSimpleUI +",configVersionCode=" + configVersionCode + ",curVersionCode" + curVersionCode);
            return isSimpleUI;
        }
        return false;
    }

    /**
     * 读取actionKey下的配置内容
     * 若 forceUpdate 为true则从网络拉取，否则读取本地缓存
     *
     * @param actionKey 操作项(如"sign1"、"invite_newly_reward" 等)
     */
    public JSONObject getActionObject(String actionKey, boolean forceUpdate) {
        // Null when loading fails or when the section is absent.
        JSONObject actionObj = null;
        JSONObject data = loadActions(forceUpdate);
        if (data != null) {
            actionObj = data.optJSONObject(actionKey);
        }
        return actionObj;
    }

    /**
     * Returns null on any parsing or network failure, and also when errcode is non-zero. optInt
     * gives 0 for a missing errcode, so a document without one counts as successful. The network
     * branch waits on HttpClientHelper.executeSync and caches the TrackFix-processed text, so
     * later cache reads parse it directly without TrackFix.
     */
    public JSONObject loadActions(boolean forceUpdate) {
        JSONObject actions = null;
        if (!forceUpdate) {
            String cacheData = PreferenceStore.getInstance().getStringOr("cache_copy_writing_key_0824", "");
            try {
                JSONObject cacheJson = new JSONObject(cacheData);
                if (cacheJson.optInt("errcode") == 0) {
                    actions = cacheJson.optJSONObject("actions");
                }
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
                return null;
            }
        } else {
            try {
                Response response = HttpClientHelper.executeSync(buildPayRequest());
                String body = response.body().string();
                String paseResult = TrackFix.getInstance().paseDocument(body);
                JSONObject dataObj = new JSONObject(paseResult);
                if (dataObj.optInt("errcode") == 0) {
                    PreferenceStore.getInstance().setStringValue("cache_copy_writing_key_0824", paseResult);
                    actions = dataObj.optJSONObject("actions");
                }
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
                return null;
            }
        }
        return actions;
    }

    /**
     * 返回配置参数字符串
     *
     * @param actionKey actionKey
     * @param forceUpdate 是否强制更新
     * @return 配置参数
     */
    public String getActionString(String actionKey, boolean forceUpdate) {
        // Returns an empty string rather than null when loading fails or the section is missing.
        String dataString = "";
        JSONObject data = loadActions(forceUpdate);
        if (data != null) {
            JSONObject actionObj = data.optJSONObject(actionKey);
            if (actionObj != null) {
                dataString = actionObj.toString();
            }
        }
        return dataString;
    }

    /**
     * Always goes to the network, because the true argument forces the fetch, and applies the
     * result when the callback fires. For example, a start of 1000, a response at 1300 and an
     * apply finishing at 1350 log a total of 350 and a parse of 50.
     */
    public void loadCopyWritingSync() {
        final long startTime = System.currentTimeMillis();
        fetchCopyWriting(new ConfigCallback() {
            @Override
            public void onResult(JSONObject actions) {
                final long endTime = System.currentTimeMillis();
                CopyWritingManager.this.applyConfig(actions);
                final long parseEndTime = System.currentTimeMillis();
                LogUtil.debug(logTag, "loadCopyWritingDataSync, total cost time:" + (parseEndTime - startTime) + " , parse cost time:" + (parseEndTime - endTime));
            }
        }, true);
    }

    /**
     * 加载配置，非强制更新时优先读取本地缓存
     *
     * @param callback    加载后回调
     */
    public void fetchCopyWriting(final ConfigCallback callback, final boolean isSplash) {
        // isSplash doubles as the force flag. When it is false, a cached document with errcode 0
        // is delivered at once, even if its actions object is null, and no request is made. A
        // missing or unusable cache falls through to the network.
        boolean forceUpdate = isSplash;

        if (!forceUpdate) {
            String cacheData = PreferenceStore.getInstance().getStringOr("cache_copy_writing_key_0824", "");
            try {

                JSONObject cacheJson = new JSONObject(cacheData);
                if (cacheJson.optInt("errcode") == 0) {
                    JSONObject actionObj = cacheJson.optJSONObject("actions");
                    if (callback != null) {
                        callback.onResult(actionObj);
                    }
                    return;
                }
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }

        // The callback is never invoked on network failure or on a non-zero errcode, so callers
        // must not depend on receiving a result.
        HttpClientHelper.enqueue(buildPayRequest(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponseSafely(Call call, Response response){
                try {
                    String body = response.body().string();
                    String paseResult = TrackFix.getInstance().paseDocument(body);
                    JSONObject document = new JSONObject(paseResult);
                    if (document.optInt("errcode") == 0) {

                        PreferenceStore.getInstance().setStringValue("cache_copy_writing_key_0824", paseResult);
                        JSONObject actionObj = document.optJSONObject("actions");
                        if (callback != null) {
                            callback.onResult(actionObj);
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.logThrowable(e);
                }
            }
        });
    }

    /**
     * 拉取actionKey下的配置并回调
     * 若本地无数据则会从网络拉取
     *
     * @param actionKey 操作项(如"sign1"、"invite_newly_reward" 等)
     * @param callback  加载后回调
     */
    public void loadAction(final String actionKey, final ConfigCallback callback) {
        // Uses the cache when possible. The callback receives the section, which may be null; it
        // is skipped entirely when actions itself is null.
        fetchCopyWriting(new ConfigCallback() {
            @Override
            public void onResult(JSONObject actions) {
                if (actions != null && callback != null) {
                    callback.onResult(actions.optJSONObject(actionKey));
                }
            }
        }, false);
    }

    /**
     * The configuration fetch is enqueued before the other three requests, but applyConfig runs
     * only when its response arrives, in no fixed order relative to them.
     */
    public void initialize(){
        loadCopyWritingSync();
        requestConfigs();
    }

    /**
     * config is the "actions" object of the document, or a section of it. It can be null.
     */
    public interface ConfigCallback {
        void onResult(JSONObject config);
    }
}
