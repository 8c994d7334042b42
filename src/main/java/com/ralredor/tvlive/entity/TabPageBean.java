/*
 * Describes one tab page: a title, selected and unselected icons, a refresh icon, a jsonUrl, an
 * fmTag and a tabType. The icons come either as int values or as URL strings. Each constructor
 * fills one icon form and sets the other to 0 or "", so readers can tell which form applies. The
 * setters allow every field to be changed after construction.
 */
package com.ralredor.tvlive.entity;

public class TabPageBean {

    private String tabTitle;
    /**
     * The int icon fields are the alternative to the URL fields below; a constructor that takes
     * URLs leaves these at 0.
     */
    private int tabSelectedIcon;
    private int tabUnSelectedIcon;
    private int refreshIcon;
    private String jsonUrl;
    private String fmTag;
    private String tabType;
    private String tabSelectedIconUrl;
    private String tabUnSelectedIconUrl;

    /**
     * Int-icon form with a refresh icon; both URL fields are set to "" rather than left null.
     */
    public TabPageBean(String tabTitle, int tabSelectedIcon, int tabUnSelectedIcon, int refreshIcon, String jsonUrl, String fmTag, String tabType) {
        this.tabTitle = tabTitle;
        this.tabSelectedIcon = tabSelectedIcon;
        this.tabUnSelectedIcon = tabUnSelectedIcon;
        this.refreshIcon = refreshIcon;
        this.jsonUrl = jsonUrl;
        this.fmTag = fmTag;
        this.tabType = tabType;
        this.tabSelectedIconUrl = "";
        this.tabUnSelectedIconUrl = "";

    }

    /**
     * Same as the previous form but without a refresh icon, which is set to 0.
     */
    public TabPageBean(String tabTitle, int tabSelectedIcon, int tabUnSelectedIcon, String jsonUrl, String fmTag, String tabType) {
        this.tabTitle = tabTitle;
        this.tabSelectedIcon = tabSelectedIcon;
        this.tabUnSelectedIcon = tabUnSelectedIcon;
        this.refreshIcon = 0;
        this.jsonUrl = jsonUrl;
        this.fmTag = fmTag;
        this.tabType = tabType;
        this.tabSelectedIconUrl = "";
        this.tabUnSelectedIconUrl = "";

    }

    /**
     * URL-icon form: all three int icon fields are set to 0.
     */
    public TabPageBean(String tabTitle, String tabSelectedIconUrl, String tabUnSelectedIconUrl, String jsonUrl, String fmTag, String tabType) {
        this.tabTitle = tabTitle;
        this.tabSelectedIcon = 0;
        this.tabUnSelectedIcon = 0;
        this.refreshIcon = 0;
        this.jsonUrl = jsonUrl;
        this.fmTag = fmTag;
        this.tabType = tabType;
        this.tabSelectedIconUrl = tabSelectedIconUrl;
        this.tabUnSelectedIconUrl = tabUnSelectedIconUrl;
    }

    /**
     * URL-icon form without a jsonUrl, which stays null rather than "", so getJsonUrl callers must
     * handle null.
     */
    public TabPageBean(String tabTitle, String tabSelectedIconUrl, String tabUnSelectedIconUrl,String fmTag, String tabType) {
        this.tabTitle = tabTitle;
        this.tabSelectedIcon = 0;
        this.tabUnSelectedIcon = 0;
        this.refreshIcon = 0;
        this.fmTag = fmTag;
        this.tabType = tabType;
        this.tabSelectedIconUrl = tabSelectedIconUrl;
        this.tabUnSelectedIconUrl = tabUnSelectedIconUrl;
    }

    public String getFmTag() {
        return fmTag;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public int getRefreshIcon() {
        return refreshIcon;
    }

    public int getTabSelectedIcon() {
        return tabSelectedIcon;
    }

    public String getTabSelectedIconUrl() {
        return tabSelectedIconUrl;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public String getTabType() {
        return tabType;
    }

    public int getTabUnSelectedIcon() {
        return tabUnSelectedIcon;
    }

    public String getTabUnSelectedIconUrl() {
        return tabUnSelectedIconUrl;
    }

    public void setFmTag(String fmTag) {
        this.fmTag = fmTag;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setRefreshIcon(int refreshIcon) {
        this.refreshIcon = refreshIcon;
    }

    public void setTabSelectedIcon(int tabSelectedIcon) {
        this.tabSelectedIcon = tabSelectedIcon;
    }

    public void setTabSelectedIconUrl(String tabSelectedIconUrl) {
        this.tabSelectedIconUrl = tabSelectedIconUrl;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setTabUnSelectedIcon(int tabUnSelectedIcon) {
        this.tabUnSelectedIcon = tabUnSelectedIcon;
    }

    public void setTabUnSelectedIconUrl(String tabUnSelectedIconUrl) {
        this.tabUnSelectedIconUrl = tabUnSelectedIconUrl;
    }
}
