/*
 * Turns recognized speech text into app actions through one shared helper that also drives the
 * voice engine. init creates the engine and parameter provider, and start3 calls it if either is
 * missing before starting recognition with parameters built from the default shared preferences.
 * initLocalData fills the alias-to-channel map, the filter words and the page dictionaries on a
 * background thread, and findChannelByDicts, findDictByText and buildVoiceResult read them
 * afterwards. buildVoiceResult combines a search word, a matched local page and a TV intent, which
 * callers then carry out through openPage or playChannel.
 */
package com.ralredor.tvlive.widget.deviceDiag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.callback.PermissionCallback;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.HomeIndexEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.QrScanRequestEvent;
import com.ralredor.tvlive.entity.voice.RemoteDict;
import com.ralredor.tvlive.entity.voice.VoiceBean;
import com.ralredor.tvlive.entity.voice.VoiceDeviceInfo;
import com.ralredor.tvlive.entity.voice.VoiceDictToChannel;
import com.ralredor.tvlive.entity.voice.VoiceResultAction;
import com.ralredor.tvlive.voice.sdk.env.VoiceEnvironment;
import com.ralredor.tvlive.voice.callback.HandlerVoiceCallback;
import com.ralredor.tvlive.voice.callback.VoiceCallback;
import com.ralredor.tvlive.voice.callback.VoiceParamsProvider;
import com.ralredor.tvlive.voice.engine.VoiceEngine;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.ui.activity.RadioPlayActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import embed.bundle.core.AssetReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceParserHelper {
    /**
     * Created eagerly, but clear() sets it to null, so getInstance() then builds a fresh helper
     * with empty dictionaries.
     */
    private static VoiceParserHelper instance = new VoiceParserHelper();
    private static String LOG_TAG = "VoiceParserHelper:";

    /**
     * Checked in this order by extractContent, and the first word whose split yields a non-empty
     * part decides the keyword.
     */
    private String[] playWords = {"打开", "播放", "看", "找", "听", "频道", "想"};
    private String[] searchWords = {"搜索", "搜", "查找"};
    /**
     * "换台" is also in channelUpWords, but parseVoiceIntent tests this list first, so that phrase
     * always resolves to channelDown.
     */
    private String[] channelDownWords = {"切台", "换一个频道", "下一个台", "换台", "下一个", "下一个频道", "换频道", "切频道", "换一个台"};
    private String[] channelUpWords = {"上一个", "上一个频道", "前面一个台", "换台", "前一个频道", "前一个台"};
    private String[] volumeUpWords = {"声音调大", "调大音量", "调大", "调高"};
    private String[] volumeDownWords = {"声音调小", "调低音量", "调小", "调低"};
    /**
     * Used only when no more specific phrase matched: text with "声音" or "音量" becomes voiceUp if it
     * holds a bigWords entry, otherwise voiceDown.
     */
    private String[] volumeWords = {"声音", "音量"};
    private String[] bigWords = {"大", "高"};

    /**
     * If any action was found and the text holds one of these, the action is replaced by voiceToN,
     * channel actions included.
     */
    private String[] toWords = {"到", "成", "至"};
    private String[] muteWords = {"静音", "关闭声音", "关闭"};

    /**
     * Replaced only when init receives a non-null Handler, so start3's implicit init(activity,
     * null) reuses whatever callback was set before, possibly null.
     */
    private VoiceCallback voiceCallback = null;
    private VoiceEngine voiceEngine = null;
    private VoiceParamsProvider paramsProvider = null;
    private VoiceDeviceInfo deviceInfo = null;

    /**
     * remoteDicts, aliasToChannelId and filterWords are filled by initLocalData's background
     * thread, so lookups made before it finishes see empty data.
     */
    private List<RemoteDict> remoteDicts = new ArrayList<>();
    private Map<String, String> aliasToChannelId = new HashMap<>();
    private String[] filterWords = null;
    /**
     * Set by start3; getContext returns it only while it is not finishing and otherwise falls back
     * to the application context.
     */
    private Activity activity = null;

    private VoiceParserHelper() {

    }

    /**
     * 解析JSON.array
     */
    private String[] parseJsonArray(String jsonArr) {
        // Returns null for empty input, an empty array or unparsable JSON, so callers must check
        // for null; for example ["a","b"] gives {"a","b"}.
        if (TextUtils.isEmpty(jsonArr)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(jsonArr);
            int length = array.length();
            if (length > 0) {
                String[] data = new String[length];
                for (int i = 0; i < length; i++) {
                    data[i] = array.getString(i);
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Context getContext() {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return GlobalApplication.getAppInstance();
    }

    /**
     * The lock only guards recreation after clear() has nulled the instance.
     */
    public static VoiceParserHelper getInstance() {
        synchronized (VoiceParserHelper.class) {
            if (instance == null) {
                instance = new VoiceParserHelper();
            }
        }
        return instance;
    }

    public void setDeviceInfo(VoiceDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Recreates the engine via init if it or the params provider is missing, then records the
     * activity for later page launches before starting.
     */
    public void start3(Activity activity) {
        if (voiceEngine == null || paramsProvider == null) {
            init(activity, null);
        }
        this.activity = activity;
        LogUtil.info(LOG_TAG, "start:" + activity.getClass().getName());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Map params = paramsProvider.buildParams(sharedPreferences);
        LogUtil.info(LOG_TAG, "设置的start输入参数：" + params);
        if (voiceEngine != null) {
            voiceEngine.start(params);
        }
    }

    public void stop() {
        if (voiceEngine != null) {
            voiceEngine.stop();
        }
    }

    /**
     * 提取关键词
     */
    public String[] extractContent(VoiceBean voiceBean) {
        // Returns {keyword, full text}. Each play word splits the text and takes the piece after
        // it, or the only piece when the word ends the text: "我想看湖南卫视" splits on "看" into
        // ["我想","湖南卫视"], giving "湖南卫视"; "湖南卫视频道" splits on "频道" into ["湖南卫视"]. With no match the
        // keyword is the whole text. TrackFix.dict_extend may supply a replacement result of two
        // or more entries, and any exception it throws is ignored.
        String content = voiceBean.getContent();
        String realText = voiceBean.getContent();
        String[] retCountry = new String[2];
        for (String word : playWords) {
            if (voiceBean.getContent().contains(word)) {
                String[] datas = voiceBean.getContent().split(word);
                if (datas != null && datas.length > 0) {
                    String part;
                    if (datas.length == 1) {
                        part = datas[0];
                    } else {
                        part = datas[1];
                    }
                    if (!TextUtils.isEmpty(part)) {
                        content = part;
                        break;
                    }
                }
            }
        }
        try {
            if (TrackFix.getInstance() != null) {
                String[] newContent = TrackFix.getInstance().dict_extend(content, realText);
                if (newContent != null && newContent.length > 1) {
                    return newContent;
                }
            }
        } catch (Exception e) {
        }
        retCountry[0] = content;
        retCountry[1] = realText;
        return retCountry;
    }

    /**
     * A null entity does nothing. Radio entries open RadioPlayActivity with the radio data, and
     * other channels go to the play activity with a source label: "遥控TAB" for type 0, "遥控-悬浮窗" for
     * any other type.
     */
    public void playChannel(String from, ChannelEntity channelEntity, int type) {
        if (channelEntity != null) {
            Context cxt = getContext();
            if (channelEntity.isRadio()) {
                Intent intent = new Intent(cxt, RadioPlayActivity.class);
                intent.putExtra("radio_data", channelEntity.radioData);
                intent.putExtra("fromVoice", true);
                IntentHelper.goPageClearTop(cxt, intent);
            } else {
                IntentHelper.goPlayActivityReal(cxt, channelEntity, type == 0 ? "遥控TAB" : "遥控-悬浮窗");
            }
        }
    }

    public void cancel() {
        if (voiceEngine != null) {
            voiceEngine.cancel();
        }
    }

    /**
     * Tries the candidates in a fixed order and returns the first channel found, or null, with
     * exceptions logged.
     */
    public ChannelEntity findChannelByDicts(String content, String content2) {
        try {
            LogUtil.info(LOG_TAG, "findChannelByDicts text:" + content + " key:" + content2);
            String temp = "";
            // A key like "cctv5" without a dash becomes "CCTV5", then "CCTV-5", and is first
            // queried directly as a channel id; if that fails, both content and content2 take the
            // normalized value for the alias lookups below.
            if (!TextUtils.isEmpty(content2) && content2.toLowerCase().startsWith("cctv") && !content2.contains("-")) {
                content = content2.toUpperCase().replace("CCTV", "CCTV-");
                ChannelEntity chInfo = queryChannel(content);
                if (chInfo != null) {
                    return chInfo;
                }
                content2 = content;
                temp = content2;
            }
            // An alias maps to a channel id, which must still exist in the channel database,
            // otherwise the next candidate is tried.
            if (!TextUtils.isEmpty(aliasToChannelId.get(content)) && aliasToChannelId.containsKey(content)) {
                ChannelEntity chEntity = queryChannel(aliasToChannelId.get(content));
                if (chEntity != null) {
                    return chEntity;
                }
            }
            if (!TextUtils.isEmpty(aliasToChannelId.get(content2)) && aliasToChannelId.containsKey(content2)) {
                ChannelEntity chEntity = queryChannel(aliasToChannelId.get(content2));
                if (chEntity != null) {
                    return chEntity;
                }
            }
            if (!TextUtils.isEmpty(aliasToChannelId.get(temp)) && aliasToChannelId.containsKey(temp)) {
                ChannelEntity chEntity = queryChannel(aliasToChannelId.get(content2));
                if (chEntity != null) {
                    return chEntity;
                }
            }
        } catch (Exception e) {
            LogUtil.info(LOG_TAG, "findChannelByDicts fail:" + Log.getStackTraceString(e));
        }
        return null;
    }

    public VoiceDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String[] getFilterWords() {
        return filterWords;
    }

    /**
     * Runs only when aliases or page dictionaries are still empty, and does its loading off the
     * calling thread.
     */
    public void initLocalData() {
        //加载本地的数据
        if (aliasToChannelId.isEmpty() || remoteDicts == null || remoteDicts.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Aliases load in two passes: every non-empty alias in each asset entry
                        // maps to that entry's channel id, then each key of the "voice_dict"
                        // copywriting object is a channel id whose listed words become aliases.
                        // Later puts overwrite earlier ones, so copywriting aliases win over asset
                        // aliases for the same word.
                        if (aliasToChannelId == null || aliasToChannelId.isEmpty()) {
                            String text = AssetReader.readAssetText(GlobalApplication.appContext, "voice/dicts.json");
                            if (!TextUtils.isEmpty(text)) {
                                JSONArray array = new JSONArray(text);
                                int length = array.length();
                                for (int i = 0; i < length; i++) {
                                    VoiceDictToChannel voiceDict = GsonUtil.getInstance()
                                            .fromJson(array.getString(i), VoiceDictToChannel.class);
                                    String[] aliasDatas = voiceDict.getAliasData();
                                    if (aliasDatas != null && aliasDatas.length > 0) {
                                        for (String str : aliasDatas) {
                                            if (!TextUtils.isEmpty(str)) {
                                                aliasToChannelId.put(str, voiceDict.getChId());
                                            }
                                        }
                                    }
                                }
                            }

                            text = CopyWritingManager.getInstance().getActionString("voice_dict", false);
                            if (!TextUtils.isEmpty(text)) {
                                JSONObject jsonObject = new JSONObject(text);
                                Iterator<String> it = jsonObject.keys();
                                String key = null;
                                while (it.hasNext()) {
                                    key = it.next();
                                    String value = jsonObject.getString(key);
                                    //过滤的词
                                    if (TextUtils.equals(key, "filter_words")) {
                                        filterWords = parseJsonArray(value);
                                        continue;
                                    }
                                    String[] voices = parseJsonArray(value);
                                    if (voices != null && voices.length > 0) {
                                        for (String v : voices) {
                                            if (!TextUtils.isEmpty(v)) {
                                                aliasToChannelId.put(v, key);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Shares the same try block as the alias load, so an exception while
                        // loading aliases also skips loading the page dictionaries.
                        if (remoteDicts == null || remoteDicts.isEmpty()) {
                            String voiceText = AssetReader.readAssetText(GlobalApplication.appContext, "voice/voice_config.json");
                            if (!TextUtils.isEmpty(voiceText)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<RemoteDict>>() {
                                }.getType();
                                remoteDicts = gson.fromJson(voiceText, type);
                            }
                        }
                        LogUtil.info(LOG_TAG, "initLocalData..OK!" + aliasToChannelId.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * A null activity leaves all state unchanged. Any previous engine is released before the new
     * one is created.
     */
    public void init(Activity activity, Handler handler) {
        if (activity == null) {
            return;
        }
        VoiceEnvironment.init(activity);
        if (handler != null) {
            this.voiceCallback = new HandlerVoiceCallback(handler);
        }
        if (voiceEngine != null) {
            voiceEngine.release();
        }
        voiceEngine = new VoiceEngine(activity, voiceCallback);
        paramsProvider = new VoiceParamsProvider();
        paramsProvider.init(activity);
    }

    /**
     * False until setDeviceInfo supplies info.
     */
    public boolean isRemoteDevice() {
        //所有除手机外的设备都支持
        return (deviceInfo != null && !deviceInfo.isPhone());
    }

    /**
     * 创建action
     */
    public boolean openPage(String path, String params) {
        // Returns true once a launch, event or permission request is issued and false on any
        // exception, such as an unknown class name or a non-numeric tab index.
        try {
            Context ctx = getContext();
            Intent mIntent = new Intent();
            Class cls = null;
            HomeIndexEntity indexEntity = null;
            // "home_2" splits into ["", "2"], giving tab index 2 and top index -1; the indices
            // reach HomeActivity through the sticky event posted after launch.
            if (path.startsWith("home_")) {
                String[] arrays = path.split("home_");
                cls = HomeActivity.class;
                int tabIndex = -1;
                int topIndex = -1;
                if (arrays.length == 2) {
                    tabIndex = Integer.valueOf(arrays[1]);
                }
                if (arrays.length == 3) {
                    topIndex = Integer.valueOf(arrays[2]);
                }
                indexEntity = new HomeIndexEntity();
                indexEntity.setTabIndex(tabIndex);
                indexEntity.setTopIndex(topIndex);
            } else {
                // Any other path must be a fully qualified activity class name.
                cls = Class.forName(path);
            }
            mIntent.setClass(ctx, cls);
            // On HomeActivity only an event is posted. On another BaseActivity a camera permission
            // callback is registered first, and the scanner opens at once if permission is already
            // held or later when the result arrives with the camera request code; true is returned
            // either way. Other activities fall through to a normal launch.
            if (cls.getName().equals(QrScanActivity.class.getName())) {
                if (activity != null && activity.getClass().getName().equals(HomeActivity.class.getName())) {
                    EventBus.getDefault().post(new QrScanRequestEvent());
                    return true;
                } else if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setCallPermission(new PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean granted, int code, int requestCode) {
                            //相机权限
                            if (granted && requestCode == VoiceFloatManager.cameraRequestCode) {
                                Intent intent = new Intent();
                                intent.setClass(ctx, QrScanActivity.class);
                                IntentHelper.goPageClearTop(ctx, intent);
                            }
                        }
                    });
                    if (VoiceFloatManager.getInstance().checkCameraPermission(activity)) {
                        Intent intent = new Intent();
                        intent.setClass(ctx, QrScanActivity.class);
                        IntentHelper.goPageClearTop(ctx, intent);
                    }
                    return true;
                }
            }


            //设置params参数
            try {
                // Parses "a=1&b=2" into string extras a="1" and b="2"; pairs without a value are
                // skipped, and "a=b=c" keeps only "b". Parsing errors are ignored and the page
                // still opens.
                if (!TextUtils.isEmpty(params)) {
                    String[] arrays = params.split("&");
                    for (String str : arrays) {
                        if (!TextUtils.isEmpty(str)) {
                            String[] paramsArray = str.split("=");
                            if (paramsArray != null && paramsArray.length > 1) {
                                mIntent.putExtra(paramsArray[0], String.valueOf(paramsArray[1]));
                                LogUtil.info(LOG_TAG, paramsArray[0] + "=" + paramsArray[1]);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            IntentHelper.goPageClearTop(ctx, mIntent);
            if (indexEntity != null) {
                // Posted sticky so the home page can read the indices even if it subscribes after
                // this call.
                EventBus.getDefault().postSticky(indexEntity);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns the text after the first search word that splits into at least two pieces, or ""
     * (never null). "搜索" precedes "搜" so that "搜索周杰伦" yields "周杰伦" rather than "索周杰伦".
     */
    private String extractSearchWord(String text) {
        for (String word : searchWords) {
            if (text.contains(word)) {
                String[] temp = text.split(word);
                if (temp != null && temp.length > 1) {
                    return temp[1];
                }
            }
        }
        return "";
    }

    /**
     * Returns the first dictionary with any child word contained in the text, or null if none
     * matches or the list is missing.
     */
    private RemoteDict findDictByText(String text) {
        try {
            for (RemoteDict rd : remoteDicts) {
                if (containsAny(rd.getChilds(), text)) {
                    return rd;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns {action, number}, where either slot may be null. '%' is removed first, then fixed
     * priority applies: channel down, channel up, volume down, volume up, mute, generic volume.
     * For "音量调到50%", only "音量" matches, giving voiceDown, which "到" turns into voiceToN, and slot
     * 1 holds whatever Utils.getNumStr extracted, if non-empty. TrackFix may rewrite the result;
     * on an exception the array built so far is returned.
     */
    private String[] parseVoiceIntent(String text) {
        String[] intentDatas = new String[2];
        try {
            text = text.replaceAll("%", "");
            String params = Utils.getNumStr(text);
            boolean isContainsNum = false;
            if (!TextUtils.isEmpty(params)) {
                isContainsNum = true;
            }
            String action = "";
            if (containsAny(channelDownWords, text)) {
                action = "channelDown";
            } else if (containsAny(channelUpWords, text)) {
                action = "channelUp";
            } else if (containsAny(volumeDownWords, text)) {
                if (isContainsNum) {
                    action = "voiceDownN";
                } else {
                    action = "voiceDown";
                }
            } else if (containsAny(volumeUpWords, text)) {
                if (isContainsNum) {
                    action = "voiceUpN";
                } else {
                    action = "voiceUp";
                }
            } else if (containsAny(muteWords, text)) {
                action = "mute";
            } else if (containsAny(volumeWords, text)) {

                if (!containsAny(bigWords, text)) {
                    action = "voiceDown";
                } else {
                    action = "voiceUp";
                }
            }
            if (!TextUtils.isEmpty(action)) {
                if (containsAny(toWords, text)) {
                    action = "voiceToN";
                }
                intentDatas[0] = action;
                // Only volume actions carry the number; channel and mute actions leave slot 1
                // null.
                if (action.startsWith("voice")) {
                    if (!TextUtils.isEmpty(params)) {
                        intentDatas[1] = params;
                    }
                }
            }
            if (TrackFix.getInstance() != null) {
                intentDatas = TrackFix.getInstance().filterVoiceIntent(intentDatas, text);
            }
        } catch (Exception e) {

        }
        return intentDatas;
    }

    /**
     * Substring match: true if the text contains any entry; empty text or a null or empty list
     * gives false.
     */
    private boolean containsAny(String[] srcString, String text) {
        if (!TextUtils.isEmpty(text) && srcString != null && srcString.length != 0) {
            for (String str : srcString) {
                if (text.contains(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks the value up as a channel id in the channel database; empty input skips the query and
     * returns null.
     */
    private ChannelEntity queryChannel(String content2) {
        if (TextUtils.isEmpty(content2)) {
            return null;
        }
        return ChannelInfoDao.getInstance(GlobalApplication.appContext).queryChannelByChannelId(content2);
    }

    /**
     * 创建指令
     *
     * @param content 语音的原始内容
     */
    public VoiceResultAction buildVoiceResult(String content) {
        // All three analyses run on the same raw text and do not depend on each other; TrackFix
        // may rewrite or replace the combined result.
        VoiceResultAction voiceResultAction = new VoiceResultAction();
        String searchData = null;
        //搜索类型
        searchData = extractSearchWord(content);
        //本地页面
        RemoteDict rdict = findDictByText(content);
        //意图分析
        String[] intentDatas = parseVoiceIntent(content);
        voiceResultAction.setIsSearchWord(searchData);
        if (rdict != null) {
            voiceResultAction.setLocalPage(rdict.action_page);
            voiceResultAction.setLocalPage_Params(rdict.params);
        }
        voiceResultAction.setTv_intent_params(intentDatas);
        if (TrackFix.getInstance() != null) {
            return TrackFix.getInstance().filterVoiceAction(voiceResultAction);
        }
        return voiceResultAction;
    }

    /***
     * 销毁对象
     */
    public void release() {
        if (voiceEngine != null) {
            voiceEngine.release();
        }
    }

    public void clear() {
        if (aliasToChannelId != null) {
            aliasToChannelId.clear();
        }
        if (remoteDicts != null) {
            remoteDicts.clear();
        }
        // Callers still holding the old instance keep using it with emptied dictionaries, while
        // getInstance() returns a new one.
        instance = null;
    }

}
