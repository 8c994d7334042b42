/*
 * Models the user's coin account: the current balance, the totals acquired and used, and a list of
 * temporary coin bubbles. Each bubble has a coin amount, a picture read from "pic", a source, an
 * id, a title read from "title", a status string and an expiry in epoch seconds. getBubbleStatus
 * turns the status into a small int code, and isExpired reports whether the expiry is at most a
 * day away.
 */
package com.ralredor.tvlive.entity.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MineCoinResponse extends BaseRes {

    private DataBean data;

    public MineCoinResponse.DataBean getData() {
        return this.data;
    }

    public void setData(MineCoinResponse.DataBean data) {
        this.data = data;
    }

    public static class TempCoinBean implements Serializable {
        private int coin;
        @SerializedName("pic")
        private String coinPic;
        private int expire;
        private String from;
        private String id;
        private String status;
        @SerializedName("title")
        private String taskTitle;

        public int getBubbleStatus() {
            // "unwatch" gives 1, "watched" 2 and "received" 3; any other status, or null, gives 0,
            // so callers can switch on an int.
            return TextUtils.equals(this.status, "unwatch") ? 1 : (TextUtils.equals(this.status, "watched") ? 2 : (TextUtils.equals(this.status, "received") ? 3 : 0));
        }

        public int getCoin() {
            return this.coin;
        }

        public String getCoinPic() {
            return this.coinPic;
        }

        public int getExpire() {
            return this.expire;
        }

        public String getFrom() {
            return this.from;
        }

        public String getId() {
            return this.id;
        }

        public String getStatus() {
            return this.status;
        }

        public String getTaskTitle() {
            return this.taskTitle;
        }

        public boolean isExpired() {
            // expire is in seconds and is scaled to milliseconds in long arithmetic because 1000L
            // is a long. The bubble counts as expired once 24 hours (86400000 ms) or less remain,
            // including after the time has passed. Example: an expiry 30 hours ahead gives false,
            // 10 hours ahead gives true.
            return this.expire * 1000L - System.currentTimeMillis() <= 86400000L;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCoinPic(String coinPic) {
            this.coinPic = coinPic;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }
    }

    public static class DataBean implements Serializable {

        /**
         * The current balance, kept separately from the acquired and used totals.
         */
        private int coin;
        private List<TempCoinBean> tempCoin;
        private int totalAcquiredCoin;
        private int totalUsedCoin;

        public int getCoin() {
            return this.coin;
        }

        public List<MineCoinResponse.TempCoinBean> getTempCoin() {
            return this.tempCoin;
        }

        public int getTotalAcquiredCoin() {
            return this.totalAcquiredCoin;
        }

        public int getTotalUsedCoin() {
            return this.totalUsedCoin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setTempCoin(List<MineCoinResponse.TempCoinBean> tempCoin) {
            this.tempCoin = tempCoin;
        }

        public void setTotalAcquiredCoin(int totalAcquiredCoin) {
            this.totalAcquiredCoin = totalAcquiredCoin;
        }

        public void setTotalUsedCoin(int totalUsedCoin) {
            this.totalUsedCoin = totalUsedCoin;
        }
    }
}
