/*
 * One entry in a sign-in reward list: day number, reward type, count, name, price and images, with
 * the reward id read from the JSON key "id". getReward builds the reward label from rewardsType.
 * getSignListDay compares day with SignManager's current day to decide between the today label and
 * a numbered day label. Defaults are 0, empty strings, and -1 for rewardId, so fields that are
 * never set keep those values.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.utils.manager.SignManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class RecentDay implements Serializable {

    /**
     * 	rewardsType	number	奖励类型:   1:tv广告时长 2:实物 3:优惠券 4:满减券
     */
    private int rewardsType = 0;
    private int sendWay;
    private String imgNew = "";// 卡片图片
    /**
     * name : 奖励名称
     */

    private String name = "";
    private int count = 0;
    private int price = 0;
    private String img = "";
    private String imgTv = "";
    private int day = 0;
    @SerializedName("id")
    private int rewardId = -1;

    public int getCount() {
        return count;
    }

    public int getDay() {
        return day;
    }

    public String getImg() {
        return img;
    }

    public String getImgNew() {
        return imgNew;
    }

    public String getImgTv() {
        return imgTv;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Type 1 shows count as ad-free days, and types 2, 3 and 5 show the name. Type 4 treats count
     * as cents, so count 1250 gives "12.50元额度". Any other type, including the default 0, falls
     * back to count plus the coin unit.
     */
    public String getReward() {
        if (rewardsType == 1) {
            return count + "天免广告";
        } else if (rewardsType == 2 || rewardsType == 3) {
            return getName();
        } else if (rewardsType == 4) {
            float value = (float) count / 100;
            // "0.00" always prints two decimals, so count 500 gives "5.00".
            return new DecimalFormat("0.00").format(value) + "元额度";
        } else if (rewardsType == 5) {
            return getName();
        }
        return count + "金币";
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getRewardsType() {
        return rewardsType;
    }

    public int getSendWay() {
        return sendWay;
    }

    /**
     * Prefixes a plus sign, so count 20 gives "+20".
     */
    public String getSignListCoin() {
        return String.format("+%s", getCount());
    }

    /**
     * Asks the SignManager singleton on every call. A match gives "今天"; otherwise day 3 gives
     * "第3天".
     */
    public String getSignListDay() {
        if (getDay() == SignManager.getInstance().getCurrentDay()) {
            return "今天";
        }
        return String.format("第%s天", getDay());
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgNew(String imgNew) {
        this.imgNew = imgNew;
    }

    public void setImgTv(String imgTv) {
        this.imgTv = imgTv;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardsType(int rewardsType) {
        this.rewardsType = rewardsType;
    }

    public void setSendWay(int sendWay) {
        this.sendWay = sendWay;
    }

    /**
     * Leaves out sendWay, day and rewardId.
     */
    @Override
    public String toString() {
        return "RecentDay{" +
                "rewardsType=" + rewardsType +
                ", imgNew='" + imgNew + '\'' +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", price=" + price +
                ", img='" + img + '\'' +
                ", imgTv='" + imgTv + '\'' +
                '}';
    }
}
