/*
 * Holds one content operation entry: display fields such as title, picture, pop-up and countdown
 * values, a jump target, and an array of RContent items. The conduct rules arrive as a JSON string
 * in conductRule and are parsed into nested lists the first time getConductRuleList is called. The
 * parsed result is then cached in conductRuleList. showedNum and currentShowed are plain values
 * set through their setters, with no logic here.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ContentOperateConfig {

    private String conductRule;
    /**
     * Cache for the parsed form of conductRule; null means either not parsed yet or parsing gave
     * nothing, and in both cases the getter tries again.
     */
    private ArrayList<List<ConductRule>> conductRuleList;
    private long countDownET;
    private boolean currentShowed;
    private int id;
    private long isShowCountDown;
    private long isShowETOT;
    /**
     * isVeCountDown and pType share one declaration, and both default to 0.
     */
    private long isVeCountDown, pType;

    /**
     * Returns the array itself, so changes callers make to its elements are seen by this object.
     */
    public RContent[] getRContent() {
        return rContent;
    }

    private RContent[] rContent;
    private String picUrl;
    private long popType;
    private long showTimes;
    private long showTime;
    private String title;
    private String rTitle;

    /**
     * 跳转类型
     */
    private int jumpType;

    /**
     * 跳转信息
     */
    private AdJumpValue jumpValue;
    private int showedNum;

    public String getConductRule() {
        return conductRule;
    }

    /**
     * Parses conductRule with Gson into a list of lists when the cache is null. For a rule string
     * shaped like [[a,b],[c]], the result has two inner lists of sizes 2 and 1. Any Throwable
     * during parsing is swallowed and the cache stays null, so the method returns null and retries
     * on the next call. After a successful parse, setConductRule no longer affects the result,
     * because only a null cache triggers parsing.
     */
    public ArrayList<List<ConductRule>> getConductRuleList() {
        if (conductRuleList == null) {
            try {
                // The TypeToken captures the full generic type, so Gson builds ConductRule objects
                // inside both list levels instead of generic maps.
                conductRuleList = new Gson().fromJson(getConductRule(), new TypeToken<ArrayList<ArrayList<ConductRule>>>() {
                }.getType());
            } catch (Throwable e) {
            }
        }
        return conductRuleList;
    }

    public long getCountDownET() {
        return countDownET;
    }

    public int getId() {
        return id;
    }

    public long getIsShowCountDown() {
        return isShowCountDown;
    }

    public long getIsShowETOT() {
        return isShowETOT;
    }

    public long getIsVeCountDown() {
        return isVeCountDown;
    }

    public int getJumpType() {
        return jumpType;
    }

    public AdJumpValue getJumpValue() {
        return jumpValue;
    }

    public long getPType() {
        return pType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getPopType() {
        return popType;
    }

    public String getRTitle() {
        return rTitle;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getShowTimes() {
        return showTimes;
    }

    public int getShowedNum() {
        return showedNum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCurrentShowed() {
        return currentShowed;
    }

    public void setConductRule(String conductRule) {
        this.conductRule = conductRule;
    }

    public void setCountDownET(long countDownET) {
        this.countDownET = countDownET;
    }

    public void setCurrentShowed(boolean currentShowed) {
        this.currentShowed = currentShowed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsShowCountDown(long isShowCountDown) {
        this.isShowCountDown = isShowCountDown;
    }

    public void setIsShowETOT(long isShowETOT) {
        this.isShowETOT = isShowETOT;
    }

    public void setIsVeCountDown(long isVeCountDown) {
        this.isVeCountDown = isVeCountDown;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpValue(AdJumpValue jumpValue) {
        this.jumpValue = jumpValue;
    }

    public void setPType(long pType) {
        this.pType = pType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPopType(long popType) {
        this.popType = popType;
    }

    public void setRContent(RContent[] rContent) {
        this.rContent = rContent;
    }

    public void setRTitle(String rTitle) {
        this.rTitle = rTitle;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setShowTimes(long showTimes) {
        this.showTimes = showTimes;
    }

    public void setShowedNum(int showedNum) {
        this.showedNum = showedNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A non-static inner class, so each RContent keeps a reference to its enclosing
     * ContentOperateConfig. Code outside needs an existing instance to create one, as in
     * config.new RContent().
     */
    public class RContent {


        private String channelCode;
        private String cover;
        /**
         * Start and end times are plain longs; nothing here keeps startTime before endTime.
         */
        private long endTime;
        private String name;
        private String programName;
        private long startTime;
        private long type;


        public String getChannelCode() {
            return channelCode;
        }

        public String getCover() {
            return cover;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getName() {
            return name;
        }

        public String getProgramName() {
            return programName;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getType() {
            return type;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setType(long type) {
            this.type = type;
        }
    }
}
