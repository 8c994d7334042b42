package com.ralredor.tvlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralredor.tvlive.entity.event.PayOrderEvent;
import com.ralredor.tvlive.manager.WXApiManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a payment that WXApiManager started: it is posted as a sticky PayOrderEvent
 * (cancelled unless WeChat reports success), which the shop page turns into the order's sync or
 * cancel. The page shows nothing and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXApiManager.getInstance().getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().postSticky(new PayOrderEvent(resp.errCode != BaseResp.ErrCode.ERR_OK));
        }
        finish();
    }
}
