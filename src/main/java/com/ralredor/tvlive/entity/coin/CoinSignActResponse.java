/*
 * Wraps a sign-in activity payload on top of BaseRes and turns it into display text and a ready
 * flag. getStatu and getRewards apply the same test: a non-zero inherited errCode, null data, a
 * negative lastStage, or an empty lp, title or button each count as not ready. The nested rules
 * list holds pairs of vipCount and watchCount.
 */
package com.ralredor.tvlive.entity.coin;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoinSignActResponse extends BaseRes {
    public final static String ERROR_TIP = "活动未开启";
    public final static String ERROR_MSG = "活动暂未开启，敬请期待";
    public CoinSignActData data = null;

    /**
     * Checks only data and button, not errCode, so it can return the button text while getStatu()
     * is false; a null or empty button falls back to the fixed text.
     */
    public String getBtnTxt() {
        if (data != null && !TextUtils.isEmpty(getData().getButton())) {
            return getData().getButton();
        }
        return "已领取";
    }

    public CoinSignActData getData() {
        return data;
    }

    /**
     * Example: errCode 0, lastStage 0 and a non-empty lp, title and button return the title, while
     * the same values with lastStage -1 return ERROR_MSG, because only negative stages fail.
     */
    public String getRewards() {
        if (errCode != 0) {
            return ERROR_MSG;
        }
        if (data == null || (data.getLastStage() < 0) || TextUtils.isEmpty(data.getLp())
                || TextUtils.isEmpty(data.getTitle()) || TextUtils.isEmpty(data.getButton())) {
            return ERROR_MSG;
        }
        return data.getTitle();
    }

    /**
     * Must stay in step with getRewards, since a true result here is exactly the case where
     * getRewards returns the title.
     */
    public boolean getStatu() {
        if (errCode != 0) {
            return false;
        }
        if (data == null || (data.getLastStage() < 0) || TextUtils.isEmpty(data.getLp())
                || TextUtils.isEmpty(data.getTitle()) || TextUtils.isEmpty(data.getButton())) {
            return false;
        }
        return true;
    }

    public void setData(CoinSignActData data) {
        this.data = data;
    }

    public static class CoinSignActData implements Serializable {
        private String button;
        private String title;
        int lastStage;
        String lp;
        private int total;
        /**
         * Starts as an empty list, but setRules(null) replaces it, so getRules() can still return
         * null.
         */
        List<CoinSignActiveTule> rules = new ArrayList<>();


        public String getButton() {
            return button;
        }

        public int getLastStage() {
            return lastStage;
        }

        public String getLp() {
            return lp;
        }

        public List<CoinSignActiveTule> getRules() {
            return rules;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setLastStage(int lastStage) {
            this.lastStage = lastStage;
        }

        public void setLp(String lp) {
            this.lp = lp;
        }

        public void setRules(List<CoinSignActiveTule> rules) {
            this.rules = rules;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static class CoinSignActiveTule implements Serializable {
        int vipCount;
        int watchCount;

        public int getVipCount() {
            return vipCount;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public void setVipCount(int vipCount) {
            this.vipCount = vipCount;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }
    }
}
