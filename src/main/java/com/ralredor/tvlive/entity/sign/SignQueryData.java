/*
 * Holds the result of a sign-in query: an error code plus a nested SignData record with day
 * counters, sign state, images, reward lists and acceleration info. The getters for
 * SignQueryData.data and SignData.accelerate create an empty object on first access when the field
 * is null, so code using those getters never receives null. The public data field can still be
 * read directly and may be null. Both classes are Serializable so the result can be passed or
 * stored as one object graph.
 */
package com.ralredor.tvlive.entity.sign;

import com.ralredor.tvlive.entity.Accelerate;
import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.entity.RecentDayNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到查询结果
 */
public class SignQueryData implements Serializable {


    public SignData data;
    /**
     * Starts at -1 and stays there unless a setter or deserializer writes another value.
     */
    public int errCode = -1;

    /**
     * Lazily creates an empty SignData on first call and keeps it in the field, so later calls and
     * direct reads of data see the same instance.
     */
    public SignData getData() {
        if (null == data) {
            data = new SignData();
        }
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setData(SignData data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }


    /**
     * Fields are package-private with defaults, so a freshly created instance (as returned by
     * getData on a missing payload) reads as not signed, first sign, zero days and empty lists.
     */
    public static class SignData implements Serializable {


        /**
         * 当前的天数
         */
        int currentDay = 0;

        /**
         * 连续签到的天数
         */
        int conDay = 0;

        /**
         * 签到状态
         * 1.已签到
         */
        int isSign = 2;
        /**
         * 图片
         */
        String img = "";
        /**
         * 图标
         */
        String icon = "";

        /**
         * 首次签到
         */
        int firstSign = 1;

        int totalCount = 0;

        int interrupted = 0;

        int extraRewardId = 0;

        /**
         * Defaults to 1, unlike the other counters which default to 0.
         */
        int isChooseExtraReward = 1;


        /**
         * Same lazy pattern as getData: a null accelerate is replaced by a new Accelerate that is
         * stored and returned.
         */
        public Accelerate getAccelerate() {
            if (null == accelerate) {
                accelerate = new Accelerate();
            }
            return accelerate;
        }

        public int getConDay() {
            return conDay;
        }

        public int getCurrentDay() {
            return currentDay;
        }

        public int getExtraRewardId() {
            return extraRewardId;
        }

        public int getFirstSign() {
            return firstSign;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public int getInterrupted() {
            return interrupted;
        }

        public int getIsChooseExtraReward() {
            return isChooseExtraReward;
        }

        public int getIsSign() {
            return isSign;
        }

        /**
         * Returns the field as is; it starts as an empty list but becomes null if
         * setRecentDays(null) is called.
         */
        public List<RecentDayNew> getRecentDays() {
            return recentDays;
        }

        /**
         * Like getRecentDays, this is non-null only until a null is set.
         */
        public List<RecentDay> getReward() {
            return reward;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * True only when isSign equals 1, so the default value 2 and any other number read as not
         * signed.
         */
        public boolean isSign() {
            return isSign == 1;
        }

        public void setAccelerate(Accelerate accelerate) {
            this.accelerate = accelerate;
        }

        public void setConDay(int conDay) {
            this.conDay = conDay;
        }

        public void setCurrentDay(int currentDay) {
            this.currentDay = currentDay;
        }

        public void setExtraRewardId(int extraRewardId) {
            this.extraRewardId = extraRewardId;
        }

        public void setFirstSign(int firstSign) {
            this.firstSign = firstSign;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInterrupted(int interrupted) {
            this.interrupted = interrupted;
        }

        public void setIsChooseExtraReward(int isChooseExtraReward) {
            this.isChooseExtraReward = isChooseExtraReward;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public void setRecentDays(List<RecentDayNew> recentDays) {
            this.recentDays = recentDays;
        }

        public void setReward(List<RecentDay> reward) {
            this.reward = reward;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * 加速权信息
         */

        Accelerate accelerate;

        /**
         * 某天的奖励
         */
        List<RecentDayNew> recentDays = new ArrayList<>();

        /**
         * 奖励信息
         */
        List<RecentDay> reward = new ArrayList<>();

    }


}
