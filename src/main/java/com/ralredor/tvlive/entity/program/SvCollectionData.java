/*
 * Describes a collection of short videos with a title, cover, id, total count and a list of
 * SvDetailInfo. Equality and hashing use only title, cover and total, so two collections that
 * differ only in id or video list compare equal.
 */
package com.ralredor.tvlive.entity.program;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SvCollectionData implements Serializable {

    private String title;

    private String cover;

    private String id;

    /**
     * Transient, so it is false after deserialization and is never written to serialized form.
     */
    private transient boolean isStart;

    private List<SvDetailInfo> videos;

    private int total;

    /**
     * Compares exact classes, so a subclass instance never equals this one. equals and hashCode
     * must keep using the same three fields to stay consistent in hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SvCollectionData.class != o.getClass()) {
            return false;
        }
        SvCollectionData data = (SvCollectionData) o;
        return total == data.total && Objects.equals(title, data.title) && Objects.equals(cover, data.cover);
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public List<SvDetailInfo> getVideos() {
        return videos;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, cover, total);
    }

    public boolean isStart() {
        return isStart;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVideos(List<SvDetailInfo> videos) {
        this.videos = videos;
    }

}
