/*
 * Holds the parsed JSON reply for one tab's picture, link and on/off settings. Field names are
 * bound to JSON keys through Gson's SerializedName annotations. The outer object carries the
 * reply's error code, message and timestamp, plus a list of Action entries. Each Action pairs a
 * version string with one Data block. Every value in Data is kept as the raw string from JSON, and
 * nothing here validates input: a key missing from the JSON leaves its field null, or 0 for
 * errCode.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigAdDiversionTabData implements Serializable {
    /**
     * Stays null when the reply has no actions key, while an empty JSON array gives an empty list,
     * so callers must handle both cases.
     */
    private List<Action> actions;
    @SerializedName("errcode")
    private int errCode;
    private String msg;
    private String timestamp;

    /**
     * One element of actions; its data and version are read independently, and either can be null.
     */
    public static class Action implements Serializable {
        private Data data;
        private String version;

        public static class Data implements Serializable {
            @SerializedName("set_bottom_pic")
            private String bottomPic;
            @SerializedName("set_bottom_link")
            private String bottomPicTargetUrl;
            @SerializedName("set_character_link")
            private String link;
            @SerializedName("set_character_rule")
            private String linkLabel;
            /**
             * Kept as text, not a boolean, so whatever value the JSON sends is stored unchanged
             * and the comparison against it is left to the caller.
             */
            @SerializedName("set_business_switch")
            private String tabSwitch;
            /**
             * The JSON keys number the top pictures 1, 2 and 3, but the Java names do not follow
             * that order: set_top_pic1 is the background, set_top_pic2 the text icon and
             * set_top_pic3 the element icon. Renaming a field is harmless only while its
             * SerializedName stays the same.
             */
            @SerializedName("set_top_pic1")
            private String topPicBackground;
            @SerializedName("set_top_pic3")
            private String topPicElementIcon;
            @SerializedName("set_top_pic2")
            private String topPicTextIcon;

            public String getBottomPic() {
                return bottomPic;
            }

            public String getBottomPicTargetUrl() {
                return bottomPicTargetUrl;
            }

            public String getLink() {
                return link;
            }

            public String getLinkLabel() {
                return linkLabel;
            }

            public String getTabSwitch() {
                return tabSwitch;
            }

            public String getTopPicBackground() {
                return topPicBackground;
            }

            public String getTopPicElementIcon() {
                return topPicElementIcon;
            }

            public String getTopPicTextIcon() {
                return topPicTextIcon;
            }

            public void setBottomPic(String bottomPic) {
                this.bottomPic = bottomPic;
            }

            public void setBottomPicTargetUrl(String bottomPicTargetUrl) {
                this.bottomPicTargetUrl = bottomPicTargetUrl;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setLinkLabel(String linkLabel) {
                this.linkLabel = linkLabel;
            }

            public void setTabSwitch(String tabSwitch) {
                this.tabSwitch = tabSwitch;
            }

            public void setTopPicBackground(String topPicBackground) {
                this.topPicBackground = topPicBackground;
            }

            public void setTopPicElementIcon(String topPicElementIcon) {
                this.topPicElementIcon = topPicElementIcon;
            }

            public void setTopPicTextIcon(String topPicTextIcon) {
                this.topPicTextIcon = topPicTextIcon;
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
