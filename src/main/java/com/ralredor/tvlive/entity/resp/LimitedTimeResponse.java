/*
 * Models the limited-time task list: each task carries a time window, a day target, a reward and
 * the user's status. getData keeps only tasks whose status is 1 or 2 and caches that filtered
 * list, so a later setData does not change what getData returns. The display helpers turn status
 * codes into labels, reward codes into coin or VIP-day text, progress into a percentage, and epoch
 * seconds into a date range.
 */
package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.utils.DateUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LimitedTimeResponse extends BaseRes implements Serializable {

    /**
     * Built lazily by getData from data and reused afterwards; setData never clears it.
     */
    private List<LimitedTimeTask> cacheData;
    private List<LimitedTimeTask> data;

    public List<LimitedTimeResponse.LimitedTimeTask> getData() {
        // The filter runs only on the first call, and data must be non-null then or iterator()
        // throws NullPointerException. Example: tasks with statuses 1, 3, 2 and one with no status
        // keep the first and third.
        if(this.cacheData == null){
            this.cacheData = new ArrayList();
            Iterator iterator = this.data.iterator();

            while (iterator.hasNext()) {
                LimitedTimeResponse.LimitedTimeTask task = (LimitedTimeResponse.LimitedTimeTask) iterator.next();
                if (task.show()) {
                    this.cacheData.add(task);
                }
            }
        }

        return this.cacheData;
    }

    public void setData(List<LimitedTimeResponse.LimitedTimeTask> data) {
        this.data = data;
    }

    public static class LimitedTimeStatu implements Serializable{
        private int totalProcess;
        private int totalStatus;

        /**
         * 3 maps to "claimed", 2 to "claimable", and every other value, including 1 and 0, to "not
         * finished".
         */
        public String getStatuStr() {
            return this.totalStatus == 3 ? "已领取" : (this.totalStatus == 2 ? "可领取" : "未完成");
        }

        public int getTotalProcess() {
            return this.totalProcess;
        }

        public int getTotalStatus() {
            return this.totalStatus;
        }

        public void setTotalProcess(int totalProcess) {
            this.totalProcess = totalProcess;
        }

        public void setTotalStatus(int totalStatus) {
            this.totalStatus = totalStatus;
        }
    }

    public static class LimitedTimeReward implements Serializable{
        private int rewardCount;
        private int rewardType;

        public int getRewardCount() {
            return this.rewardCount;
        }

        public String getRewardStr() {
            // Type 1 gives text such as "5金币" (5 coins), type 2 gives "3天VIP" (3 VIP days), and
            // any other type gives null.
            return this.rewardType == 1 ? this.rewardCount + "金币" : (this.rewardType == 2 ? this.rewardCount + "天VIP" : null);
        }

        public int getRewardType() {
            return this.rewardType;
        }

        public void setRewardCount(int rewardCount) {
            this.rewardCount = rewardCount;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }
    }

    public static class LimitedTimeTask implements Serializable{

        private long end;
        private int id;
        private int oneDayCount;
        private String pic;
        /**
         * Defaults to 1 when the JSON has no plat; Gson runs the implicit no-arg constructor, so
         * this initializer applies.
         */
        private int plat = 1;
        private LimitedTimeReward reward;
        private long start;
        private int taskDays;
        private String taskDesc;
        private String taskRule;
        private int taskType;
        private String title;
        private LimitedTimeStatu userStatus;

        // Drawable resource ids of the button background
        public int getBtnResource() {
            // Status 1 selects the first background; a missing status or any other status selects
            // the second.
            if (this.userStatus == null) {
                return 2131230975;
            } else {
                return this.userStatus.totalStatus == 1 ? 2131230976 : 2131230975;
            }
        }

        public long getEnd() {
            return this.end;
        }

        public int getId() {
            return this.id;
        }

        public int getOneDayCount() {
            return this.oneDayCount;
        }

        public String getPic() {
            return this.pic;
        }

        public int getPlat() {
            return this.plat;
        }

        public float getProgress() {
            // A taskDays of zero or less, or a missing status, returns 0 and so avoids dividing by
            // zero. Progress at or past the target is capped at 100. Example: totalProcess 3 of 7
            // days gives 300/7, about 42.86.
            if (this.taskDays > 0 && this.userStatus != null) {
                if (this.userStatus.getTotalProcess() >= this.taskDays) {
                    return 100.0F;
                } else {
                    return (float) this.userStatus.getTotalProcess() * 100.0F / (float) this.taskDays;
                }
            } else {
                return 0.0F;
            }
        }

        public LimitedTimeResponse.LimitedTimeReward getReward() {
            return this.reward;
        }

        public String getRewardMsg() {
            // A null reward is read as already claimed and returns the success text; otherwise the
            // reward's own text is returned, which is null for an unknown reward type.
            return this.reward == null ? "奖励已领取成功" : this.reward.getRewardStr();
        }

        public long getStart() {
            return this.start;
        }

        public String getStatu() {
            // Without a status the task reads as not finished.
            return this.userStatus == null ? "未完成" : this.userStatus.getStatuStr();
        }

        public int getTaskDays() {
            return this.taskDays;
        }

        public String getTaskDesc() {
            return this.taskDesc;
        }

        public String getTaskRule() {
            return this.taskRule;
        }

        public int getTaskType() {
            return this.taskType;
        }

        public String getTime() {
            // start and end are epoch seconds, so each is multiplied by 1000 to milliseconds
            // before formatting with DateUtil's dot date format into a "valid time: start-end"
            // string.
            SimpleDateFormat format = DateUtil.getDotDateFormat();
            return String.format("有效时间:%s-%s", format.format(new Date(this.start * 1000L)), format.format(new Date(this.end * 1000L)));
        }

        public String getTitle() {
            return this.title;
        }

        public LimitedTimeResponse.LimitedTimeStatu getUserStatus() {
            return this.userStatus;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOneDayCount(int oneDayCount) {
            this.oneDayCount = oneDayCount;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPlat(int plat) {
            this.plat = plat;
        }

        public void setReward(LimitedTimeResponse.LimitedTimeReward reward) {
            this.reward = reward;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setTaskDays(int taskDays) {
            this.taskDays = taskDays;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public void setTaskRule(String taskRule) {
            this.taskRule = taskRule;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserStatus(LimitedTimeResponse.LimitedTimeStatu userStatus) {
            this.userStatus = userStatus;
        }

        public boolean show() {
            // Only statuses 1 and 2 show; 3, any other value, or no status hides the task from
            // getData.
            if(userStatus != null && (userStatus.getTotalStatus() == 1 || userStatus.getTotalStatus() == 2)){
                return true;
            }else{
                return false;
            }
        }
    }
}
