// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves and
// whose app cannot be had here. Makes the link to WeChat. One setting, the Java system property
// wechat.code, plays the WeChat app: without it WeChat is not installed, so nothing registers, no
// request is sent and no intent comes back from it. With it WeChat is installed and answers a
// sign-in request (SendAuth.Req) as WeChat does: it starts the app's <package>.wxapi.WXEntryActivity
// with the answer, which handleIntent hands to the activity as a SendAuth.Resp carrying that code
// and the request's state. Other requests (sharing) are not taken.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    /** The setting: the authorisation code that WeChat hands back for a sign-in. */
    public static final String CODE_PROPERTY = "wechat.code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChat(context);
    }

    private static final class WeChat implements IWXAPI {
        private static final String TYPE = "_wxapi_command_type";
        private static final String TRANSACTION = "_wxapi_baseresp_transaction";
        private static final String ERR_CODE = "_wxapi_baseresp_errcode";
        private static final String CODE = "_wxapi_sendauth_resp_token";
        private static final String STATE = "_wxapi_sendauth_resp_state";

        private final Context context;

        WeChat(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return !System.getProperty(CODE_PROPERTY, "").isEmpty();
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !(req instanceof SendAuth.Req)) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(TYPE, req.getType())
                    .putExtra(TRANSACTION, req.transaction)
                    .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .putExtra(CODE, System.getProperty(CODE_PROPERTY))
                    .putExtra(STATE, ((SendAuth.Req) req).state);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(TYPE, 0) != new SendAuth.Resp().getType()) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = intent.getStringExtra(TRANSACTION);
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
