/*
 * Stores four int resource ids for one help entry: title, content, cover and number.
 */
package com.ralredor.tvlive.entity;

public class TvCastHelpContent {
    private int titleResId;
    private int contentResId;
    private int coverResId;
    private int noResId;

    public int getContentResId() {
        return contentResId;
    }

    public int getCoverResId() {
        return coverResId;
    }

    public int getNoResId() {
        return noResId;
    }

    /**
     * getTitle and setTitle read and write titleResId. There is no String title, so the value is
     * an id, not display text.
     */
    public int getTitle() {
        return titleResId;
    }

    public void setContentResId(int contentResId) {
        this.contentResId = contentResId;
    }

    public void setCoverResId(int coverResId) {
        this.coverResId = coverResId;
    }

    public void setNoResId(int noResId) {
        this.noResId = noResId;
    }

    public void setTitle(int title) {
        this.titleResId = title;
    }
}
