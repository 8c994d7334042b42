/*
 * Decides whether the home dialog ad may show now; if so, it records the show and asks
 * DialogAdManager to load it. The rules come from the home_adAlter config string parsed as JSON: a
 * switch, a daily maximum, a minimum gap in minutes and the auto-close time passed to the manager.
 * Counts are kept in PreferenceStore per server-clock date, together with the last show time. Any
 * exception is only logged.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.text.TextUtils;

import com.ralredor.tvlive.entity.ads.MainRestartEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.Gson;

import java.util.Date;

public class MainDialogAdHelper {

    public void checkAndShowDialog(Activity activity) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        try {
            CopyWritingManager configMgr = CopyWritingManager.getInstance();
            String mainRestartRole = configMgr.getActionString("home_adAlter",false);
            MainRestartEntity mainRestartEntity = new Gson().fromJson(mainRestartRole,MainRestartEntity.class);
            //判断adSwitch是否开启
            if (mainRestartEntity == null || !mainRestartEntity.isAdSwitch()) {
                return;
            }
            long currentServerTime = DateUtil.getCurrentServerTime();
            String preViewAdShowDate = preferenceStore.getStringOr("Key_MainDialog_Date", "");
            //若日期不同则重置次数
            String currentDate = DateUtil.getDashDateFormat().format(new Date(currentServerTime));
            int showCount = 0;
            long showTime = 0;
            // On a new day the old day's counter is deleted, and count and last time stay 0. The
            // first check of the day therefore passes the gap check, and passes the daily check
            // unless the maximum is 0 or less.
            boolean isSameDay = TextUtils.equals(currentDate, preViewAdShowDate);
            if (!isSameDay) {
                if (!TextUtils.isEmpty(preViewAdShowDate)) {
                    preferenceStore.removeKey("Key_MainDialog_Count_" + preViewAdShowDate);
                }
            } else {
                //判断当天次数是否已经超过限制
                showCount = preferenceStore.getInt("Key_MainDialog_Count_" + currentDate, 0);
                showTime = preferenceStore.getLong("Key_MainDialog_LastTime", 0L);
            }
            // With a maximum of 3 and two shows already today, showCount is 2 and the ad may load
            // once more.
            if (showCount >= mainRestartEntity.getAdMaxDayTimes()) {
                return;
            }
            //判断间隔时间
            if (currentServerTime - showTime < mainRestartEntity.getAdDelayTime() * 60 * 1000) {
                return;
            }
            int adAutoCloseTime = mainRestartEntity.getAdAutoCloseTime();
            //更新时间次数
            preferenceStore.putString("Key_MainDialog_Date", currentDate);
            preferenceStore.putInt("Key_MainDialog_Count_" + currentDate, ++showCount);
            preferenceStore.putLong("Key_MainDialog_LastTime", currentServerTime);
            // If a manager already exists, getInstance returns it unchanged and this auto-close
            // time is not applied.
            DialogAdManager.getInstance(activity, adAutoCloseTime).loadAd();
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }
}
