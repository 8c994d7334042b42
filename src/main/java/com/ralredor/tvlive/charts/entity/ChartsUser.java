/*
 * Describes the current user's own standing on a leaderboard, together with the board's rows held
 * as ChartsEntity objects in leaderBoardList. Two reward periods are kept side by side: rank, gap
 * and reward fields for the current period, and previous-prefixed fields for the last one, which
 * getRewardStrNew and isReceive read. The string getters turn stored integers into display text,
 * shortening large amounts to the 万 unit. isOnList decides which of its two texts getRanckStr
 * builds.
 */
package com.ralredor.tvlive.charts.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartsUser implements Serializable {
    private int cycleWealth, rank, isOnList,rewardId, rewardType, rewardCount, previousGap, onListGap, isReceive, previousRewardType, previousRewardId, previousRewardCount, leaderBoardLevel;
    private String date,rewardPicUrl, userAvatar, userName, previousPeriod, previousRewardPicUrl, leaderBoardPicUrl, leaderBoardRule;
    /**
     * Starts as an empty list rather than null on a newly built object.
     */
    private List<ChartsEntity> leaderBoardList = new ArrayList<>();

    /**
     * Defaults to 2 when nothing sets it; the shown code only stores and returns it.
     */
    private int isSwitch = 2;
    /**
     * Only areaName has an initializer, so areaCode starts null while areaName starts empty.
     */
    private String areaCode,areaName = "";

    /**
     * Read from the defaultGraphPicUrl JSON key.
     */
    @SerializedName(value = "defaultGraphPicUrl")
    private String defaultUrl;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCycleWealth() {
        return cycleWealth;
    }
    public String getCycleWealthStr() {
        // Uses the same shortening as a row's coin text: under 10000 the number is shown plain,
        // otherwise in tenths of 万, so 25600 gives "2.6万".
        if (cycleWealth < 10000) return String.valueOf(cycleWealth);
        else {
            return new DecimalFormat("#.0").format(1.0f * cycleWealth / 10000) + "万";
        }
    }

    public String getDate() {
        return date;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public int getIsSwitch() {
        return isSwitch;
    }

    public int getLeaderBoardLevel() {
        return leaderBoardLevel;
    }
    public List<ChartsEntity> getLeaderBoardList() {
        return leaderBoardList;
    }

    public String getLeaderBoardPicUrl() {
        return leaderBoardPicUrl;
    }

    public String getLeaderBoardRule() {
        return leaderBoardRule;
    }

    public int getOnListGap() {
        return onListGap;
    }

    public int getPreviousGap() {
        return previousGap;
    }

    public String getPreviousGapStr() {
        // Supplies the gap to the rank above for getRanckStr; 9999 stays "9999" while 10000
        // becomes "1.0万".
        if (previousGap < 10000) return String.valueOf(previousGap);
        else {
            return new DecimalFormat("#.0").format(1.0f * previousGap / 10000) + "万";
        }
    }

    public String getPreviousPeriod() {
        return previousPeriod;
    }

    public int getPreviousRewardCount() {
        return previousRewardCount;
    }

    public int getPreviousRewardId() {
        return previousRewardId;
    }

    public String getPreviousRewardPicUrl() {
        return previousRewardPicUrl;
    }

    public int getPreviousRewardType() {
        return previousRewardType;
    }

    public String getRanckStr() {
        // On the list, the text gives the rank, then the formatted gap to the rank above and the
        // current reward. Off the list, it gives the raw gap to get on the list when that gap is
        // positive, or a data-updating notice when it is zero or negative. %1s and %2s only set
        // minimum widths, so the arguments are used in their given order.
        StringBuilder builder = new StringBuilder();
        if (isOnList()) {
            builder.append(String.format("当前第%1s名", getRank()));
            builder.append("，");
            builder.append(String.format("距离前一名还差%1s金币，保持排名奖励%2s", getPreviousGapStr(), getRewardStr()));
        } else {
            if (getOnListGap() > 0){
                builder.append(String.format("距离上榜还差%s金币", getOnListGap()));
            } else {
                builder.append("数据更新中，请稍后查看");
            }
        }
        return builder.toString();
    }
    public int getRank() {
        return rank;
    }
    public int getRewardCount() {
        return rewardCount;
    }
    public int getRewardId() {
        return rewardId;
    }
    public String getRewardPicUrl() {
        return rewardPicUrl;
    }

    public String getRewardStr() {
        String stringBuffer;
        // Follows the same rules as a row's reward text: type 1 is ad-free days, type 3 is
        // hundredths shown as credit, and other types are coins shortened with 万 from 10000 up.
        switch (getRewardType()){
            case 1:
                stringBuffer = String.format("%s天免广告", getRewardCount());
                break;
            case 3:
                float amount = 1.0f*getRewardCount()/100;
                stringBuffer = String.format("%s元额度", amount);
                break;
            default:
                if (rewardCount >= 10000) {
                    stringBuffer = new DecimalFormat("#.0").format(1.0f * rewardCount / 10000) + "万金币";
                } else {
                    stringBuffer = String.format("%s金币", getRewardCount());
                }
                break;
        }
        return stringBuffer;
    }

    /**
     * Formats the previous period's reward on two lines, amount first and unit second. Type 2 and
     * unknown types both give coins, and those are never shortened, so 15000 shows as "15000"
     * above the coin unit.
     */
    public String getRewardStrNew(){

        String stringBuffer;
        switch (previousRewardType){
            case 1:
                stringBuffer = String.format("%s天\n免广告", previousRewardCount);
                break;
            case 3:
                // previousRewardCount is in hundredths here, so 150 gives 1.5.
                float amount = 1.0f*previousRewardCount/100;
                stringBuffer = String.format("%s元\n额度", amount);
                break;
            case 2:
                stringBuffer = String.format("%s\n金币", previousRewardCount);
                break;
            default:
                stringBuffer = String.format("%s\n金币", previousRewardCount);
                break;
        }
        return stringBuffer;

    }

    public int getRewardType() {
        return rewardType;
    }
    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isOnList() {
        // Value 2 means on the list, matching ChartsEntity.isOnList.
        return isOnList == 2;
    }

    public boolean isReceive() {
        // Level 3 boards check previousPeriod instead of date.
        String showDate = date;
        if (leaderBoardLevel == 3) showDate = previousPeriod;
        // Returns true when isReceive is 2, when previousRewardId is zero or below, or when the
        // chosen period string is null or empty. For example, isReceive 1, previousRewardId 5,
        // level 3 and an empty previousPeriod still give true.
        return isReceive == 2 || previousRewardId <= 0 || TextUtils.isEmpty(showDate);
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCycleWealth(int cycleWealth) {
        this.cycleWealth = cycleWealth;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setIsOnList(int isOnList) {
        this.isOnList = isOnList;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setLeaderBoardLevel(int leaderBoardLevel) {
        this.leaderBoardLevel = leaderBoardLevel;
    }

    /**
     * Stores the given list reference, replacing the default empty one.
     */
    public void setLeaderBoardList(List<ChartsEntity> leaderBoardList) {
        this.leaderBoardList = leaderBoardList;
    }

    public void setLeaderBoardPicUrl(String leaderBoardPicUrl) {
        this.leaderBoardPicUrl = leaderBoardPicUrl;
    }

    public void setLeaderBoardRule(String leaderBoardRule) {
        this.leaderBoardRule = leaderBoardRule;
    }

    public void setOnListGap(int onListGap) {
        this.onListGap = onListGap;
    }

    public void setPreviousGap(int previousGap) {
        this.previousGap = previousGap;
    }

    public void setPreviousPeriod(String previousPeriod) {
        this.previousPeriod = previousPeriod;
    }

    public void setPreviousRewardCount(int previousRewardCount) {
        this.previousRewardCount = previousRewardCount;
    }

    public void setPreviousRewardId(int previousRewardId) {
        this.previousRewardId = previousRewardId;
    }

    public void setPreviousRewardPicUrl(String previousRewardPicUrl) {
        this.previousRewardPicUrl = previousRewardPicUrl;
    }

    public void setPreviousRewardType(int previousRewardType) {
        this.previousRewardType = previousRewardType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardPicUrl(String rewardPicUrl) {
        this.rewardPicUrl = rewardPicUrl;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
