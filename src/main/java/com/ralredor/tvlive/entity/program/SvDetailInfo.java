/*
 * Holds one short video entry: its id, title, cover, source, uploader name, duration, type and
 * like state. Two fields take JSON keys that differ from their names: uploader for authorName and
 * str_id for svId. isChecked is transient, so it never travels in serialized form.
 */
package com.ralredor.tvlive.entity.program;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SvDetailInfo implements Serializable {

    @SerializedName("uploader")
    private String authorName;

    private String cover;

    /**
     * Defaults to false after each deserialization, so any checked state must be set again by the
     * caller after reloading.
     */
    private transient boolean isChecked;

    private int duration;

    private String source;

    @SerializedName("str_id")
    private String svId;

    /**
     * Unlike isChecked, this flag is not transient, so it is read from and written to serialized
     * data. Nothing here keeps likeCount in step with it.
     */
    private boolean isLike;

    private int likeCount;

    private String title;

    private int type;

    public String getAuthorName() {
        return authorName;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getSource() {
        return source;
    }

    public String getSvId() {
        return svId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSvId(String svId) {
        this.svId = svId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
