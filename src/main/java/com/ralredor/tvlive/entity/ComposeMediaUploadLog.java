/*
 * Collects the details of one composed-video upload: cover URL, material counts, template and
 * theme, background music, cloud key, file size, upload time and duration. Only two getters
 * transform their field; the rest return what was set, null included.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

public class ComposeMediaUploadLog {

    private String composeResultMediaCoverUrl; // 最终生成的视频封面URL

    /**
     * mediaCount is kept separately from videoCount; nothing here ties the two together or checks
     * that one bounds the other.
     */
    private int mediaCount;
    private int videoCount; // 视频素材总数

    private String templateName; // 合成模板名字

    private String themeId; //主题模板的id
    private String themeName; // 主题模板名字

    private String bgMusicName; // 背景音乐名字
    private String bgMusicUrl; // 背景音乐URL

    private String uploadFileKey; // 合成视频云端键
    private long fileSize; // 上传文件的大小
    /**
     * Stored as text, unlike the numeric size and duration fields.
     */
    private String uploadCostTime; // 上传的耗时
    private long duration; // 视频时长

    public String getBgMusicName() {
        return bgMusicName;
    }

    public String getBgMusicUrl() {
        return bgMusicUrl;
    }

    public String getComposeResultMediaCoverUrl() {
        return composeResultMediaCoverUrl;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Converts the long size to decimal text by string concatenation, so 2048 becomes "2048" and
     * an unset size yields "0"; the result is never null.
     */
    public String getFileSize() {
        return fileSize + "";
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Returns "" instead of null when no theme id was set, so callers need no null check here; the
     * other string getters may still return null.
     */
    public String getThemeId() {
        return TextUtils.isEmpty(themeId) ? "" : themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getUploadCostTime() {
        return uploadCostTime;
    }

    public String getUploadFileKey() {
        return uploadFileKey;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setBgMusicName(String bgMusicName) {
        this.bgMusicName = bgMusicName;
    }

    public void setBgMusicUrl(String bgMusicUrl) {
        this.bgMusicUrl = bgMusicUrl;
    }

    public void setComposeResultMediaCoverUrl(String composeResultMediaCoverUrl) {
        this.composeResultMediaCoverUrl = composeResultMediaCoverUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setUploadCostTime(String uploadCostTime) {
        this.uploadCostTime = uploadCostTime;
    }

    public void setUploadFileKey(String uploadFileKey) {
        this.uploadFileKey = uploadFileKey;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
