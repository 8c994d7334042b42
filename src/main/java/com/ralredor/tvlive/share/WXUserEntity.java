package com.ralredor.tvlive.share;

/**
 * WeChat's user info (sns/userinfo) of a signed-in user: nickname, avatar and openid.
 * (fastjson fills it through the setters.)
 */
public class WXUserEntity {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
