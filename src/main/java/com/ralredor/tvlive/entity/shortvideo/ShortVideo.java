/*
 * Describes one short-video item as read by Gson and also carries the player's playback state for
 * that item. Several keys accept an alternate name when read. Transient fields are skipped by Java
 * serialization and by Gson's default settings, so they exist only in memory. The player sets
 * curPlayPosition in milliseconds, playCompleteCount and isOncePlayComplete; getCurPlayPosition
 * and getPlayCompleteRate combine these with duration in seconds into seconds watched and a rate
 * from 0 to 1, and reset clears them for a new pass.
 */
package com.ralredor.tvlive.entity.shortvideo;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.BannerInfo;
import com.google.gson.annotations.SerializedName;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.io.Serializable;

public class ShortVideo implements Serializable {

    private String title;
    private String cover;
    @SerializedName("pCount")
    private int playCount;
    /**
     * Gson reads either loveNum or likeCount into this field and writes it back as loveNum; the
     * other alternate pairs below follow the same rule.
     */
    @SerializedName(alternate = "likeCount", value = "loveNum")
    private int loveNum;
    @SerializedName(alternate = "isLike", value = "isLove")
    private boolean isLove;
    @SerializedName(alternate = "id", value = "videoId")
    private String videoId;

    @SerializedName("uploader")
    private String uploader;

    @SerializedName("cateId")
    private String cateId;

    @SerializedName("cateName")
    private String cateName;
    @SerializedName("columnName")
    private String columnName;
    private String columnId;

    /**
     * Length in seconds: getPlayCompleteRate multiplies it by 1000 to compare it with the
     * millisecond position.
     */
    private int duration;

    @SerializedName(alternate = "category_id", value = "categoryId")
    private int categoryId;

    /**
     * Gson builds this class through its implicit no-argument constructor, so a payload without a
     * type key keeps the default of 1.
     */
    private int type = 1;

    private boolean isPlaying;

    private int position;
    /** 当前播放进度 单位毫秒 */
    private long curPlayPosition;

    private boolean isCurPlayComplete;

    /**
     * Number of finished passes; getCurPlayPosition and getPlayCompleteRate count it only while
     * isOncePlayComplete is also true.
     */
    private int playCompleteCount;

    private boolean isOncePlayComplete;

    /** 播放完成率 0-1 */
    private float playCompleteRate;

    /** 视频播放缓冲进度 */
    private int bufferProgress;

    private long ts;

    @SerializedName(alternate = "source", value = "url")
    private String url;

    /** 第三方视频链接 */
    @SerializedName(alternate = "open_source", value = "thirdUrl")
    private String thirdUrl;

    private ShortVideoLink link;

    private NativeUnifiedADData mAd = null;

    /**
     * Transient fields from here on are neither read nor written by Gson, and they come back as
     * defaults after Java deserialization.
     */
    private transient String md5;

    private transient String fileKey;
    private transient int playTime;
    private transient String subTitle;
    /** 解析后的地址 */
    private transient String parsedUrl;
    private transient BannerInfo.ProgramInfo programInfo;

    /**
     * Stays 0 when the payload has no showType key.
     */
    private int showType = 0;
    /** 当前视频播放地址是否已经请求过一次 */
    private transient boolean isUrlRequestAgain;


    /**
     * An item counts as an ad slot only when its id is the decimal text of Integer.MAX_VALUE; a
     * null or empty id is never an ad.
     */
    public boolean isAdType() {
        if(TextUtils.isEmpty(getVideoId())){
            return false;
        }
        return getVideoId().equals(String.valueOf(Integer.MAX_VALUE));
    }

    public NativeUnifiedADData getAd() {
        return mAd;
    }

    /**
     * A non-empty thirdUrl takes priority over url; otherwise url is returned even when it is
     * null.
     */
    public String getAvailableUrl() {
        if (!TextUtils.isEmpty(getThirdUrl())) {
            return getThirdUrl();
        }
        return url;
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns whole seconds watched. If the item has completed at least once and playCompleteCount
     * is positive, each completed pass adds duration seconds before the current position is added.
     * For example, duration 30, two completions and 12500 ms give 60 + 12 = 72; without a
     * completion the result is only 12, because the milliseconds are truncated.
     */
    public long getCurPlayPosition() {
        int curPlayTotalCount = 0;
        if (getPlayCompleteCount() > 0 && isOncePlayComplete()) {
            curPlayTotalCount += getPlayCompleteCount() * duration;
            return (int) (curPlayTotalCount + (curPlayPosition / 1000L));
        }
        return (int) (curPlayTotalCount + (curPlayPosition / 1000L));
    }

    /**
     * Narrows the value, which getCurPlayPosition has already cast to int, back to int for callers
     * that need an int.
     */
    public int getCurPlayPositionIntValue() {
        return (int) getCurPlayPosition();
    }

    public int getDuration() {
        return duration;
    }

    public String getFileKey() {
        return fileKey;
    }

    public ShortVideoLink getLink() {
        return link;
    }

    public int getLoveNum() {
        return loveNum;
    }

    public String getMd5() {
        return md5;
    }

    public String getParsedUrl() {
        return parsedUrl;
    }

    public int getPlayCompleteCount() {
        return playCompleteCount;
    }

    public float getPlayCompleteRate() {
        // After a finished pass the rate is reported as full, whatever the current position is.
        if (getPlayCompleteCount() > 0  && isOncePlayComplete()) {
            return 1f;
        }
        // The result is also cached in playCompleteRate. For example, 15000 ms of a 30-second
        // video gives 0.5, and Math.min caps overruns at 1. With duration 0 the quotient is
        // infinite and capped to 1, or NaN when the position is also 0.
        playCompleteRate = Math.min(1f, curPlayPosition / (duration * 1000F));
        return playCompleteRate;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getPosition() {
        return position;
    }

    public BannerInfo.ProgramInfo getProgramInfo() {
        return programInfo;
    }


    public int getShowType() {
        return showType;
    }

    public String getSubTitle() {
        return subTitle;
    }


    public String getThirdUrl() {
        return thirdUrl;
    }

    public long getTs() {
        return ts;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUploader() {
        return uploader;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isCurPlayComplete() {
        return isCurPlayComplete;
    }

    public boolean isLove() {
        return isLove;
    }

    public boolean isOncePlayComplete() {
        return isOncePlayComplete;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isUrlRequestAgain() {
        return isUrlRequestAgain;
    }

    /**
     * Clears the position, completion state, cached rate and buffer for a new playback;
     * isCurPlayComplete, isPlaying, parsedUrl and isUrlRequestAgain keep their values.
     */
    public void reset() {
        curPlayPosition = 0L;
        playCompleteCount = 0;
        isOncePlayComplete = false;
        playCompleteRate = 0f;
        bufferProgress = 0;
    }

    public void setAd(NativeUnifiedADData mAd) {
        this.mAd = mAd;
    }

    public void setBufferProgress(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCurPlayComplete(boolean curPlayComplete) {
        isCurPlayComplete = curPlayComplete;
    }

    public void setCurPlayPosition(long curPlayPosition) {
        this.curPlayPosition = curPlayPosition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setLink(ShortVideoLink link) {
        this.link = link;
    }

    public void setLove(boolean love) {
        isLove = love;
    }

    public void setLoveNum(int loveNum) {
        this.loveNum = loveNum;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOncePlayComplete(boolean oncePlayComplete) {
        isOncePlayComplete = oncePlayComplete;
    }

    public void setParsedUrl(String parsedUrl) {
        this.parsedUrl = parsedUrl;
    }

    public void setPlayCompleteCount(int playCompleteCount) {
        this.playCompleteCount = playCompleteCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgramInfo(BannerInfo.ProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlRequestAgain(boolean urlRequestAgain) {
        isUrlRequestAgain = urlRequestAgain;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Pairs a link type with the RelationChannel it points to; Gson fills both from the item's
     * link object.
     */
    public static class ShortVideoLink implements Serializable {
        int type;

        RelationChannel content;

        public RelationChannel getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public void setContent(RelationChannel content) {
            this.content = content;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
