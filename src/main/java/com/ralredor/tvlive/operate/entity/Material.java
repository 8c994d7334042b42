/*
 * Carries one promotional material as parsed from the server, with display text, images, a time
 * window, a jump type with its value, size and task-status fields. Operate filters materials by
 * time, tags, task status and checkLegal(). checkLegal() asks the OperateManager singleton whether
 * the jump target can be used. clone() gives ShowMaterial.getFloats() separate copies, each with
 * its own Extra.
 */
package com.ralredor.tvlive.operate.entity;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.jump.entity.JumpConfig;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Material implements Serializable, Cloneable {

    private String     snCode;

    /**
     * Compared with StateTaskUser.getUserState() when the material sits in a task-mode group
     * (materialType 1). A material is kept only when this field and taskextStatus both match.
     */
    private int        userStatus        = 0;

    private int        taskextStatus     = 0;

    /**
     * Only the value 1 marks the material as needing login; see isNeedLogin().
     */
    private int        isCheckLogin;

    private String     name              = "";
    private String     picUrl            = "";
    private String     videoUrl;
    /**
     * startTime and endTime bound an inclusive window. Operate keeps the material only while
     * startTime <= current time <= endTime, using OperateManager.getCurrentTime().
     */
    private long       startTime         = 0;
    private long       endTime           = 0;
    /**
     * Holds a code from OperateClickType. The default 1 has no named constant there, so
     * checkLegal() treats it as always legal.
     */
    private int        jumpType          = 1;
    /**
     * For the Wake jump type this string is parsed as JSON into a JumpConfig.
     */
    private String     jumpValue         = "";
    private String     countdownBg       = "";
    private String     countdownDoc      = "";
    private int        countdown         = 0;
    private String     qrcode            = "";
    private String     qrDoc             = "";
    /**
     * A value of 0 in either width or height means the size is unset. In that case getWidth() and
     * getHeight() both return their fallback sizes.
     */
    private int        width             = 0;
    private int        height            = 0;
    /**
     * If this list holds "mobileNewUser", Operate shows the material only to users that
     * OperateManager reports as new.
     */
    private List<String> tagCode         = new ArrayList<>();
    private String     from              = "运营位";

    private Extra      mExtra;
    private String     site              = "default";
    /**
     * Filled in by OperateData.getMaterials() with the event key of the mark the material was
     * requested under.
     */
    private String     eventKeyStr       = "";

    /**
     * Returns false only in three cases: a Wake jump whose package is not allowed and whose URL is
     * empty, a Xiaoman jump while that source is unavailable, or a Bxm jump while that source is
     * unavailable. Every other jump type passes.
     */
    public boolean checkLegal() {
        if (getJumpType() == OperateClickType.Operate_Type_Wake) {
            try {
                JumpConfig jConfig = new Gson().fromJson(getJumpValue(), JumpConfig.class);
                // The jump is kept if either the package is allowed or the config carries a
                // non-empty URL. It is rejected only when both fail.
                if (!OperateManager.getInstance().isAccessAllowed(jConfig.getPkg())
                        && TextUtils.isEmpty(jConfig.getUrl())) {
                    return false;
                }
            } catch (Exception e) {
                // If jumpValue is not valid JSON, or parses to null, the exception is only logged.
                // The Wake material then falls through to the final branch and counts as legal.
                e.printStackTrace();
                Log.e("Tag____dsj", Log.getStackTraceString(e));
            }
        }

        if (getJumpType() == OperateClickType.Operate_Type_Xiaoman) {
            return OperateManager.getInstance().isXiaomanAvailable();
        } else if (getJumpType() == OperateClickType.Operate_Type_Bxm) {
            return OperateManager.getInstance().isBxmAvailable();
        } else {
            return true;
        }
    }

    @Override
    public Object clone() {
        Material o = null;
        try {
            // super.clone() copies fields shallowly, so the clone shares the tagCode list and all
            // strings with the original. Only Extra is copied again below.
            o = (Material) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (o != null && getmExtra() != null) {
            o.setmExtra((Extra) getmExtra().clone());
        }
        return o;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getCountdownBg() {
        return countdownBg;
    }

    public String getCountdownDoc() {
        return countdownDoc;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventKeyStr() {
        return eventKeyStr;
    }

    public String getFrom() {
        return from;
    }

    public int getHeight() {
        // Both dimensions must be set to be used. For example, width 300 with height 0 gives
        // getWidth() 960 and getHeight() 160.
        if (width != 0 && height != 0) {
            return height;
        }
        return 160;// 默认高度
    }

    public int getIsCheckLogin() {
        return isCheckLogin;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getQrDoc() {
        return qrDoc;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getSite() {
        return site;
    }

    public String getSnCode() {
        return snCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<String> getTagCode() {
        return tagCode;
    }

    public int getTaskextStatus() {
        return taskextStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        if (width == 0 || height == 0)
            return 960;// 默认宽度
        return width;
    }

    public Extra getmExtra() {
        return mExtra;
    }

    public boolean isNeedLogin() {
        return isCheckLogin == 1;
    }

    public void setCountdown(int mCountdown) {
        this.countdown = mCountdown;
    }

    public void setCountdownBg(String mCountdownBg) {
        this.countdownBg = mCountdownBg;
    }

    public void setCountdownDoc(String mCountdownDoc) {
        this.countdownDoc = mCountdownDoc;
    }

    public void setEndTime(long mEndTime) {
        this.endTime = mEndTime;
    }

    public void setEventKeyStr(String eventKeyStr) {
        this.eventKeyStr = eventKeyStr;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHeight(int mHeight) {
        this.height = mHeight;
    }

    public void setIsCheckLogin(int mIsCheckLogin) {
        this.isCheckLogin = mIsCheckLogin;
    }

    public void setJumpType(int mJumpType) {
        this.jumpType = mJumpType;
    }

    public void setJumpValue(String mJumpValue) {
        this.jumpValue = mJumpValue;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public void setPicUrl(String mPicUrl) {
        this.picUrl = mPicUrl;
    }

    public void setQrDoc(String mQrDoc) {
        this.qrDoc = mQrDoc;
    }

    public void setQrcode(String mQrcode) {
        this.qrcode = mQrcode;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSnCode(String mSnCode) {
        this.snCode = mSnCode;
    }

    public void setStartTime(long mStartTime) {
        this.startTime = mStartTime;
    }

    public void setTagCode(List<String> tagCode) {
        this.tagCode = tagCode;
    }

    public void setTaskextStatus(int mTaskextStatus) {
        this.taskextStatus = mTaskextStatus;
    }

    public void setUserStatus(int mUserStatus) {
        this.userStatus = mUserStatus;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
    }

    public void setmExtra(Extra mExtra) {
        this.mExtra = mExtra;
    }

    public boolean show() {
        // Uses the substituted sizes, so a material missing either dimension is tested as 960 by
        // 160 rather than as 0.
        return 0 != getWidth() * getHeight();
    }

    /**
     * Holds only a String and a long, so the shallow Object.clone() is enough to make an
     * independent copy.
     */
    public static class Extra implements Serializable, Cloneable {
        private String adPackage;
        private long channelPlayTime;

        @Override
        protected Object clone() {
            Extra e = null;
            try {
                e = (Extra)super.clone();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
            return e;
        }

        public String getAdPackage() {
            return adPackage;
        }

        public long getChannelPlayTime() {
            return channelPlayTime;
        }

        public void setAdPackage(String adPackage) {
            this.adPackage = adPackage;
        }

        public void setChannelPlayTime(long chanPlayTime) {
            this.channelPlayTime = chanPlayTime;
        }
    }
}
