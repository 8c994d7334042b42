package com.ralredor.tvlive.wechat;

import android.text.TextUtils;

import com.ralredor.tvlive.data.ChannelFavoriteManager;

/**
 * The app's WeChat keys: read from the settings (Java system properties
 * {@value #APP_ID_PROPERTY} and {@value #APP_SECRET_PROPERTY}); without them, placeholders that
 * WeChat refuses. No real key ships with the app.
 */
public class WechatConfig {

    public static final String APP_ID_PROPERTY = "tvlive.wechat.appId";
    public static final String APP_SECRET_PROPERTY = "tvlive.wechat.appSecret";
    /** Where WeChat's sign-in API (sns/...) is reached; a run or test points it at this machine. */
    public static final String API_BASE_PROPERTY = "tvlive.wechat.api";

    private static final WechatConfig INSTANCE = new WechatConfig();

    public static WechatConfig getInstance() {
        return INSTANCE;
    }

    private static String setting(String name, String placeholder) {
        String value = System.getProperty(name);
        return TextUtils.isEmpty(value) ? placeholder : value;
    }

    public String getAppId() {
        return setting(APP_ID_PROPERTY, "YOUR_WECHAT_APP_ID");
    }

    public String getAppSecret() {
        return setting(APP_SECRET_PROPERTY, "YOUR_WECHAT_APP_SECRET");
    }

    public String getApiBase() {
        return setting(API_BASE_PROPERTY, "https://api.weixin.qq.com");
    }

    /** A channel the user added by hand (shared to them), which plays even when off line. */
    public boolean isUserDefineChannel(String channelId) {
        return ChannelFavoriteManager.getInstance().contains(channelId);
    }
}
