/*
 * Holds an item with category, cp, icon and title strings, a long id and a list of CibnURL play
 * entries. Each entry carries its own long id, int quality, title and vip_only flag.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class ThinkoEntity {
    private String category;
    private String cp;
    private String icon;
    /**
     * id is a long here and in CibnURL, so values beyond the int range fit; it reads 0 when unset.
     */
    private long id;
    private List<CibnURL> play_urls;
    private String title;

    public String getCategory() {
        return category;
    }

    public String getCp() {
        return cp;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public List<CibnURL> getPlay_urls() {
        return play_urls;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlay_urls(List<CibnURL> play_urls) {
        this.play_urls = play_urls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Entries in play_urls are separate objects with their own id, so an item's id and an entry's
     * id are distinct values.
     */
    public static class CibnURL {
        private long id;
        private int quality;
        private String title;
        private boolean vip_only;

        public long getId() {
            return id;
        }

        public int getQuality() {
            return quality;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Uses the is prefix that the JavaBeans convention gives boolean getters, so the property
         * is named vip_only.
         */
        public boolean isVip_only() {
            return vip_only;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVip_only(boolean vip_only) {
            this.vip_only = vip_only;
        }
    }
}
