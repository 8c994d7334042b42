/*
 * Plain serializable data holder for one news program entry. It holds text fields for category,
 * code, cover, title, description and video URL, plus numeric timing and ranking values. Each
 * field has a getter and setter that stores or returns it with no checks or conversion. Nothing
 * links fields to each other, so highFragStartAt and highFragEndAt are kept as given with no
 * ordering check. NewsProgramListResponse carries these entries in its list.
 */
package com.ralredor.tvlive.entity.news;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or retyping a field changes that value and breaks reading
 * instances serialized before the change.
 */
public class NewsInfo implements Serializable {

    private String category;

    private String code;

    private String cover;

    private String description;

    /**
     * Stored as a long with no unit conversion in either accessor, so the value comes back exactly
     * as it was set.
     */
    private long duration;

    private int from;

    /**
     * No check ties this to highFragStartAt, so an end value below the start value is stored
     * unchanged.
     */
    private long highFragEndAt;

    private long highFragStartAt;

    private long hot;

    private String title;

    private long unlockStartAt;

    private long unlockType;

    private String videoUrl;

    private int vType;


    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public int getFrom() {
        return from;
    }

    public long getHighFragEndAt() {
        return highFragEndAt;
    }

    public long getHighFragStartAt() {
        return highFragStartAt;
    }

    public long getHot() {
        return hot;
    }

    public String getTitle() {
        return title;
    }

    public long getUnlockStartAt() {
        return unlockStartAt;
    }

    public long getUnlockType() {
        return unlockType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The accessor pair is spelled getvType/setvType. Bean-style tooling derives the property name
     * from the method name, so renaming either method changes that derived name.
     */
    public int getvType() {
        return vType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHighFragEndAt(long highFragEndAt) {
        this.highFragEndAt = highFragEndAt;
    }

    public void setHighFragStartAt(long highFragStartAt) {
        this.highFragStartAt = highFragStartAt;
    }

    public void setHot(long hot) {
        this.hot = hot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlockStartAt(long unlockStartAt) {
        this.unlockStartAt = unlockStartAt;
    }

    public void setUnlockType(long unlockType) {
        this.unlockType = unlockType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }
}
