/*
 * Wraps one sports listing: a list of match or program entries and a list of categories. It
 * extends BaseRes. JSON keys map to field names through Gson, with @SerializedName renaming a few
 * of them. Each SportEntity keeps its times as strings of seconds. The derived getters turn those
 * into milliseconds, pick an icon by comparing the start with DateUtil.getCurrentServerTime(), and
 * format a display time. They fall back to 0, or to the server time, when a value is missing or
 * not numeric.
 */
package com.ralredor.tvlive.entity.sport;

import android.text.TextUtils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.utils.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 *
 * 体育
 */
public class SportData extends BaseRes {
    private List<SportEntity> dataList;
    /**
     * Deserialized from the key "categories" but exposed through getTypeList and setTypeList.
     */
    private List<SportType> categories;

    public List<SportEntity> getDataList() {
        return dataList;
    }

    public List<SportType> getTypeList() {
        return categories;
    }

    public void setDataList(List<SportEntity> dataList) {
        this.dataList = dataList;
    }

    public void setTypeList(List<SportType> list) {
        categories = list;
    }


    public static class SportEntity implements Serializable {
        private String catId;
        private String channelId;
        private String channelName;
        private String date;
        private String endTime;
        private String ifHasHighlights;
        private String ifHasPlayback;
        private String leftBadge;
        private String leftGoal;
        private String leftId;
        private String leftName;
        /**
         * Filled from the JSON key "competitionName".
         */
        @SerializedName("competitionName")
        private String matchDesc;
        private String mid;
        private long p_end_time;
        private long p_start_time;
        /**
         * Filled from the JSON key "name".
         */
        @SerializedName("name")
        private String program_name;
        private String rightBadge;
        private String rightGoal;
        private String rightId;
        private String rightName;
        private String startTime;
        private String txt;


        public String getCatId() {
            return catId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getDate() {
            return date;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Parses endTime as whole seconds and scales it to milliseconds, so "120" gives 120000. A
         * null, empty or non-numeric value makes parseLong throw, and the method then returns 0.
         */
        public long getEndTimeInt() {
            long time = 0;
            try {
                time = Long.parseLong(getEndTime());
            } catch (Exception ignore) {
                return  0;
            }
            time = time * 1000;
            return time;
        }


        /**
         * Chooses the schedule icon while the start lies after the current server time, otherwise
         * the playing icon. An unparseable start yields 0, which picks the playing icon whenever
         * the server time is positive.
         */
        public int getIconResource() {
            if (getStartTimeInt() > DateUtil.getCurrentServerTime()) {
                return R.drawable.ic_sports_schedule;
            }
            return R.drawable.ic_sports_playing;
        }


        /**
         * Only the exact string "1" counts as true; null, "0" or "true" all give false, and
         * TextUtils.equals tolerates null.
         */
        public boolean getIfHasHighlights() {
            return TextUtils.equals("1", ifHasHighlights);
        }

        public boolean getIfHasPlayback() {
            return TextUtils.equals("1", ifHasPlayback);
        }

        public String getLeftBadge() {
            return leftBadge;
        }

        public String getLeftGoal() {
            return leftGoal;
        }

        public String getLeftId() {
            return leftId;
        }

        public String getLeftName() {
            return leftName;
        }

        public String getMatchDesc() {
            return matchDesc;
        }

        public String getMid() {
            return mid;
        }


        public long getP_end_time() {
            return p_end_time;
        }

        public long getP_start_time() {
            return p_start_time;
        }

        public String getProgram_name() {
            return program_name;
        }

        public String getRightBadge() {
            return rightBadge;
        }

        public String getRightGoal() {
            return rightGoal;
        }

        public String getRightId() {
            return rightId;
        }

        public String getRightName() {
            return rightName;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Same conversion as getEndTimeInt: seconds string times 1000, or 0 when parsing fails.
         */
        public long getStartTimeInt() {
            long time = 0;
            try {
                time = Long.parseLong(getStartTime());
            } catch (Exception ignore) {
                return 0;
            }
            time = time * 1000;
            return time;
        }

        /**
         * A start of 0, whether from a missing value, a bad value or a literal "0", is replaced by
         * the current server time, so the text is never built from time zero. The chosen
         * millisecond value is then formatted with the pattern from DateUtil.getTimeFormat().
         */
        public String getStartTimeStr() {
            long startTimeInt = getStartTimeInt();
            long t = startTimeInt == 0 ? DateUtil.getCurrentServerTime() : startTimeInt;
            Date date = new Date(t);
            String timeStr = DateUtil.getTimeFormat().format(date);
            return timeStr;

        }

        public String getTxt() {
            return txt;
        }


        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIfHasHighlights(String ifHasHighlights) {
            this.ifHasHighlights = ifHasHighlights;
        }

        public void setIfHasPlayback(String ifHasPlayback) {
            this.ifHasPlayback = ifHasPlayback;
        }

        public void setLeftBadge(String leftBadge) {
            this.leftBadge = leftBadge;
        }

        public void setLeftGoal(String leftGoal) {
            this.leftGoal = leftGoal;
        }

        public void setLeftId(String leftId) {
            this.leftId = leftId;
        }

        public void setLeftName(String leftName) {
            this.leftName = leftName;
        }

        public void setMatchDesc(String matchDesc) {
            this.matchDesc = matchDesc;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setP_end_time(long p_end_time) {
            this.p_end_time = p_end_time;
        }

        public void setP_start_time(long p_start_time) {
            this.p_start_time = p_start_time;
        }

        public void setProgram_name(String program_name) {
            this.program_name = program_name;
        }

        public void setRightBadge(String rightBadge) {
            this.rightBadge = rightBadge;
        }

        public void setRightGoal(String rightGoal) {
            this.rightGoal = rightGoal;
        }

        public void setRightId(String rightId) {
            this.rightId = rightId;
        }

        public void setRightName(String rightName) {
            this.rightName = rightName;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
