// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves and
// whose app cannot be had here: WeChat is not installed unless the setting wechat.code says it is
// (see openapi.WXAPIFactory). A request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** 1: sign-in (SendAuth), 2: message (SendMessageToWX). */
    public abstract int getType();
}
