/*
 * Records at most one activity timestamp per calendar day and turns the gap since the newest one
 * into a frequency bucket string. addActiveTime appends times, getActiveFrequency compares the
 * newest stored time with the current clock against a threshold list from TeaConfig or a built-in
 * default, and isYesterdayActive looks for a stored time on the previous day. activeTime and the
 * shared mCalendar are serialized with the object, while activeFrequency is transient and rebuilt
 * when needed. mCalendar is created in addActiveTime, the only place entries are added, so it
 * exists whenever the list is non-empty.
 */
package com.ralredor.tvlive.entity.user;

import com.ralredor.tvlive.entity.TeaConfig;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.AppLogReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserActiveUploadConfig implements Serializable {
    /**
     * Reused calendar in the default time zone for year and day-of-year arithmetic; each use
     * overwrites its time, so values must be read right after setting it.
     */
    private Calendar mCalendar;
    /**
     * Epoch-millisecond times, one per calendar day in ascending day order; null until the first
     * add.
     */
    private List<Long> activeTime;
    /**
     * Transient, so it is null after deserialization, which is why getActiveFrequency re-creates
     * it before use.
     */
    private transient List<String> activeFrequency = new ArrayList<>();

    /**
     * Number of distinct active days stored; 0 when the list was never created.
     */
    private int getActiveDay() {
        return activeTime == null ? 0 : activeTime.size();
    }

    /**
     * Appends only if the newest stored time falls on an earlier calendar day (default time zone)
     * than the new one; the first time is always kept.
     */
    public void addActiveTime(Long activeTime) {
        if (this.activeTime == null) {
            this.activeTime = new ArrayList<>();
        }

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }

        final int size = this.activeTime.size();
        if (size > 0) {
            boolean isNewClient = false;
            // Checks the newest entry only.
            for (int i = size - 1; i >= 0; i--) {
                long newTime = this.activeTime.get(i);
                mCalendar.setTimeInMillis(newTime);
                int newYear = mCalendar.get(Calendar.YEAR);
                int newDayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);
                mCalendar.setTimeInMillis(activeTime);
                int currentYear = mCalendar.get(Calendar.YEAR);
                int currentDayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);

                //同一年的某一天或者不同年的某一年
                if ((newYear == currentYear && newDayOfYear < currentDayOfYear) || newYear < currentYear) {
                    isNewClient = true;
                    break;
                }
                break;
            }
            if (isNewClient) {
                this.activeTime.add(activeTime);
            }
        } else {
            // The first time is stored with no day check.
            this.activeTime.add(activeTime);
        }
    }

    /**
     * Returns "0" when nothing is stored or the gap in days is not positive, the last threshold
     * when the year differs or the gap reaches every threshold, otherwise the first threshold
     * strictly greater than the gap.
     */
    public String getActiveFrequency() {
        int activeDay = getActiveDay();
        if (activeDay > 0) {
            Long newTime = activeTime.get(activeDay - 1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(newTime);
            int newYear = calendar.get(Calendar.YEAR);
            int newDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentYear = calendar.get(Calendar.YEAR);
            int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

            if (activeFrequency == null) {
                activeFrequency = new ArrayList<>();
            }

            // A non-empty remote list replaces the thresholds; a null or empty one leaves the
            // current contents, and the defaults are used if those are empty.
            TeaConfig teaConfig = AppLogReporter.getTeaConfig();
            if (teaConfig != null) {
                List<String> list = teaConfig.getLastmon_active();
                int listSize = list == null ? 0 : list.size();
                if (listSize > 0) {
                    activeFrequency.clear();
                    activeFrequency.addAll(list);
                }
            }

            if (activeFrequency.isEmpty()) {
                addDefaultActiveFrequency();
            }

            final int size = activeFrequency.size();
            // Any change of year returns the largest bucket, even if only one day has passed.
            if (currentYear - newYear != 0) {
                return activeFrequency.get(size - 1);
            } else {
                int offsetDay = currentDayOfYear - newDayOfYear;
                if (offsetDay > 0) {
                    int index = -1;
                    for (int i = 0; i < size; i++) {
                        String value = activeFrequency.get(i);
                        try {
                            // Example with the default list: newest time on day 100, today day
                            // 105, gap 5; 5<0 and 5<3 fail, 5<7 holds, so "7" is returned. A gap
                            // of 40 matches nothing and gives "32".
                            if (offsetDay < Integer.valueOf(value)) {
                                index = i;
                                break;
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                    }
                    if (index == -1) {
                        return activeFrequency.get(size - 1);
                    } else {
                        return activeFrequency.get(index);
                    }
                }
            }
        }
        // Also reached when the gap is zero or negative, for a newest time on today or later than
        // the clock.
        return "0";
    }

    /**
     * Must stay in ascending order, because the lookup returns the first value above the gap.
     */
    private void addDefaultActiveFrequency() {
        activeFrequency.add("0");
        activeFrequency.add("3");
        activeFrequency.add("7");
        activeFrequency.add("15");
        activeFrequency.add("21");
        activeFrequency.add("28");
        activeFrequency.add("31");
        activeFrequency.add("32");
    }

    /**
     * Scans stored times from newest to oldest and returns true at the first one whose day of year
     * is exactly one less than today's in the same year; because the year must match, it returns
     * false on the first day of a year.
     */
    public boolean isYesterdayActive() {
        final int size = activeTime == null ? 0 : activeTime.size();
        if (size == 0) {
            return false;
        }

        boolean isYesterdayActive = false;
        for (int i = size - 1; i >= 0; i--) {
            long newTime = activeTime.get(i);
            mCalendar.setTimeInMillis(newTime);
            int newYear = mCalendar.get(Calendar.YEAR);
            int newDayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            int currentYear = mCalendar.get(Calendar.YEAR);
            int currentDayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);
            if (newYear == currentYear && currentDayOfYear == newDayOfYear + 1) {
                isYesterdayActive = true;
                break;
            }
        }

        return isYesterdayActive;
    }

}
