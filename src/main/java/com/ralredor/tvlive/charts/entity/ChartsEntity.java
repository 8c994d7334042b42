/*
 * Holds one leaderboard row as read from JSON, where several fields take their names from
 * SerializedName keys such as userAvatar and cycleWealth. It turns the stored integers into
 * display text. The rank, coin and reward getters build strings from those numbers, and isOnList
 * decides whether a real rank is reported at all.
 */
package com.ralredor.tvlive.charts.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ChartsEntity implements Serializable {
    private int isOnList, onListGap, previousGap, rank, rewardType, rewardId;
    @SerializedName(value = "userAvatar")
    private String headUrl;
    @SerializedName(value = "userName")
    private String name;
    private String rewardPicUrl;
    @SerializedName(value = "cycleWealth")
    private int coinGet;
    @SerializedName(value = "rewardCount")
    private int rewardNum;

    public int getCoinGet() {
        return coinGet;
    }

    public String getCoinStr() {
        // Below 10000 the count is shown as is. Otherwise it is divided by 10000 and shown with
        // one decimal and the 万 unit: 12345 gives 1.2345 and then "1.2万", and 10000 gives "1.0万".
        if (coinGet < 10000) return String.valueOf(coinGet);
        else {
            return new DecimalFormat("#.0").format(1.0f * coinGet / 10000) + "万";
        }
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getNameShow() {
        // A null or empty name gives an empty string. Otherwise only the first character is kept,
        // followed by two asterisks, so a name starting with A becomes "A**".
        if (TextUtils.isEmpty(name)) return "";
        return String.format("%s**", name.substring(0, 1));
    }

    public int getOnListGap() {
        return onListGap;
    }

    public int getPreviousGap() {
        return previousGap;
    }

    public int getRankInt() {
        // Off-list entries return Integer.MAX_VALUE as a sentinel, which the adapter checks to
        // show its off-list label.
        if (isOnList()) return rank;
        else return Integer.MAX_VALUE;
    }

    public String getRankStr() {
        if (isOnList()) return String.format("第%s名", rank);
        else return "未上榜";
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public String getRewardPicUrl() {
        return rewardPicUrl;
    }

    public int getRewardType() {
        return rewardType;
    }
    public String getRewardStr() {
        String stringBuffer;
        // Type 1 is a count of ad-free days. Type 3 is stored in hundredths and shown as credit,
        // so 250 gives 2.5 and 200 gives 2.0. Any other type is coins, shortened with 万 from 10000
        // up.
        switch (getRewardType()){
            case 1:
                stringBuffer = String.format("%s天免广告", getRewardNum());
                break;
            case 3:
                float amount = 1.0f*getRewardNum()/100;
                stringBuffer = String.format("%s元额度", amount);
                break;
            default:
                if (rewardNum >= 10000) {
                    stringBuffer = new DecimalFormat("#.0").format(1.0f * rewardNum / 10000) + "万金币";
                } else {
                    stringBuffer = String.format("%s金币", rewardNum);
                }
                break;
        }
        return stringBuffer;
    }

    public boolean isOnList() {
        // Only the value 2 means on the list; the default 0 and any other value read as off the
        // list.
        return isOnList == 2;
    }

    public void setCoinGet(int coinGet) {
        this.coinGet = coinGet;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnList(int onList) {
        isOnList = onList;
    }

    public void setOnListGap(int onListGap) {
        this.onListGap = onListGap;
    }

    public void setPreviousGap(int previousGap) {
        this.previousGap = previousGap;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setRewardPicUrl(String rewardPicUrl) {
        this.rewardPicUrl = rewardPicUrl;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }
}
