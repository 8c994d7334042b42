/*
 * Holds one day's sign-in state: a status in isSign (2 unless set), a day number and a list of
 * RecentDay rewards. Two methods pick a single reward to show by a fixed order of reward types, 2
 * then 4 then 1. getDialogReward, which is static and takes any list, also tries type 3 and then
 * falls back to a new RecentDay holding the summed type-0 counts. getReward works on this object's
 * own list and falls back to summed type 0 and type 3 counts. Other getters filter the list by
 * type, sendWay, price or the extra-reward id kept in SignManager.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.utils.manager.SignManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到实体封装
 */
public class RecentDayNew implements Serializable {

    /**
     * 今日是否已签
     * 0 未签到
     * 1 已签到
     * 2 未开放
     */
    private int isSign = 2;
    /**当前签到天数类型*/
    private int day;
    /**奖励列表*/
    private List<RecentDay> rewards;
    {
        // Every constructed instance starts at day 0 with an empty list, so the isEmpty checks in
        // the getters do not fail on a new object.
        day = 0;
        rewards = new ArrayList<>();
    }

    /**
     * 签到弹窗奖励
     * @param mDays 奖励
     */
    public static RecentDay getDialogReward(List<RecentDay> mDays){
        // A null or empty list gives null here, while getReward returns an empty RecentDay in that
        // case, so callers of this method must null-check.
        if (mDays == null || mDays.isEmpty()){
            return null;
        }

        // index receives the final choice. Each per-type index stays -1 until an entry of that
        // type is seen.
        int index = -1; //优先弹窗 提现券 --> 令牌 --> 现金 --> 免广告天数 --> 金币
        int goldNum = 0;
        int memberTimeIndex = -1;
        int cashIndex = -1;
        int tokenIndex = -1;
        int couponsIndex = -1;
        String goldName = "";

        // Single pass over the list. Type 0 counts are summed and the name of the last type 0
        // entry is kept. For types 1 to 4, the index of the highest-priced entry of that type is
        // kept. Other type values are ignored.
        for (int i = 0; i < mDays.size(); i++) {
            RecentDay e = mDays.get(i);
            switch (e.getRewardsType()){
                case 0: //金币奖励
                    goldNum += e.getCount();
                    goldName = e.getName();
                    break;
                case 1: //现金奖励
                    if (cashIndex == -1) {
                        cashIndex = i;
                    } else {
                        // Only a strictly higher price replaces the kept index, so ties keep the
                        // earlier entry. Example: cash at index 0 priced 5, then at index 3 priced
                        // 8, then at index 4 priced 8, leaves cashIndex at 3.
                        if (mDays.get(cashIndex).getPrice() < e.getPrice()){
                            cashIndex = i;
                        }
                    }
                    break;
                case 2: //提现券
                    if (couponsIndex == -1) {
                        couponsIndex = i;
                    } else {
                        if (mDays.get(couponsIndex).getPrice() < e.getPrice()){
                            couponsIndex = i;
                        }
                    }
                    break;
                case 3: //免广告天数
                    if (memberTimeIndex == -1){
                        memberTimeIndex = i;
                    } else {
                        if (mDays.get(memberTimeIndex).getPrice() < e.getPrice()){
                            memberTimeIndex = i;
                        }
                    }
                    break;
                case 4: //令牌
                    if (tokenIndex == -1){
                        tokenIndex = i;
                    } else {
                        if (mDays.get(tokenIndex).getPrice() < e.getPrice()){
                            tokenIndex = i;
                        }
                    }
                    break;
            }
        }

        // Type order decides, not price: a type 2 entry priced 1 is chosen over a type 4 entry
        // priced 100.
        if (couponsIndex >= 0){
            index = couponsIndex;
        } else if (tokenIndex >= 0){
            index = tokenIndex;
        } else if (cashIndex >= 0){
            index = cashIndex;
        } else if (memberTimeIndex >= 0){
            index = memberTimeIndex;
        }

        if (index >= 0){
            return mDays.get(index);
        } else {
            // No entry of types 1 to 4 was found, so a new object carries the gold total. For
            // example, type 0 counts of 10 and 20 give a fallback with count 30 and the name of
            // the later gold entry.
            RecentDay fallback = new RecentDay();
            fallback.setCount(goldNum);
            fallback.setName(goldName);
            return fallback;
        }
    }

    /**
     * @return 基础签到奖励
     */
    public RecentDay getBase() {
        // Returns the first type 0 reward after stamping it with this object's day. This changes
        // the element inside the list itself. Null comes back for an empty list or when no type 0
        // entry exists.
        if (rewards.isEmpty()){
            return null;
        }
        RecentDay recentDay = null;
        for (RecentDay reward : rewards) {
            if (reward.getRewardsType() == 0) { //基础奖励
                reward.setDay(getDay());
                recentDay = reward;
                break;
            }
        }
        return recentDay;
    }

    /**
     * @return 选中的额外奖励
     */
    public String getChooseReward() {
        if (rewards.isEmpty()){
            return null;
        }
        String name = null;
        for (RecentDay reward : rewards) {
            // Types 0 and 5 are skipped. The loop does not break, so the reward text of the last
            // other entry wins, and null comes back when none match.
            if (reward.getRewardsType() != 0 && reward.getRewardsType() != 5) { //额外奖励 (领劵额外奖励)
                name = reward.getReward();
            }
        }
        return name;
    }

    /**
     * @return 所有显示的额外奖励
     */
    public List<String> getChooseRewards(){
        List<String> temp = new ArrayList<>();
        if (rewards.isEmpty()){
            return temp;
        }
        // Both values are read once before the loop. When no extra reward is chosen, the result
        // stays empty. Otherwise it holds the reward text of every entry whose rewardId equals the
        // stored id, so repeated ids all appear.
        boolean tempChooseRewards = SignManager.getInstance().isExtraRewardChosen();
        int tempExtraRewardId = SignManager.getInstance().getExtraRewardId2();
        for (RecentDay reward : rewards) {
            if (tempChooseRewards) {
                if (reward.getRewardId() == tempExtraRewardId) {
                    temp.add(reward.getReward());
                }
            }
        }
        return temp;
    }

    public List<String> getSendWayReward() {
        List<String> temp = new ArrayList<>();
        if (rewards.isEmpty()){
            return temp;
        }
        SignManager.getInstance().isExtraRewardChosen();
        SignManager.getInstance().getExtraRewardId2();
        for (RecentDay reward : rewards) {
            // Keeps, in list order, the reward text of each type 0 or type 5 entry and of any
            // entry whose sendWay is 1.
            if (reward.getRewardsType() == 0 || reward.getRewardsType() == 5 || reward.getSendWay() == 1) { //额外奖励 (领劵额外奖励)
                temp.add(reward.getReward());
            }
        }
        return temp;
    }

    /**
     * @return 今日签到的最优奖励
     */
    public RecentDay getReward() {
        // Unlike getDialogReward and the other getters that return null, an empty list gives an
        // empty RecentDay here.
        if (rewards.isEmpty()){
            return new RecentDay();
        }

        int index = -1; //优先 提现券 --> 令牌 --> 现金
        int goldNum = 0;
        int cashIndex = -1;
        int couponsIndex = -1;
        int tokenIndex = -1;

        // Types 0 and 3 add into one count. For types 1, 2 and 4 the last entry of each type in
        // the list is kept, with no price comparison.
        for (int i = 0; i < rewards.size(); i++) {
            RecentDay e = rewards.get(i);
            switch (e.getRewardsType()){
                case 0: //金币奖励
                case 3: //免广告天数, 与金币一起计数
                    goldNum += e.getCount();
                    break;
                case 1: //现金奖励
                    cashIndex = i;
                    break;
                case 2: //提现券
                    couponsIndex = i;
                    break;
                case 4: //令牌
                    tokenIndex = i;
                    break;
            }
        }

        // Same type order as getDialogReward but without type 3, which is only counted.
        if (couponsIndex >= 0){
            index = couponsIndex;
        } else if (tokenIndex >= 0){
            index = tokenIndex;
        } else if (cashIndex >= 0){
            index = cashIndex;
        }

        if (index >= 0 ){
            return rewards.get(index);
        } else {
            // Example: a type 0 count of 50 and a type 3 count of 2 give a fallback with count 52
            // and no name set.
            RecentDay fallback = new RecentDay();
            fallback.setCount(goldNum);
            return fallback;
        }
    }

    /**
     * @return 最优的奖励
     */
    public RecentDay getMax() {
        if (rewards.isEmpty()){
            return null;
        }
        // The scan starts at price 0, so only a strictly positive price can be picked. If every
        // price is 0 or below the result is null, and on equal prices the first entry stays.
        RecentDay max = null;
        int price = 0;
        for (RecentDay reward : rewards) {
            if (reward.getPrice() > price) {
                max = reward;
                price = reward.getPrice();
            }
        }
        return max;
    }

    /**
     * @return 最优的奖励
     */
    public String getMaxReward() {
        if (rewards.isEmpty()){
            return null;
        }
        String name = null;
        int price = 0;
        for (RecentDay reward : rewards) {
            // Same scan as getMax, but type 0 entries are skipped and the name is returned instead
            // of the object.
            if (reward.getPrice() > price && reward.getRewardsType() != 0) {
                name = reward.getName();
                price = reward.getPrice();
            }
        }
        return name;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    /**
     * Replaces the list reference. Every getter here calls rewards.isEmpty() first, so the list
     * passed in must not be null.
     */
    public void setDays(List<RecentDay> days) {
        this.rewards = days;
    }

    public List<RecentDay> getDays() {
        return rewards;
    }
}
