/*
 * Plain holder for the display data of one widget entry: icon, title, subtitle, description, a
 * numeric type and an optional NewsInfo. Each field has a getter and setter with no checks, so
 * values start as null or 0 until set.
 */
package com.ralredor.tvlive.widget;

import android.graphics.drawable.Drawable;

import com.ralredor.tvlive.entity.news.NewsInfo;

public class WidgetItem {
    private Drawable icon;
    private String title;
    private String description;
    private long type;
    private String subtitle;
    /**
     * Stays null unless setNewsInfo is called; getNewsInfo returns whatever was last stored,
     * including null.
     */
    private NewsInfo newsInfo;

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public NewsInfo getNewsInfo() { return this.newsInfo; }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getType() { return this.type; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setNewsInfo(NewsInfo info) { this.newsInfo = info; }

    public void setType(long type ) { this.type = type; }
}
