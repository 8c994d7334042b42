/*
 * Public-field model of a user's profile, VIP and ad-free end times, bindings, coins and level
 * progress, kept Serializable for storage or transfer.
 */
package com.ralredor.tvlive.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Fixed so stored serialized instances remain readable; changing it makes old data fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6L;
    public boolean isBindWxOfficialAccount;//是否绑定后台公众号
    public String userid;
    public String nickname;
    public long activeProduct;
    public int userTag;
    /**
     * Gson reads either "headImgUrl" or "headimgurl" and writes "headImgUrl".
     */
    @SerializedName(value = "headImgUrl", alternate = "headimgurl")
    public String headImgUrl;
    public int sex;
    public long activeTime;
    /**
     * 付费会员到期时间
     */
    public long equityTime;

    public long adEquityTime;//去广告到期时间
    public int pActiveTime;
    public int continuousLoginDays;
    public int inviteType;
    public boolean bindAlipay;//是否绑定支付宝
    public boolean bindPhoneNumber;//是否绑定手机号
    public int createTime;
    public boolean isMobileBinding;
    public int loginDays;
    public int totalCoin;
    public int useCoin;
    public int getCoin;
    public long lastUpdateTime;
    public boolean isMultiplePorts;
    public boolean isTopLevel;
    //等级
    public int level = 1;
    /**
     * Level progress starts at level 1, exp 0 and nextExp 999 until values are assigned.
     */
    public int exp = 0;
    public int nextExp = 999;
    public long familyVipEndTime;
    public String nowLevelName;
    public String nextLevelName;
}
