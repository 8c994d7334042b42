/*
 * Represents one row of a sign-in and task page for a multi-type list adapter. getItemType returns
 * viewType, which defaults to the header type and selects one of the five COIN_PAGE_TYPE layouts.
 * Beyond its plain fields, the class decides whether a task can still be done and splits jumpUrl
 * into an address and a parameter chosen by completion state. It orders rows by sortWeight and
 * treats two rows as equal when code, taskType and viewType match.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SignTaskPageUseData implements MultiItemEntity, Serializable, Comparable<SignTaskPageUseData> {

    /**
     * viewType holds one of these values and getItemType returns it, so these constants act as the
     * item types for BaseRecyclerViewAdapterHelper's MultiItemEntity.
     */
    public static final int COIN_PAGE_TYPE_HEADER = 0;
    public static final int COIN_PAGE_TYPE_TITLE_BAR = 1;
    public static final int COIN_PAGE_TYPE_OPERATE_CARD = 2;
    public static final int COIN_PAGE_TYPE_DAILY_TASK = 3;
    public static final int COIN_PAGE_TYPE_FOOTER = 4;


    private int chaWatchTime;
    /**
     * Today's completed count; isValidTask and getGameParams both compare it with dayDoCountMax.
     */
    private int dayCompCount;
    private String name;
    private String subTitle;
    private String jumpErrorMsg;
    private int coinNum;
    private boolean isChecked;
    private String code;
    private String taskDesc;
    private int state;
    private String umComTitle;

    private int taskType;

    private int adapterType;

    private int taskProType;

    private int operateCardStatus;
    private String bgUrl;
    private String picUrl;
    private int titleId;
    private String titleName;
    private String extraTaskLogoUrl;

    private String jumpCode;
    private int iconSource;
    private int jumpType;
    private boolean isOpenExtraTask;

    private String chartLocal;
    private String chartPlace;
    private String chartGap;
    /**
     * Marked transient, so Java serialization skips it and it reads back as false.
     */
    private transient boolean isHead;
    private boolean isLastPos;
    private int productType;
    private String jumpUrl;
    private int rewardType;

    private int dayDoCountMax;

    /**
     * Defaults to the header type, so a row whose viewType is never set reports itself as a
     * header.
     */
    private int viewType = COIN_PAGE_TYPE_HEADER;

    private boolean isSignTmr;

    private boolean signTmrState;

    //任务截止时间时间戳
    private long endTimeSecond;

    private int gameType;


    /**
     * The only key used by compareTo; sorting puts lower weights first.
     */
    private int sortWeight;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getOperateCardStatus() {
        return operateCardStatus;
    }

    public void setOperateCardStatus(int operateCardStatus) {
        this.operateCardStatus = operateCardStatus;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getChaWatchTime() {
        return chaWatchTime;
    }

    public void setChaWatchTime(int chaWatchTime) {
        this.chaWatchTime = chaWatchTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJumpErrorMsg() {
        return jumpErrorMsg;
    }

    public void setJumpErrorMsg(String jumpErrorMsg) {
        this.jumpErrorMsg = jumpErrorMsg;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUmComTitle() {
        return umComTitle;
    }

    public void setUmComTitle(String umComTitle) {
        this.umComTitle = umComTitle;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public int getTaskProType() {
        return taskProType;
    }

    public void setTaskProType(int taskProType) {
        this.taskProType = taskProType;
    }

    public String getJumpCode() {
        return jumpCode;
    }

    public void setJumpCode(String jumpCode) {
        this.jumpCode = jumpCode;
    }

    public int getIconSource() {
        return iconSource;
    }

    public void setIconSource(int iconSource) {
        this.iconSource = iconSource;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getExtraTaskLogoUrl() {
        return extraTaskLogoUrl;
    }

    public void setExtraTaskLogoUrl(String extraTaskLogoUrl) {
        this.extraTaskLogoUrl = extraTaskLogoUrl;
    }

    public String getChartLocal() {
        return chartLocal;
    }

    public void setChartLocal(String chartLocal) {
        this.chartLocal = chartLocal;
    }

    public String getChartPlace() {
        return chartPlace;
    }

    public void setChartPlace(String chartPlace) {
        this.chartPlace = chartPlace;
    }

    public String getChartGap() {
        return chartGap;
    }

    public void setChartGap(String chartGap) {
        this.chartGap = chartGap;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public boolean isLastPos() {
        return isLastPos;
    }

    public void setLastPos(boolean lastPos) {
        isLastPos = lastPos;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public boolean isOpenExtraTask() {
        return isOpenExtraTask;
    }

    public void setOpenExtraTask(boolean openExtraTask) {
        isOpenExtraTask = openExtraTask;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSignTmr() {
        return isSignTmr;
    }

    public void setSignTmr(boolean signTmr) {
        isSignTmr = signTmr;
    }

    public boolean isSignTmrState() {
        return signTmrState;
    }

    public void setSignTmrState(boolean signTmrState) {
        this.signTmrState = signTmrState;
    }

    public long getEndTimeSecond() {
        return endTimeSecond;
    }

    public void setEndTimeSecond(long endTimeSecond) {
        this.endTimeSecond = endTimeSecond;
    }

    public int getDayDoCountMax() {
        return dayDoCountMax;
    }

    public void setDayDoCountMax(int dayDoCountMax) {
        this.dayDoCountMax = dayDoCountMax;
    }

    public int getDayCompCount() {
        return dayCompCount;
    }

    public void setDayCompCount(int dayCompCount) {
        this.dayCompCount = dayCompCount;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * True only while today's completions are below the maximum and a code is present. For
     * example, 2 of 3 with a code is valid, while 3 of 3 is not. A null or empty code is never
     * valid, and with both counts at 0 the result is false.
     */
    public boolean isValidTask()
    {
        return dayCompCount < dayDoCountMax && !TextUtils.isEmpty(code);
    }

    /***
     * 返回值依次为跳转地址（"?"之前的部分）和参数（"?"之后的部分）
     * @return
     */
    public String[] getGameParams() {
        // An exception during parsing is caught and falls through to the null return at the end,
        // the same result as a null or empty jumpUrl.
        try {
            final String jumpUrl = getJumpUrl();
            if (!TextUtils.isEmpty(jumpUrl))
            {
                String[] gameInfo = new String[2];
                // A URL that starts with "?" has no address before it, so, like a URL with no "?"
                // at all, it is returned whole as the address with an empty parameter.
                if (jumpUrl.contains("?") && !jumpUrl.startsWith("?")) {
                    // 参数以"#"分隔时，任务未完成取第一段，已完成取第二段
                    boolean finishTask = getDayCompCount() >= getDayDoCountMax();
                    // indexOf finds the first "?", so any later "?" stays in the parameter part.
                    final int index = jumpUrl.indexOf("?");
                    gameInfo[0] = jumpUrl.substring(0, index);
                    String temp = jumpUrl.substring(index + 1);
                    // For example, "game/play?a#b" gives the address "game/play" and the parameter
                    // "a" while dayCompCount < dayDoCountMax, and "b" once it is reached. Pieces
                    // after the second are ignored. A trailing "#" as in "a#" is dropped by split,
                    // which leaves one piece, so the raw "a#" is returned.
                    String[] gameType = temp.split("#");
                    if (gameType.length > 1) {
                        gameInfo[1] = finishTask ? gameType[1] : gameType[0];
                    } else {
                        gameInfo[1] = temp;
                    }
                } else {
                    gameInfo[0] = jumpUrl;
                    gameInfo[1] = "";
                }
                return gameInfo;

            }

        } catch (Exception e) {

        }
        return null;
    }


    @Override
    public int getItemType() {
        return viewType;
    }

    @Override
    public int compareTo(SignTaskPageUseData o) {
        // Negative when this row's weight is lower, so an ascending sort puts lower weights first;
        // for example, weights 3 and 5 give -2.
        return this.getSortWeight() - o.getSortWeight();
    }


    /**
     * Ignores every field except code, taskType and viewType; TextUtils.equals treats two null
     * codes as equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof SignTaskPageUseData)) return false;
        SignTaskPageUseData compare = (SignTaskPageUseData) obj;
        return TextUtils.equals(compare.code, this.code) && compare.taskType == this.taskType && compare.viewType ==
                this.viewType;
    }


    /**
     * Hashes on code alone, which stays consistent with equals because equal rows always have
     * equal codes.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(code)) return code.hashCode();
        // A null or empty code gives 0, so equal rows without a code share a hash.
        return 0;
    }
}
