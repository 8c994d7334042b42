/*
 * Holds one invitation-reward entry: user id and name, invite count, reward type and reward
 * amount. Strings start empty and numbers at 0, so an unfilled entry reads as no invites and no
 * reward rather than as nulls.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

/**
 * 邀请奖励项
 */
public class IvttReward implements Serializable {

    private String userid = "";//用户 id
    private String name = "";//用户名字
    private int invitedNum = 0;//邀请数量
    private int rewardType = 0;//奖励类型
    /**
     * The class does not tie this amount to rewardType or invitedNum.
     */
    private int rewardNum = 0;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInvitedNum() {
        return invitedNum;
    }

    public void setInvitedNum(int invitedNum) {
        this.invitedNum = invitedNum;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }
}
