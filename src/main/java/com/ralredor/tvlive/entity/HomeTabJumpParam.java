/*
 * Groups three nullable strings: a top tab code, a bottom tab code and extra data. The class sets
 * no defaults and makes no checks, and it does not relate the codes to each other, so any
 * combination, including all null, can be stored.
 */
package com.ralredor.tvlive.entity;

/**
 * 首页显示跳转参数
 */
public class HomeTabJumpParam {
    /**
     * 用于跳转
     */
    private String homeTopTabCode;//顶部tab 码
    private String homeBottomTabCode;//底部tab 码

    /**
     * 扩展数据
     */
    private String extraData;

    public String getExtraData() {
        return extraData;
    }

    public String getHomeBottomTabCode() {
        return homeBottomTabCode;
    }

    public String getHomeTopTabCode() {
        return homeTopTabCode;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setHomeBottomTabCode(String homeBottomTabCode) {
        this.homeBottomTabCode = homeBottomTabCode;
    }

    public void setHomeTopTabCode(String homeTopTabCode) {
        this.homeTopTabCode = homeTopTabCode;
    }
}
