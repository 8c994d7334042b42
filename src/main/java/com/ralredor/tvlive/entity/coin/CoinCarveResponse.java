/*
 * Carries one response payload on top of BaseRes: a CoinCarveData object holding counts, status
 * codes, image strings, times and two lists of CoinCarveJoiner entries. Every nested member is a
 * private field behind a plain getter and setter with no checks or conversions, so whatever the
 * caller or deserializer assigns is returned unchanged. Both nested classes implement
 * Serializable, so a CoinCarveData and its joiner lists can pass through Java serialization
 * together.
 */
package com.ralredor.tvlive.entity.coin;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.List;

public class CoinCarveResponse extends BaseRes {
    /**
     * Stays null until it is assigned, and getData() then returns null, so callers must check it
     * before reading any nested field.
     */
    private CoinCarveData data;

    public CoinCarveData getData() {
        return data;
    }

    public void setData(CoinCarveData data) {
        this.data = data;
    }


    public static class CoinCarveData implements Serializable {
        private String code;
        /**
         * The status and count fields are plain ints, so a field that is never assigned reads as 0
         * and cannot be told apart from an explicit 0.
         */
        private int doneStatus;
        private int getCoin;
        private String imgBg;
        private String imgScale;
        private int isFirst;
        private int joinCount;
        private int joinCoin;
        private int lastCoin;
        private String name;
        /**
         * Both joiner and topRecever hold CoinCarveJoiner entries and stay null until assigned,
         * because no empty list is created here.
         */
        private List<CoinCarveJoiner> joiner;
        private List<CoinCarveJoiner> topRecever;
        private String topTitle;
        private int taskStatus;
        private int coinPool;
        /**
         * The time fields are longs, so values beyond the int range fit; this class neither
         * converts nor checks them.
         */
        private long joinTime;
        private long joinBeginTime;

        private long recBeginTime;
        private long reLastTime;

        public String getCode() {
            return code;
        }

        public int getCoinPool() {
            return coinPool;
        }

        public int getDoneStatus() {
            return doneStatus;
        }

        public int getGetCoin() {
            return getCoin;
        }

        public String getImgBg() {
            return imgBg;
        }

        public String getImgScale() {
            return imgScale;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public long getJoinBeginTime() {
            return joinBeginTime;
        }

        public int getJoinCoin() {
            return joinCoin;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public long getJoinTime() {
            return joinTime;
        }

        /**
         * Returns the stored list itself rather than a copy, so any change made through the
         * returned list also shows up in this object.
         */
        public List<CoinCarveJoiner> getJoiner() {
            return joiner;
        }

        public int getLastCoin() {
            return lastCoin;
        }

        public String getName() {
            return name;
        }

        public long getReLastTime() {
            return reLastTime;
        }

        public long getRecBeginTime() {
            return recBeginTime;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public List<CoinCarveJoiner> getTopRecever() {
            return topRecever;
        }

        public String getTopTitle() {
            return topTitle;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCoinPool(int coinPool) {
            this.coinPool = coinPool;
        }

        public void setDoneStatus(int doneStatus) {
            this.doneStatus = doneStatus;
        }

        public void setGetCoin(int getCoin) {
            this.getCoin = getCoin;
        }

        public void setImgBg(String imgBg) {
            this.imgBg = imgBg;
        }

        public void setImgScale(String imgScale) {
            this.imgScale = imgScale;
        }

        public void setIsFirst(int isFirst) {
            this.isFirst = isFirst;
        }

        public void setJoinBeginTime(long joinBeginTime) {
            this.joinBeginTime = joinBeginTime;
        }

        public void setJoinCoin(int joinCoin) {
            this.joinCoin = joinCoin;
        }

        public void setJoinCount(int joinCount) {
            this.joinCount = joinCount;
        }

        public void setJoinTime(long joinTime) {
            this.joinTime = joinTime;
        }

        public void setJoiner(List<CoinCarveJoiner> joiner) {
            this.joiner = joiner;
        }

        public void setLastCoin(int lastCoin) {
            this.lastCoin = lastCoin;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReLastTime(long reLastTime) {
            this.reLastTime = reLastTime;
        }

        public void setRecBeginTime(long recBeginTime) {
            this.recBeginTime = recBeginTime;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setTopRecever(List<CoinCarveJoiner> topRecever) {
            this.topRecever = topRecever;
        }

        public void setTopTitle(String topTitle) {
            this.topTitle = topTitle;
        }
    }

    /**
     * One entry in joiner or topRecever, with a user id, a name, an image string and a coin count,
     * each returned exactly as it was set.
     */
    public static class CoinCarveJoiner implements Serializable {
        private int getCoin;
        private String headerImg;
        private String name;
        private String userId;

        public int getGetCoin() {
            return getCoin;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public void setGetCoin(int getCoin) {
            this.getCoin = getCoin;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
