// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves and
// whose app cannot be had here: WeChat is not installed unless the setting wechat.code says it is
// (see openapi.WXAPIFactory). Sign-in with WeChat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        /** The code to exchange for an access token. */
        public String code;
        /** The state of the request, handed back unchanged. */
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
