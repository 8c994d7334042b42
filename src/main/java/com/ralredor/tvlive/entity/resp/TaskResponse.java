/*
 * Models a reply whose data is a flat list of TaskInfo records. Each record is a plain bean of
 * task strings and int counters with getters and setters. The only logic is isValid, which tells
 * whether a record has both a code and a name, so callers can filter the list with it. Int fields
 * fall back to 0 and String fields to null when never set.
 */
package com.ralredor.tvlive.entity.resp;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TaskResponse extends BaseRes {

    /**
     * This may be null as well as empty, and neither case is guarded here, so iteration needs a
     * null check first.
     */
    private List<TaskInfo> data;

    public List<TaskInfo> getData() {
        return data;
    }

    public void setData(List<TaskInfo> data) {
        this.data = data;
    }

    /**
     * It has only String and int fields, so an instance can be serialized whole.
     */
    public static class TaskInfo implements Serializable {
        private String chaTag;    // 频道tag
        private int chaWatchTime;    // 频道观看时间
        private String code;    // 任务code
        private int dayCompCount;    // 当天完成次数
        /**
         * No method compares this with dayCompCount, so a count above the maximum is kept as
         * given.
         */
        private int dayDoCountMax;    // 当天能完成的最大次数
        private int doneStatus;    // 任务完成状态
        private String extraImg;    // 额外任务图片链接
        private int gameType;    // 游戏类型
        private int getCoin;    // 完成任务可领取到的金币
        private String img;    // 任务封面图
        private String jumpInfo;    // 任务跳转信息
        private String jumpTag;    // 任务跳转tag
        private String jumpUrl;    // 任务跳转链接
        /**
         * Nothing here enforces getCoin not exceeding maxCoin, so both are stored exactly as set.
         */
        private int maxCoin;    // 可获取最大金币数
        private String name;    // 任务名称
        private int platform;    // 执行任务平台条件
        private int replayType;    // 再玩类型
        private int rewardType;    // 奖励类型
        private String subTitle;    // 二级标题
        private int timeExCoin;    // 奖励金币时间间隔
        private int type;    // 任务类型
        private String unComTitle;    // 任务标题（未完成状态）

        public String getChaTag() {
            return chaTag;
        }

        public int getChaWatchTime() {
            return chaWatchTime;
        }

        public String getCode() {
            return code;
        }

        public int getDayCompCount() {
            return dayCompCount;
        }

        public int getDayDoCountMax() {
            return dayDoCountMax;
        }

        public int getDoneStatus() {
            return doneStatus;
        }

        public String getExtraImg() {
            return extraImg;
        }

        public int getGameType() {
            return gameType;
        }

        /**
         * The getter is named getGetCoin because the field itself is getCoin, and bean-style tools
         * see the property as getCoin.
         */
        public int getGetCoin() {
            return getCoin;
        }

        public String getImg() {
            return img;
        }

        public String getJumpInfo() {
            return jumpInfo;
        }

        public String getJumpTag() {
            return jumpTag;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getMaxCoin() {
            return maxCoin;
        }

        public String getName() {
            return name;
        }

        public int getPlatform() {
            return platform;
        }

        public int getReplayType() {
            return replayType;
        }

        public int getRewardType() {
            return rewardType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        /**
         * The accessor uses the name TimeExtCoin while the field is timeExCoin. Mapping by getter
         * and setter names sees timeExtCoin, and mapping by fields sees timeExCoin.
         */
        public int getTimeExtCoin() {
            return timeExCoin;
        }

        public int getType() {
            return type;
        }

        public String getUnComTitle() {
            return unComTitle;
        }

        /**
         * Returns true only when both code and name are non-null and non-empty, as
         * TextUtils.isEmpty treats both null and length 0 as empty. For example, code "t1" with
         * name "" gives false. A name of a single space gives true, because blanks are not
         * trimmed. No other field takes part.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(code) && !TextUtils.isEmpty(name);
        }

        public void setChaTag(String chaTag) {
            this.chaTag = chaTag;
        }

        public void setChaWatchTime(int chaWatchTime) {
            this.chaWatchTime = chaWatchTime;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDayCompCount(int dayCompCount) {
            this.dayCompCount = dayCompCount;
        }

        public void setDayDoCountMax(int dayDoCountMax) {
            this.dayDoCountMax = dayDoCountMax;
        }

        public void setDoneStatus(int doneStatus) {
            this.doneStatus = doneStatus;
        }

        public void setExtraImg(String extraImg) {
            this.extraImg = extraImg;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setGetCoin(int getCoin) {
            this.getCoin = getCoin;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setJumpInfo(String jumpInfo) {
            this.jumpInfo = jumpInfo;
        }

        public void setJumpTag(String jumpTag) {
            this.jumpTag = jumpTag;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setMaxCoin(int maxCoin) {
            this.maxCoin = maxCoin;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setReplayType(int replayType) {
            this.replayType = replayType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * The parameter says timeExCoin, but the setter name sets the property name timeExtCoin.
         * Keep this name matched with getTimeExtCoin when renaming either.
         */
        public void setTimeExtCoin(int timeExCoin) {
            this.timeExCoin = timeExCoin;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnComTitle(String unComTitle) {
            this.unComTitle = unComTitle;
        }
    }
}
