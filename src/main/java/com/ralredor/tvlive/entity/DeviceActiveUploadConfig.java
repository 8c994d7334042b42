/*
 * Keeps a device's activity timestamps, at most one per local calendar day, and derives activity
 * figures from that list. addActiveTime appends a timestamp only when its calendar day is later
 * than that of the newest stored entry, so a list built through it holds strictly increasing days.
 * getActiveDay, getContinuousActiveDay, isYesterdayActive and getActiveFrequency read the list and
 * compare entries by year and day of year in the default time zone. addActiveTime and
 * isYesterdayActive share mCalendar as scratch space, and each sets its time before reading it.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.AppLogReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeviceActiveUploadConfig implements Serializable {
    /**
     * Transient, so Java deserialization leaves it null despite this initializer, and
     * getActiveFrequency re-creates it before use. Between calls it keeps the last threshold list.
     */
    private transient List<String> activeFrequency = new ArrayList<>();
    /**
     * 每个活跃日记录一次的时间戳
     */
    private List<Long> activeTime;
    /**
     * Scratch calendar that is created lazily; its time means nothing between calls.
     */
    private Calendar mCalendar;

    /**
     * 新增活跃数据
     */
    public void addActiveTime(Long timeStamp) {
        // Both start null on a new object, and setActiveTime can reset the list to null, so each
        // is created on first use.
        if (activeTime == null) activeTime = new ArrayList<>();
        if (mCalendar == null) mCalendar = Calendar.getInstance();
        int size = activeTime.size();
        if (size > 0) {
            boolean isAdd = false;
            // Checks the newest entry and adds the timestamp only if it falls on an earlier
            // calendar day. With only one entry on the same day, nothing is added.
            for (int i = size - 1; i >= 0; i--) {
                Long longTimeStamp = activeTime.get(i);
                mCalendar.setTimeInMillis(longTimeStamp);
                int lastYear = mCalendar.get(Calendar.YEAR);
                int lastDay = mCalendar.get(Calendar.DAY_OF_YEAR);
                mCalendar.setTimeInMillis(timeStamp);
                int nowYear = mCalendar.get(Calendar.YEAR);
                int nowDay = mCalendar.get(Calendar.DAY_OF_YEAR);
                // The new timestamp is a later day if it falls in the same year with a higher day
                // of year, or in any later year. For example, a last entry on day 365 and a new
                // one on day 1 of the next year gives lastYear < nowYear, so it is added.
                if ((lastYear == nowYear && lastDay < nowDay) || lastYear < nowYear) {
                    isAdd = true;
                    break;
                }
                // Reached when the day is not later; it ends the loop after one pass, and the
                // timestamp is dropped.
                break;
            }
            if (isAdd) activeTime.add(timeStamp);
        } else {
            // An empty list takes the first timestamp with no day check.
            activeTime.add(timeStamp);
        }
    }

    public int getActiveDay() {
        return activeTime == null ? 0 : activeTime.size();
    }

    /**
     * Buckets the days since the newest entry into one of the threshold strings. It returns "0"
     * when there are no entries or the newest entry is today or later. It returns the last
     * threshold when the year differs, and otherwise the first threshold greater than the gap.
     * With the default list and a 5-day gap, "3" is not above 5 but "7" is, so "7" is returned; a
     * 40-day gap exceeds every threshold, so "32" is returned.
     */
    public String getActiveFrequency() {
        String frequency = "0";
        int activeDay = getActiveDay();
        if (activeDay > 0) {
            int dayOfYear, lastDayOfYear;
            Long timeStamp = activeTime.get(activeDay - 1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int lastYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(System.currentTimeMillis());
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int nowYear = calendar.get(Calendar.YEAR);
            if (activeFrequency == null) {
                activeFrequency = new ArrayList<>();
            }
            TeaConfig teaConfig = AppLogReporter.getTeaConfig();
            List<String> lastmonActive = teaConfig != null ? teaConfig.getLastmon_active() : null;
            // A non-empty remote list replaces the thresholds; otherwise the previous contents,
            // remote or default, stay.
            if ((lastmonActive == null ? 0 : lastmonActive.size()) > 0) {
                activeFrequency.clear();
                activeFrequency.addAll(lastmonActive);
            }
            if (activeFrequency.isEmpty()) {
                activeFrequency.add("0");
                activeFrequency.add("3");
                activeFrequency.add("7");
                activeFrequency.add("15");
                activeFrequency.add("21");
                activeFrequency.add("28");
                activeFrequency.add("31");
                activeFrequency.add("32");
            }
            int len = activeFrequency.size();
            if (nowYear - lastYear != 0) {
                return activeFrequency.get(len - 1);
            }
            int diff = dayOfYear - lastDayOfYear;
            if (diff > 0) {
                int index = -1;
                for (int i = 0; i < len; i++) {
                    String frequencyStr = activeFrequency.get(i);
                    try {
                        // A non-numeric entry makes Integer.valueOf throw; the exception is logged
                        // and that entry is skipped.
                        if (diff < Integer.valueOf(frequencyStr)) {
                            index = i;
                            break;
                        }
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }
                if (index == -1) return activeFrequency.get(len - 1);
                return activeFrequency.get(index);
            }
        }
        return frequency;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this object.
     */
    public List<Long> getActiveTime() {
        return activeTime;
    }

    /**
     * 计算连续活跃天数
     */
    public int getContinuousActiveDay() {
        // Starts at 1, so an empty or one-entry list returns 1. Walking back from the newest
        // entry, each pair exactly one day apart in the same year adds 1, until the first gap.
        // Days 10, 12, 13 and 14 give 3.
        int continuousDay = 1;
        int activeDay = getActiveDay();
        if (activeDay > 1) {
            for (int i = activeDay - 1; i > 0; i--) {
                Long longActive = activeTime.get(i);
                Long lastActive = activeTime.get(i - 1);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(longActive);
                int longDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int longYear = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(lastActive);
                int lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int lastYear = calendar.get(Calendar.YEAR);
                if (longYear == lastYear && longDayOfYear - lastDayOfYear == 1) {
                    continuousDay++;
                } else {
                    break;
                }
            }
        }
        return continuousDay;
    }

    /**
     * 昨日是否活跃用户(判断是否为次日活跃)
     *
     * @return true 是次日活跃
     */
    public boolean isYesterdayActive() {
        // Scans every entry, newest first, for one dated the day before today in the same year, so
        // on day 1 of a year this returns false.
        boolean isYesterdayActive = false;
        int size = activeTime == null ? 0 : activeTime.size();
        if (size == 0) return false;
        if (mCalendar == null) mCalendar = Calendar.getInstance();
        for (int i = size - 1; i >= 0; i--) {
            Long longTimeStamp = activeTime.get(i);
            mCalendar.setTimeInMillis(longTimeStamp);
            int lastYear = mCalendar.get(Calendar.YEAR);
            int lastDay = mCalendar.get(Calendar.DAY_OF_YEAR);
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            int nowYear = mCalendar.get(Calendar.YEAR);
            int nowDay = mCalendar.get(Calendar.DAY_OF_YEAR);
            if (lastYear == nowYear && nowDay == lastDay + 1) {
                isYesterdayActive = true;
                break;
            }
        }
        return isYesterdayActive;
    }

    /**
     * Stores the list as given, with none of the ordering or per-day checks that addActiveTime
     * applies.
     */
    public void setActiveTime(List<Long> activeTime) {
        this.activeTime = activeTime;
    }
}
