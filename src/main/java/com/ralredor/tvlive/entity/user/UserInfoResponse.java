/*
 * Response model for user information: extends BaseRes and carries one UserInfoData. UserInfoData
 * maps server JSON keys through Gson @SerializedName, so several Java field names differ from the
 * wire names, and it derives the official-account and multiple-ports flags from activeProduct
 * instead of storing them. Fields with initializers keep those defaults when their keys are
 * absent, because Gson builds the object through its no-arg constructor.
 */
package com.ralredor.tvlive.entity.user;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse extends BaseRes implements Serializable {

    /**
     * Null when the JSON has no "data" key, so callers must check it before reading user fields.
     */
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    /**
     * Static nested so Gson can create it without an enclosing UserInfoResponse instance.
     */
    public static class UserInfoData implements Serializable {

        /**
         * Filled from the JSON key "userid", not "userId".
         */
        @SerializedName(value = "userid")
        private String userId;
        /**
         * Filled from the JSON key "nickname".
         */
        @SerializedName(value = "nickname")
        private String nickName;
        /**
         * Either spelling is accepted on read; "headImgUrl" is used when writing.
         */
        @SerializedName(value = "headImgUrl", alternate = "headimgurl")
        private String headImgUrl;
        private int sex;
        private int activeProduct;
        private long activeTime;
        private long equityTime;
        /**
         * Has no annotation, so the JSON key is the field name itself.
         */
        private long familyAdEquityTime;
        private long adEquityTime;
        private int pActiveTime;
        private int continuousLoginDays;
        private int inviteType;
        private int getCoin;
        private boolean bindAlipay;
        /**
         * Reads either "bindPhoneNumer" or "bindPhoneNumber"; when writing, the first spelling is
         * used.
         */
        @SerializedName(value = "bindPhoneNumer", alternate = "bindPhoneNumber")
        private boolean bindPhoneNumber;
        private int createTime;
        /**
         * Filled from "createDays", so the name loginDays does not match the wire key.
         */
        @SerializedName("createDays")
        private int loginDays;
        /**
         * Filled from the key "userTag"; getMobileUserTag returns this value.
         */
        @SerializedName(value = "userTag")
        private int mobileUserTag;
        @SerializedName("isTopLevel")
        private boolean isTopLevel;
        //等级
        @SerializedName(value = "userLevel")
        private int level = 1;
        /**
         * Filled from "integrate"; stays 0 if the key is missing.
         */
        @SerializedName(value = "integrate")
        private int exp = 0;
        /**
         * Filled from "nextIntegrate"; stays 888 if the key is missing.
         */
        @SerializedName(value = "nextIntegrate")
        private int nextExp = 888;
        @SerializedName("nowLevelName")
        private String nowLevelName;
        @SerializedName("nextLevelName")
        private String nextLevelName;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setActiveProduct(int activeProduct) {
            this.activeProduct = activeProduct;
        }

        public void setActiveTime(long activeTime) {
            this.activeTime = activeTime;
        }

        public void setEquityTime(long equityTime) {
            this.equityTime = equityTime;
        }

        public void setAdEquityTime(long adEquityTime) {
            this.adEquityTime = adEquityTime;
        }

        public void setFamilyAdEquityTime(long familyAdEquityTime) {
            this.familyAdEquityTime = familyAdEquityTime;
        }

        public void setpActiveTime(int pActiveTime) {
            this.pActiveTime = pActiveTime;
        }

        public void setContinuousLoginDays(int continuousLoginDays) {
            this.continuousLoginDays = continuousLoginDays;
        }

        public void setInviteType(int inviteType) {
            this.inviteType = inviteType;
        }

        public void setBindAlipay(boolean bindAlipay) {
            this.bindAlipay = bindAlipay;
        }

        public void setBindPhoneNumber(boolean bindPhoneNumber) {
            this.bindPhoneNumber = bindPhoneNumber;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setMobileUserTag(int mobileUserTag) {
            this.mobileUserTag = mobileUserTag;
        }

        public int getMobileUserTag() {
            return mobileUserTag;
        }

        /**
         * True for exactly eight listed activeProduct values; for example 7 gives true and 8 gives
         * false.
         */
        public boolean isBindWxOfficialAccount() {
            return activeProduct == 6 || activeProduct == 7 || activeProduct == 14 || activeProduct == 15
                    || activeProduct == 22 || activeProduct == 23 || activeProduct == 30 || activeProduct == 31;
        }

        public int getGetCoin() {
            return getCoin;
        }

        public void setGetCoin(int getCoin) {
            this.getCoin = getCoin;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public int getNextExp() {
            return nextExp;
        }

        public void setNextExp(int nextExp) {
            this.nextExp = nextExp;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getSex() {
            return sex;
        }

        public int getActiveProduct() {
            return activeProduct;
        }

        public long getActiveTime() {
            return activeTime;
        }

        public long getEquityTime() {
            return equityTime;
        }

        public long getAdEquityTime() {
            return adEquityTime;
        }

        public long getFamilyAdEquityTime() {
            return familyAdEquityTime;
        }

        public int getpActiveTime() {
            return pActiveTime;
        }

        public int getContinuousLoginDays() {
            return continuousLoginDays;
        }

        public int getInviteType() {
            return inviteType;
        }

        public boolean isBindAlipay() {
            return bindAlipay;
        }

        public boolean isBindPhoneNumber() {
            return bindPhoneNumber;
        }

        public int getCreateTime() {
            return createTime;
        }

        /**
         * Derived, not stored: activeProduct 3 gives true, while 2 or less gives false.
         */
        public boolean isMultiplePorts() {
            return activeProduct > 2;
        }

        public int getLoginDays() {
            return loginDays;
        }

        public boolean isTopLevel() {
            return isTopLevel;
        }

        public void setTopLevel(boolean topLevel) {
            isTopLevel = topLevel;
        }

        public void setNowLevelName(String cardName) {
        }

        public String getNowLevelName() {
            return nowLevelName;
        }

        public String getNextLevelName() {
            return nextLevelName;
        }

        public void setNextLevelName(String nextCardName) {
        }
    }

}
