/*
 * Models a grouped task reply, where data is a list of TaskData groups. Each group carries an id,
 * a name, a sort value and a tl list of TaskInfo records. This TaskInfo is a separate nested type
 * from TaskResponse.TaskInfo even though the simple names match, and it adds groupId, groupName
 * and jumpType. Code that uses both types must qualify them. The group id and name are stored on
 * the group and again on each task, and nothing here keeps the two copies in agreement.
 */
package com.ralredor.tvlive.entity.resp;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TaskResponseV2 extends BaseRes {

    /**
     * Null or empty lists pass through untouched. Each group's tl may be null too, so nested loops
     * need a check at both levels.
     */
    private List<TaskData> data;

    public List<TaskData> getData() {
        return data;
    }

    public void setData(List<TaskData> data) {
        this.data = data;
    }

    /**
     * It has only String and int fields, so records inside tl are serialized along with their
     * group.
     */
    public static class TaskInfo implements Serializable {
        private String chaTag;    // 频道tag
        private int chaWatchTime;    // 频道观看时间
        private String code;    // 任务code
        private int dayCompCount;    // 当天完成次数
        private int dayDoCountMax;    // 当天能完成的最大次数
        private int doneStatus;    // 任务完成状态
        private String extraImg;    // 额外任务图片链接
        private int gameType;    // 游戏类型
        private int getCoin;    // 完成任务可领取到的金币
        /**
         * This duplicates TaskData.groupId. A task added to another group's tl keeps its old value
         * here unless setGroupId is also called.
         */
        private int groupId;    // 组ID
        private String groupName;    // 组名称
        private String img;    // 任务封面图
        private String jumpInfo;    // 任务跳转信息
        private String jumpTag;    // 任务跳转tag
        /**
         * This int reads 0 when absent. It sits alongside the strings jumpTag, jumpUrl and
         * jumpInfo, and no method here chooses between them.
         */
        private int jumpType;    // 任务跳转类型
        private String jumpUrl;    // 任务跳转链接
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

        public int getGetCoin() {
            return getCoin;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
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

        public int getJumpType() {
            return jumpType;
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
         * The accessor name TimeExtCoin differs from the field timeExCoin. Bean-style mapping sees
         * timeExtCoin, and field-based mapping sees timeExCoin.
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
         * Returns true only when code and name are both non-null and non-empty. For example, a
         * task with code set and name null is invalid. groupId, jumpType and the other fields play
         * no part.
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

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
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

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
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

    /**
     * One group of tasks: data holds these groups, and each group's own tasks live in tl.
     */
    public static class TaskData implements Serializable {
        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        /**
         * The field declarations follow the first accessor pair, and declaration order has no
         * effect on behaviour.
         */
        private int groupId;
        private String groupName;
        /**
         * Stored as given, and nothing here orders groups by it. A list that arrives with sort 2
         * before sort 1 stays in that order until a caller sorts it.
         */
        private int sort;
        /**
         * The getter returns this same list reference, so changes made through getTl() show up in
         * this group. It is null until set.
         */
        private List<TaskInfo> tl;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public List<TaskInfo> getTl() {
            return tl;
        }

        public void setTl(List<TaskInfo> tl) {
            this.tl = tl;
        }
    }
}
