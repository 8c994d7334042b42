/*
 * Decides when a viewer who is not logged in must share a channel to keep watching, based on how
 * much trial time that channel has used today. Each channel's PlayUnlockRecord (trial time,
 * unlocked flag, shown flag) lives in an in-memory map. The map is written as JSON to
 * PreferenceStore under a key holding today's server date, so records reset each day. getConfig
 * restores today's records, then replaces the trial length, daily prompt limit and tracked channel
 * list with values from the server. Until that arrives the channel list is empty and no records
 * are created. addPlayTime, addShowCount and setShareUnlocked persist the whole map after each
 * change.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;

import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.entity.PlayUnlockRecord;
import com.ralredor.tvlive.entity.resp.ChannelShareUnlockResponse;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.AesCrypto;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.m4.DeviceIdUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoHintManager {
    private static VideoHintManager videoHintManager;
    private final String TAG=VideoHintManager.class.getSimpleName();
    //最大展示分享解锁的次数
    private int shareUnlockMaxCount=1000;
    //已展示次数
    private int showShareUnlockCount=0;
    //默认分享解锁时间
    private int shareUnlockTime =1800;
    //纪录时间间隔
    private int recordInterval=1;

    /**
     * Channels that may get records; filled only from the server config.
     */
    private ArrayList<String> channelList=new ArrayList<>();
    /**
     * Channel code to its record for the current day; this map is what gets persisted.
     */
    private HashMap<String , PlayUnlockRecord> map=new HashMap<>();
    private VideoHintManager(){

    }
    public static VideoHintManager getInstance(){
        if(videoHintManager==null){
            synchronized (VideoHintManager.class){
                if(videoHintManager==null){
                    videoHintManager=new VideoHintManager();
                }
            }
        }
        return videoHintManager;
    }
    /**
     * Sends the unlocked channel code and device id as AES-ECB encrypted JSON with a timestamp in
     * seconds. If encryption fails, nothing is sent.
     */
    private void report(String code){
        JSONObject param = new JSONObject();
        try {
            param.put("method", "channelShareUnlock");
            param.put("data", "code=" + code + "&hdDeviceid=" + DeviceIdUtils.getUniqueId());
            param.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestJson = null;
        try {
            requestJson = AesCrypto.encryptAesEcb(param.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (requestJson != null) {
            HttpRequestHelper.requestRaw(ApiService.getInstance().reportChannelShareUnlock(requestJson), null);
        }

    }
    /**
     * Local data loads first so the recount in localDataTranslateToNew sees today's stored
     * records. A failed config request keeps the local values and an empty channel list.
     */
    public void getConfig(){
        localData();
        HttpRequestHelper.request(ApiService.getInstance().getChannelShareUnlockConfig(), new HttpCallback<ChannelShareUnlockResponse>() {
            @Override
            public void onSuccess(ChannelShareUnlockResponse channelShareUnlockResponse) {
                localDataTranslateToNew(channelShareUnlockResponse);
            }

            @Override
            public void onFail( int code, String msg) {

            }
        });
    }
    private void localDataTranslateToNew(ChannelShareUnlockResponse response){
        shareUnlockTime = (int) response.getTrialTime();
        shareUnlockMaxCount = response.getDailyTriggerLimit();

        PreferenceStore.getInstance().setIntFlag("channel_share_unlock_total_time", shareUnlockTime);

        // The count is rebuilt from records flagged as shown, so prompts already shown today still
        // count after a restart; three stored records with two shown give 2.
        showShareUnlockCount=0;
        String channels = response.getChannels();
        // "a,b" gives two channels, and an empty string gives one empty entry.
        String[] split = channels.split(",");
        channelList.clear();
        channelList.addAll(Arrays.asList(split));
        Iterator iterator=map.keySet().iterator();
        while(iterator.hasNext()){
            String key= (String) iterator.next();
            PlayUnlockRecord record=map.get(key);
            if(record!=null){
                LogUtil.debug(TAG,key+":"+record.isUnlock());
            }
            if(record!=null && record.isShow()){
                showShareUnlockCount++;
            }
        }
        // Saves the map under today's key.
        String key = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
        PreferenceStore.getInstance().setStringValue("channel_play_time_and_unlock_record" + key, new Gson().toJson(map));
        LogUtil.debug(TAG,"频道数("+channelList.size()+"),本地记录("+map.size()+"),"+showShareUnlockCount+"/"+shareUnlockMaxCount);
    }
    private void localData(){
        // Keeps the field's current value when nothing is stored.
        shareUnlockTime = PreferenceStore.getInstance().getInt("channel_share_unlock_total_time", shareUnlockTime);
        String key = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));

        String recordMap = PreferenceStore.getInstance().getString("channel_play_time_and_unlock_record" + key);
        // With nothing stored for today, the previous day's key (server time minus 86,400,000 ms)
        // is overwritten with null, and the map starts without stored records.
        if (TextUtils.isEmpty(recordMap)) {
            key = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()-1000*24*60*60));
            if(PreferenceStore.getInstance().getString("channel_play_time_and_unlock_record" + key)!=null){
                PreferenceStore.getInstance().setStringValue("channel_play_time_and_unlock_record" + key , null);
            }
        }else{
            Gson gson = new Gson();
            TypeToken<HashMap<String, PlayUnlockRecord>> typeToken = new TypeToken<HashMap<String, PlayUnlockRecord>>() { };
            HashMap<String, PlayUnlockRecord> map = gson.fromJson(recordMap, typeToken.getType());
            // putAll merges the maps, so stored entries replace in-memory ones for the same
            // channel.
            this.map.putAll(map);

        }
    }
    /**
     * Returns the existing record or null. For a listed channel with no record, it stores a new
     * one but still returns null on this call, so callers see the record from the next call on.
     * Unlisted channels never get records.
     */
    private PlayUnlockRecord getPlayUnlockRecord(String channel){
        PlayUnlockRecord record = map.get(channel);
        if(record==null && channelList.contains(channel)){
            map.put(channel,new PlayUnlockRecord());
        }
        return record;
    }

    /**
     * Returns 0 for channels without a record.
     */
    public long getPlayTime(String channel){
        PlayUnlockRecord unlockRecord = getPlayUnlockRecord(channel);
        if(unlockRecord!=null){
            return unlockRecord.getTrialTime();
        }
        return 0;
    }

    public int getShareUnlockTime() {
        return shareUnlockTime;
    }

    public int getRecordInterval() {
        return recordInterval;
    }

    public void setShareUnlockTime(int shareUnlockTime) {
        this.shareUnlockTime = shareUnlockTime;
    }

    /**
     * Adds recordInterval to the trial time and saves the whole map; with the defaults, 1800 calls
     * reach the trial length of 1800.
     */
    public void addPlayTime(String channel){
        PlayUnlockRecord unlockRecord = getPlayUnlockRecord(channel);
        if(unlockRecord!=null){
            unlockRecord.setTrialTime(unlockRecord.getTrialTime()+recordInterval);
            map.put(channel,unlockRecord);
            String key = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
            PreferenceStore.getInstance().setStringValue("channel_play_time_and_unlock_record" + key, new Gson().toJson(map));
            LogUtil.debug(TAG,"unlock-->"+getShareUnlockTime()+","+getPlayTime(channel)+" = "+isShareUnlocked(channel));

        }

    }
    public void setShareUnlocked(String channel){
        PlayUnlockRecord unlockRecord = getPlayUnlockRecord(channel);
        if(unlockRecord!=null){
            unlockRecord.setUnlock(true);
            map.put(channel,unlockRecord);
            String key = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
            PreferenceStore.getInstance().setStringValue("channel_play_time_and_unlock_record" + key, new Gson().toJson(map));
            report(channel);
        }


    }
    /**
     * A channel without a record counts as unlocked, so it never needs sharing.
     */
    public boolean isShareUnlocked(String channel){
        PlayUnlockRecord unlockRecord = getPlayUnlockRecord(channel);
        if(unlockRecord!=null){
            return unlockRecord.isUnlock();
        }
        return true;
    }
    /**
     * 每天达到上限转换频道不再提醒
     * 如果这个频道到达时间，提醒
     * 登录用户不需要提醒
     * */
    public boolean isNeedShareUnlock(String code){
        // A null code, a logged-in user, or a missing or unlocked record all return false before
        // any limit is checked.
        if(code!=null){
            if(LoginUserManager.getInstance().isLogin()){
                return false;
            }
            PlayUnlockRecord unlockRecord = getPlayUnlockRecord(code);
            if(unlockRecord!=null && !unlockRecord.isUnlock()){
                if(isReachMaxCount(code,unlockRecord)){
                    return false;
                }

                // Example: 1800 of 1800 used, not unlocked, limit not reached, so the result is
                // true.
                if(unlockRecord.getTrialTime() >= shareUnlockTime){
                    return true;
                }
            }

        }
        return false;
    }
    /**
     * 当前频道已播满试看时间时不算达到上限
     * */
    public boolean isReachMaxCount(String code, PlayUnlockRecord allow){
        // Example: limit 3 and count 3 give true for a channel at 1799 of 1800, but false for one
        // at 1800, so a channel whose trial is used up can still prompt.
        if(allow==null){
            allow= getPlayUnlockRecord(code);
        }
        if(allow!=null && allow.getTrialTime() >= shareUnlockTime){
            return false;
        }
        if(showShareUnlockCount>= shareUnlockMaxCount){
            return true;
        }

        return false;
    }
    /**
     * 增加展示次数
     * */
    public void addShowCount(String channel){
        // Reads the map directly, so no record is created. The shown flag lets each channel raise
        // the count at most once per day.
        PlayUnlockRecord unlockRecord =map.get(channel);
        if(unlockRecord!=null&& !unlockRecord.isShow()){
            showShareUnlockCount++;
            unlockRecord.setShow(true);
            String key = DateUtil.getDotDateFormat().format(new Date(DateUtil.getCurrentServerTime()));
            PreferenceStore.getInstance().setStringValue("channel_play_time_and_unlock_record" + key, new Gson().toJson(map));
        }


    }
}
