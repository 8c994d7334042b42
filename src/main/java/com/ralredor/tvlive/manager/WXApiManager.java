/*
 * Holds one lazily created WeChat OpenSDK API handle and uses it to launch app payment.
 * callWeixinCallApp copies the signed order fields into a PayReq and sends it through getWxApi,
 * which creates and registers the handle on first use. release unregisters the handle.
 */
package com.ralredor.tvlive.manager;

import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.OrderInfo;
import com.ralredor.tvlive.share.lib.ShareBuilder;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiManager {
    private IWXAPI api;
    private String wxAppId;

    private static WXApiManager wxApiManager;

    private WXApiManager() {

    }

    public static WXApiManager getInstance() {
        if (wxApiManager == null) {
            synchronized (WXApiManager.class) {
                if (wxApiManager == null) {
                    wxApiManager = new WXApiManager();
                }
            }
        }
        return wxApiManager;
    }

    public void callWeixinCallApp(OrderInfo orderInfo) {
        try {
            PayReq req = new PayReq();
            req.appId = orderInfo.getAppid();
            req.partnerId = orderInfo.getPartnerid();
            req.prepayId = orderInfo.getPrepayid();
            req.nonceStr = orderInfo.getNoncestr();
            req.timeStamp = orderInfo.getTimestamp();
            // Fixed string that the WeChat app-pay request expects; it is not taken from the
            // order.
            req.packageValue = "Sign=WXPay";
            req.sign = orderInfo.getSign();
            getWxApi().sendReq(req);//调用支付
        } catch (Exception e) {
            ToastUtil.show("调起支付异常:" + Log.getStackTraceString(e));
        }
    }


    public IWXAPI getWxApi() {
        if (api == null) {
            ShareBuilder shareBuilder = ShareBuilder.create();
            shareBuilder.withTitle("YOUR_QQ_APP_ID");
            shareBuilder.setText("YOUR_WX_APP_ID");
            wxAppId = shareBuilder.getText();

            api = WXAPIFactory.createWXAPI(GlobalApplication.getAppInstance(), wxAppId);
            api.registerApp(wxAppId);
        }

        return api;
    }

    public void release() {
        // The field is not cleared, so a later getWxApi returns this unregistered handle without
        // registering again.
        if (api != null) {
            api.unregisterApp();
        }
    }
}
