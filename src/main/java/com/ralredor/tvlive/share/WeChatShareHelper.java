/*
 * Wraps the WeChat SDK and a small user store behind one lazily created helper. init must run
 * before any other call: it stores the context, opens the USER_INFO preference store and registers
 * the app id with WeChat. Until then api and userStore are null, and every method that uses them
 * fails, except isWxSupported, which catches the exception and returns false. shareWebpage builds
 * a webpage object, and sendMessage wraps it in a request that the API sends to WeChat.
 */
package com.ralredor.tvlive.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralredor.tvlive.dal.PrefsHelper;
import com.ralredor.tvlive.wechat.WechatConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShareHelper {

    private Context context;

    private IWXAPI api;

    private PrefsHelper userStore;

    private static WeChatShareHelper instance;

    private WeChatShareHelper() {
    }

    /**
     * Created on the first call and returned unchanged afterwards, with no locking around the
     * creation.
     */
    public static WeChatShareHelper getInstance() {
        if (null == instance) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    /**
     * A null title, description or thumb is left unset on the message. The result is whatever
     * sendReq returns for the request.
     */
    private boolean sendMessage(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumb, String description, int scene) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null) {
            msg.title = title;
        }
        if (description != null) {
            msg.description = description;
        }
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // scene picks where WeChat posts the message; SharePortFragment passes 0 for a chat and 1
        // for Moments.
        req.scene = scene;
        boolean result = api.sendReq(req);
        return result;
    }

    public void init(Context context) {
        this.context = context;
        userStore = new PrefsHelper(this.context, "USER_INFO");
        // The API is created with signature checking on, and registerApp then registers the same
        // app id with WeChat.
        api = WXAPIFactory.createWXAPI(context, WechatConfig.getInstance().getAppId(), true);
        api.registerApp(WechatConfig.getInstance().getAppId());
    }

    /**
     * Stores the nickname, avatar URL and open id under fixed keys; getOpenId reads back the
     * open_id key.
     */
    public void saveUser(WXUserEntity wxUserEntity) {
        userStore.putString("nick_name", wxUserEntity.getNickname());
        userStore.putString("head_img_url", wxUserEntity.getHeadimgurl());
        userStore.putString("open_id", wxUserEntity.getOpenid());
    }

    public boolean shareWebpage(String webpageUrl, String title, Bitmap thumb, String description, int scene) {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = webpageUrl;
        return sendMessage(object, title, thumb, description, scene);
    }

    /**
     * Null until init has run.
     */
    public IWXAPI getApi() {
        return this.api;
    }

    public boolean isWxSupported() {
        boolean isWxSupported = false;
        try {
            // Any exception, including a null api before init, leaves the result false. A version
            // below the threshold is also false.
            isWxSupported = api.getWXAppSupportAPI() >= 0x21020001;//553779201
        } catch (Exception e) {
        }
        return isWxSupported;
    }

    public String getOpenId() {
        // Returns an empty string when no open id has been saved.
        return userStore.getString("open_id", "");
    }
}
