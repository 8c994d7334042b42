/*
 * Holds the parsed JSON reply for guide advertising settings, bound to JSON keys through Gson's
 * SerializedName annotations. It has the same envelope as the other config replies in this
 * package: an error code, message and timestamp around a list of Action entries. Each Action has a
 * version string and one Data block. Data groups a home page advert and a screen-casting advert,
 * each with an image address, a link and a switch, plus one further string, all kept as raw JSON
 * strings with no checks.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigGuideAdData implements Serializable {

    private List<Action> actions;
    /**
     * Read from the errcode key; as an int field it reads 0, not null, when the key is absent.
     */
    @SerializedName("errcode")
    private int errCode;
    private String msg;
    private String timestamp;

    /**
     * One element of actions; data may be null if the entry has no data object.
     */
    public static class Action implements Serializable {
        private Data data;
        private String version;

        /**
         * Field order differs from getter order, but Gson matches by key, not by position, so
         * either can be reordered freely.
         */
        public static class Data implements Serializable {

            //首页广告
            @SerializedName("set_homepage_ad")
            private String homePageAdUrl;
            /**
             * The image address and its link are separate keys, so an advert can arrive with an
             * image but no link, or the reverse.
             */
            @SerializedName("set_homepage_ad_link")
            private String homePageAdUrlLink;
            /**
             * Switch values are strings, not booleans; the meaning of each value is decided by the
             * caller.
             */
            @SerializedName("set_homepage_ad_switch")
            private String homePageAdSwitch;
            @SerializedName("qq_number")
            private String qqNumber;
            //投屏指导广告
            @SerializedName("set_miracast_ad_portrait")
            private String castAdPortraitUrl;
            /**
             * The casting advert has two images, one for each screen orientation, but they share a
             * single link and a single switch.
             */
            @SerializedName("set_miracast_ad_landscape")
            private String castAdLandscapeUrl;
            @SerializedName("set_miracast_ad_link")
            private String castAdUrlLink;
            @SerializedName("set_miracast_ad_switch")
            private String castAdSwitch;

            public String getCastAdLandscapeUrl() {
                return castAdLandscapeUrl;
            }

            public String getCastAdPortraitUrl() {
                return castAdPortraitUrl;
            }

            public String getCastAdSwitch() {
                return castAdSwitch;
            }

            public String getCastAdUrlLink() {
                return castAdUrlLink;
            }

            public String getHomePageAdSwitch() {
                return homePageAdSwitch;
            }

            public String getHomePageAdUrl() {
                return homePageAdUrl;
            }

            public String getHomePageAdUrlLink() {
                return homePageAdUrlLink;
            }

            public String getQqNumber() {
                return qqNumber;
            }

            public void setCastAdLandscapeUrl(String castAdLandscapeUrl) {
                this.castAdLandscapeUrl = castAdLandscapeUrl;
            }

            public void setCastAdPortraitUrl(String castAdPortraitUrl) {
                this.castAdPortraitUrl = castAdPortraitUrl;
            }

            public void setCastAdSwitch(String castAdSwitch) {
                this.castAdSwitch = castAdSwitch;
            }

            public void setCastAdUrlLink(String castAdUrlLink) {
                this.castAdUrlLink = castAdUrlLink;
            }

            public void setHomePageAdSwitch(String homePageAdSwitch) {
                this.homePageAdSwitch = homePageAdSwitch;
            }

            public void setHomePageAdUrl(String homePageAdUrl) {
                this.homePageAdUrl = homePageAdUrl;
            }

            public void setHomePageAdUrlLink(String homePageAdUrlLink) {
                this.homePageAdUrlLink = homePageAdUrlLink;
            }

            public void setQqNumber(String qqNumber) {
                this.qqNumber = qqNumber;
            }
        }

        public Data getData() {
            return data;
        }

        public String getVersion() {
            return version;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public List<Action> getActions() {
        return actions;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
