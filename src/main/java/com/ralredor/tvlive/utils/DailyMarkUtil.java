/*
 * Tells whether a stored mark was set, with its flag on, during the current calendar day in the
 * default time zone.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.preference.PreferenceStore;

import java.util.Calendar;

public class DailyMarkUtil {

    public static boolean isMarkedToday(String key) {
        // The stored long packs the mark time in milliseconds shifted left one bit, plus a flag in
        // the lowest bit; e.g. stored 2t+1 gives time t and flag 1. A missing key reads 0, meaning
        // time 0 and flag 0.
        long realValue = PreferenceStore.getInstance().getLong(key, 0);
        long lastMarkTime = realValue >> 1;
        long currentTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(lastMarkTime);
        long lastYear = c.get(Calendar.YEAR);
        long lastDay = c.get(Calendar.DAY_OF_YEAR);
        c.setTimeInMillis(currentTime);
        long nowYear = c.get(Calendar.YEAR);
        long nowDay = c.get(Calendar.DAY_OF_YEAR);
        if (lastYear == nowYear && lastDay == nowDay) {
            long lastFlag = realValue - (lastMarkTime << 1);
            return lastFlag == 1;
        }
        return false;
    }
}
