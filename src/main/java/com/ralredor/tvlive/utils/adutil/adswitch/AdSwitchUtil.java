/*
 * Holds the ad switch configuration parsed from a server JSON reply and answers per-slot questions
 * about it through one lazily created instance. initConfig fills the global switch and the slot
 * config list; getThirdType, getAdShowType and getData then look a slot up by its position string,
 * the first two through a shared position-to-config map that initConfig resets. Two getters
 * persist a getThirdType result in PreferenceStore until resetCacheAdConfigCache removes those
 * keys. judgeShowAd is a standalone static choice between two ad sources.
 */
package com.ralredor.tvlive.utils.adutil.adswitch;

import android.text.TextUtils;

import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSwitchUtil {
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AdSwitchUtil mUtil;

    private AdSwitchUtil() {
    }

    public static AdSwitchUtil getInstance() {
        if (mUtil == null) {
            synchronized (AdSwitchUtil.class) {
                if (mUtil == null) {
                    mUtil = new AdSwitchUtil();
                }
            }
        }
        return mUtil;
    }

    /**
     * Null until initConfig parses one; getGlobalState treats null as switched on, while
     * getFullRewardVideoState treats it as off.
     */
    private AdGlobalSwitch globalConfig;
    private List<AdSwitchConfig> adConfigs = new ArrayList<>();
    /**
     * Lazily built index by position, set back to null by initConfig so it is rebuilt from the new
     * list.
     */
    private Map<String, AdSwitchConfig> adDataMaps;

    public boolean getGlobalState() {
        return globalConfig == null ? true : globalConfig.getGlobalSwitch();
    }

    public AdGlobalSwitch getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(AdGlobalSwitch globalConfig) {
        this.globalConfig = globalConfig;
    }

    public List<AdSwitchConfig> getAdConfigs() {
        return adConfigs;
    }

    public void setAdConfigs(List<AdSwitchConfig> adConfigs) {
        this.adConfigs = adConfigs;
    }

    /**
     * Returns 0 when the global switch is off, -1 when there are no configs or none matches,
     * otherwise whatever AdStateUtil derives from the slot's real third-party proportions.
     */
    public int getThirdType(String adPosition){
        if(!getGlobalState()){
            return 0;
        }

        if(adConfigs == null || adConfigs.isEmpty()){
            return -1;
        }

        if(adDataMaps == null){
            adDataMaps = new HashMap<>();
        }

        AdSwitchConfig data = null;
        if(adDataMaps.containsKey(adPosition)){
            data = adDataMaps.get(adPosition);
        }
        // On a map miss the whole list is scanned and every config indexed; a position with no
        // config is never stored, so each query for it rescans.
        if(data == null){
            for (AdSwitchConfig adConfig : adConfigs) {
                if(TextUtils.equals(adPosition,adConfig.getAdPosition())){
                    data = adConfig;
                }
                adDataMaps.put(adConfig.getAdPosition(),adConfig);
            }
        }

        if(data == null){
            return -1;
        }
        int[] realThirdProp = data.getRealThirdProp();
        return AdStateUtil.getInstance().getThirdConfig(adPosition, realThirdProp);
    }

    /**
     * Same lookup as getThirdType, but every failure, including no match, yields 0 rather than -1.
     */
    public int getAdShowType(String adPosition){
        if(!getGlobalState()){
            return 0;
        }
        if(adConfigs == null || adConfigs.isEmpty()){
            return 0;
        }

        if(adDataMaps == null){
            adDataMaps = new HashMap<>();
        }

        AdSwitchConfig data = null;
        if(adDataMaps.containsKey(adPosition)){
            data = adDataMaps.get(adPosition);
        }
        if(data == null){
            for (AdSwitchConfig adConfig : adConfigs) {
                if(TextUtils.equals(adPosition,adConfig.getAdPosition())){
                    data = adConfig;
                }
                adDataMaps.put(adConfig.getAdPosition(),adConfig);
            }
        }

        return data == null ? 0 : data.getAdType();
    }

    /**
     * Plain scan without the map, returning the first matching config or null.
     */
    public AdSwitchConfig getData(String adPosition){
        if(!getGlobalState()){
            return null;
        }
        if(adConfigs == null || adConfigs.isEmpty()){
            return null;
        }
        for (AdSwitchConfig adConfig : adConfigs) {
            if(TextUtils.equals(adPosition,adConfig.getAdPosition())){
                return adConfig;
            }
        }

        return null;
    }

    public boolean getFullRewardVideoState(){
        if(globalConfig == null){
            return false;
        }
        return globalConfig.getFullSwitch();
    }

    private static final String feed = "金币领取成功弹窗、提现页底部、提现结果弹窗、全部任务未完成已完成 ----- 走路领取金币弹窗、走路底部、睡觉金币领取成功弹窗、瓜分底部、瓜分弹窗、游戏时长任务弹窗";
    private static final String reward = "0：落地页，1：签到成功按钮，2：睡觉领金币。3：走路。4：任务列表。5：瓜分。6：提现按钮。7：签到双倍按钮。8：签到点击弹窗。9：赚赚金币领取再领999。10: 全部任务未完成  11:全部任务已完成 12:选择明日签到奖励。13:新人福利";
    /**
     * Expects errCode plus data holding globalConfig and an adConfigs array whose items are read
     * as JSON text and parsed with Gson. A non-zero errCode or missing data keeps the previous
     * configuration. Exceptions are only printed, so a failure partway through the array leaves
     * the list cleared and partly refilled.
     */
    public void initConfig(String jsonVal){
        if(TextUtils.isEmpty(jsonVal)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonVal);
            int errCode = jsonObject.getInt("errCode");
            if(errCode != 0 || !jsonObject.has("data")){
                return;
            }

            JSONObject data = jsonObject.getJSONObject("data");

            String globalConf = data.getString("globalConfig");
            AdGlobalSwitch adGlobalSwitch = GsonUtil.getInstance().fromJson(globalConf, AdGlobalSwitch.class);
            this.globalConfig = adGlobalSwitch;
            JSONArray config = data.getJSONArray("adConfigs");
            adConfigs.clear();
            // Dropping the map keeps lookups from returning configs of the earlier list.
            adDataMaps = null;
            for (int i = 0; i < config.length(); i++) {
                String adConf = config.getString(i);
                if(TextUtils.isEmpty(adConf)){
                    continue;
                }
                AdSwitchConfig adSwitchConfig = GsonUtil.getInstance().fromJson(adConf, AdSwitchConfig.class);
                // The interaction slot's raw text is written to the Prp_interaction preference
                // only when it differs from the stored value.
                if(TextUtils.equals(adSwitchConfig.getAdPosition(), AdSwitchSite.Site_Interaction) && !TextUtils.equals(PreferenceStore.getInstance().getStringOr("Prp_interaction", ""),adConf)){
                    PreferenceStore.getInstance().setStringValue("Prp_interaction",adConf);
                }
                adConfigs.add(adSwitchConfig);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A stored -1 reads as not set, so when getThirdType finds no config the -1 is saved yet the
     * lookup reruns next call; other results, such as 0 with the global switch off, stick until
     * resetCacheAdConfigCache.
     */
    public int getChannelListAdConfig() {
        //结果缓存到本地
        int adType = PreferenceStore.getInstance().getInt("KEY_CHANNEL_LIST_AD_CONFIG", -1);
        if (adType == -1) {
            //尚未设置
            adType = getThirdType("ysxxl-pdz");
            PreferenceStore.getInstance().setIntFlag("KEY_CHANNEL_LIST_AD_CONFIG", adType);
        }
        return adType;
    }

    /**
     * Same persisted caching as getChannelListAdConfig, under its own key for the player-pause
     * slot.
     */
    public int getVideoPauseAdConfig() {
        //结果缓存到本地
        int adType = PreferenceStore.getInstance().getInt("KEY_VIDEO_PAUSE_AD_CONFIG", -1);
        if (adType == -1) {
            //尚未设置
            adType = getThirdType("ysxxl-bfzt");
            PreferenceStore.getInstance().setIntFlag("KEY_VIDEO_PAUSE_AD_CONFIG", adType);
        }
        return adType;
    }

    // 两个上限都不大于0时返回-1，否则返回0或1
    public static int judgeShowAd(int limitA, int limitB, int showA, int showB) {
        boolean showAd = limitA > 0;
        boolean showBd = limitB > 0;
        if (!showAd && !showBd) {
            return -1;
        }
        if (showA == 0 && showB == 0) {
            if (!showAd) {
                return 1;
            }
            if (!showBd) {
                return 0;
            }

            return Utils.getRandom(2);
        }

        if (showA >= limitA && showBd) {
            return 1;
        }
        if (showB >= limitB && showAd) {
            return 0;
        }
        if (showA > 0) {
            return 0;
        }
        if (showB > 0) {
            return 1;
        }
        return Utils.getRandom(2);
    }

    /**
     * Removing both keys makes each getter recompute from the current configuration on its next
     * call; store errors are ignored.
     */
    public void resetCacheAdConfigCache() {
        try {
            PreferenceStore.getInstance().removeKey("KEY_CHANNEL_LIST_AD_CONFIG");
            PreferenceStore.getInstance().removeKey("KEY_VIDEO_PAUSE_AD_CONFIG");
        } catch (Throwable e) {
        }
    }
}
