package com.ralredor.tvlive.share;

/**
 * WeChat's answer to the exchange of a sign-in code (sns/oauth2/access_token): the access token
 * and the user's openid.
 * (fastjson fills it through the setters.)
 */
public class WXAccessTokenEntity {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
