// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves and
// whose app cannot be had here: it answers as when WeChat is not installed. A request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** 1: sign-in (SendAuth), 2: message (SendMessageToWX). */
    public abstract int getType();
}
