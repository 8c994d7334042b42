/*
 * Decides whether a channel may use a timed ultra-clear trial and keeps the counters for it. init
 * reloads today's per-type use counts from preferences. While no config is held, it also fetches
 * the trial config and splits its two comma-separated channel lists. getConfigModel picks a
 * channel's config and stamps it with the channel's recorded consumption, and
 * isUseUltraClearTrialLogic checks that model against the daily limits. saveUseTime records
 * consumption per channel in memory; when a channel reaches 10, it calls setUse, which raises and
 * persists the day's count for that type.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.TrialConfigModel;
import com.ralredor.tvlive.entity.resp.TrialConfigResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class VideoUltraClearTrialManager {
    public static final String TAG = "VideoUltraClearTrialManager";
    private static VideoUltraClearTrialManager videoUltraClearTrialManager;
    /**
     * Trials counted today for type 1 and for the other types. getConfig restores them from
     * preferences and setUse raises them.
     */
    private int type1UseTimes;
    private int type0UseTimes;
    /**
     * Channel ids from the isNotEndImmediately and isEndImmediately configs, filled when the first
     * successful fetch arrives.
     */
    private ArrayList<String> simpleList = new ArrayList<>();
    private ArrayList<String> ultraList = new ArrayList<>();
    private TrialConfigResponse mTrialConfigResponse;
    /**
     * Last consumption value reported for each channel id. It is kept only in memory, so it starts
     * empty in each process.
     */
    private HashMap<String, Long> mUseRecordMap = new HashMap<>();
    private boolean trialUsing;
    private String currentChannel;

    private VideoUltraClearTrialManager() {
    }

    public static VideoUltraClearTrialManager getInstance() {
        if (videoUltraClearTrialManager == null) {
            synchronized (VideoUltraClearTrialManager.class) {
                if (videoUltraClearTrialManager == null) {
                    videoUltraClearTrialManager = new VideoUltraClearTrialManager();
                }
            }
        }
        return videoUltraClearTrialManager;
    }

    public void init() {
        getConfig();
    }

    private void getConfig() {
        // Keys end with the server date, so on a new day no entry exists yet and the count
        // restarts at 0. The value -1 marks a missing key.
        String currentDateStr = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        int type1Value = PreferenceStore.getInstance().getInt("channel_play_use_ultra_clear_record1" + currentDateStr, -1);
        int type0Value = PreferenceStore.getInstance().getInt("channel_play_use_ultra_clear_record0" + currentDateStr, -1);
        type0UseTimes = type0Value < 0 ? 0 : type0Value;
        type1UseTimes = type1Value < 0 ? 0 : type1Value;
        LogUtil.debug(TAG, "history type0UseTimes=" + type0UseTimes + ",type1UseTimes=" + type1UseTimes);
        // The config is fetched only while no response is held. A failure or null response leaves
        // it null, so a later init tries again; the counts are reread on every call.
        if (mTrialConfigResponse == null) {
            HttpRequestHelper.request(ApiService.getInstance().getTrialConfig(), new HttpCallback<TrialConfigResponse>() {
                @Override
                public void onSuccess(TrialConfigResponse res) {
                    if (res == null) {
                        return;
                    }
                    mTrialConfigResponse = res;
                    if (res.getIsNotEndImmediately() != null && !TextUtils.isEmpty(res.getIsNotEndImmediately().getChannels())) {
                        // Ids are split on commas without trimming, so " 5" and "5" are different
                        // channels.
                        simpleList.addAll(Arrays.asList(res.getIsNotEndImmediately().getChannels().split(",")));
                    }
                    if (res.getIsEndImmediately() != null && !TextUtils.isEmpty(res.getIsEndImmediately().getChannels())) {
                        ultraList.addAll(Arrays.asList(res.getIsEndImmediately().getChannels().split(",")));
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    public TrialConfigModel getConfigModel(String channelId) {
        TrialConfigModel trialConfigModel = null;
        if (mTrialConfigResponse == null) {
            return null;
        }
        // Both branches return the model objects held in the response and overwrite their useTime
        // and channel id, so a model returned earlier changes too. A channel in both lists gets
        // the isEndImmediately model, because that check runs second.
        if (simpleList.contains(channelId)) {
            trialConfigModel = mTrialConfigResponse.getIsNotEndImmediately();
            Long useTimeValue = mUseRecordMap.get(channelId);
            if (useTimeValue == null || useTimeValue < 0) {
                trialConfigModel.setUseTime(0);
            } else {
                trialConfigModel.setUseTime(useTimeValue);
            }
        }
        if (ultraList.contains(channelId) && mTrialConfigResponse.getIsEndImmediately() != null) {
            trialConfigModel = mTrialConfigResponse.getIsEndImmediately();
            // Type 1 is forced on the isEndImmediately model. The other model keeps the type the
            // server sent.
            trialConfigModel.setType(1);
            Long useTimeValue = mUseRecordMap.get(channelId);
            if (useTimeValue == null || useTimeValue < 0) {
                trialConfigModel.setUseTime(0);
            } else {
                trialConfigModel.setUseTime(useTimeValue);
            }
        }
        if (trialConfigModel != null) {
            trialConfigModel.setCurChannelId(channelId);
        }
        return trialConfigModel;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    /**
     * 当前频道消耗
     *
     * @param channelId
     * @param consume
     */
    public void saveUseTime(String channelId, long consume) {
        // Reaching exactly 10 counts as one trial use. setUse runs when the channel has no record
        // or a record other than 10, so the reports 3, 7, 10, 10 call it only on the first 10.
        if (consume == 10) {
            if (!mUseRecordMap.containsKey(channelId) || mUseRecordMap.get(channelId) != 10) {
                setUse(channelId);
            }
        }
        mUseRecordMap.put(channelId, consume);
    }

    public boolean isUse(String channelId) {
        if (channelId != null && channelId.equals(getCurrentChannel())) {
            return false;//试用期间返回false
        }
        // For any channel other than the current one, it counts as used once its recorded
        // consumption is 10 or more.
        if (mUseRecordMap.containsKey(channelId) && mUseRecordMap.get(channelId) >= 10) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUseUltraClearTrialLogic(TrialConfigModel trialConfigModel) {
        // Checks run in this order and the first failing one returns false: ad-enabled user,
        // missing config or model, channel already used, no time left, then the daily limit.
        if (LoginUserManager.getInstance().isAdEnabled()) {
            return false;
        }
        if (mTrialConfigResponse == null || trialConfigModel == null) {
            return false;
        }
        if (this.isUse(trialConfigModel.getCurChannelId())) {
            return false;
        }

        // Remaining time is trialTime minus useTime. For example, trialTime 10 with useTime 4
        // leaves 6 and passes; useTime 10 leaves 0 and fails.
        if (trialConfigModel.getTrialTime() <= 0 || trialConfigModel.getTrialTime() - trialConfigModel.getUseTime() <= 0) {
            return false;
        }

        // The day's count for the model's type must still be below its times limit. A type other
        // than 0 or 1 never passes.
        if (trialConfigModel.getType() == 1 && type1UseTimes < trialConfigModel.getTimes()) {
            return true;
        }

        if (trialConfigModel.getType() == 0 && type0UseTimes < trialConfigModel.getTimes()) {
            return true;
        }

        return false;
    }

    /**
     * 设置已使用
     *
     * @param channelId
     */
    public void setUse(String channelId) {
        // The type comes from getConfigModel. A channel missing from both lists, or any call
        // before the config arrives, changes nothing.
        TrialConfigModel trialConfigModel = getConfigModel(channelId);
        if (trialConfigModel == null) {
            return;
        }
        String currentDateStr = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        if (trialConfigModel.getType() == 1) {
            type1UseTimes += 1;
            // Stores the incremented count under a per-day key built from the model's type and
            // today's server date, the same pattern getConfig reads.
            PreferenceStore.getInstance().setIntFlag("channel_play_use_ultra_clear_record" + trialConfigModel.getType() + currentDateStr, type1UseTimes);
        } else {
            type0UseTimes += 1;
            PreferenceStore.getInstance().setIntFlag("channel_play_use_ultra_clear_record" + trialConfigModel.getType() + currentDateStr, type0UseTimes);
        }
        LogUtil.debug(TAG, "setUse type0UseTimes=" + type0UseTimes + ",type1UseTimes=" + type1UseTimes);
    }

    public boolean isTrialUsing() {
        return trialUsing;
    }

    public void setTrialUsing(boolean trialUsing) {
        this.trialUsing = trialUsing;
    }
}
