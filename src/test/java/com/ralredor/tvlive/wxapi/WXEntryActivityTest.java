package com.ralredor.tvlive.wxapi;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.share.WeChatShareHelper;
import com.ralredor.tvlive.wechat.WechatConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import stubs.server.StubServer;

/** WeChat's callback screen: a sign-in code is exchanged for the user, and share results are told. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/share"));
        System.setProperty(WechatConfig.API_BASE_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(WechatConfig.API_BASE_PROPERTY);
        server.close();
    }

    @Test
    public void aSignInCodeBecomesTheSavedWeChatUserAndASucceededBroadcast() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "CODE-30001";
        entry.onResp(resp);

        waitFor(() -> !signInBroadcasts().isEmpty());
        assertEquals("android.intent.action.SIGH_IN_SUCCESS", signInBroadcasts().get(0).getAction());
        assertEquals("wx-openid-30001", WeChatShareHelper.getInstance().getOpenId());
    }

    @Test
    public void aRefusedCodeFailsTheSignInAndShareResultsAreToldAsToasts() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertEquals("android.intent.action.SIGH_IN_FAILED", signInBroadcasts().get(0).getAction());

        entry.onResp(shareResult(BaseResp.ErrCode.ERR_OK));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        entry.onResp(shareResult(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeTheServerRefusesBroadcastsAFailedSignIn() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(signInCode("CODE-99999"));

        waitFor(() -> !signInBroadcasts().isEmpty());
        assertEquals("android.intent.action.SIGH_IN_FAILED", signInBroadcasts().get(0).getAction());
    }

    @Test
    public void anUnreachableServerBroadcastsAFailedSignIn() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(WechatConfig.API_BASE_PROPERTY, "http://localhost:" + closed.getLocalPort());
        }
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(signInCode("CODE-30001"));

        waitFor(() -> !signInBroadcasts().isEmpty());
        assertEquals("android.intent.action.SIGH_IN_FAILED", signInBroadcasts().get(0).getAction());
    }

    private static SendAuth.Resp signInCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        return resp;
    }

    /** What WeChat hands back for a share (SendMessageToWX.Resp). */
    private static BaseResp shareResult(int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        };
        resp.errCode = errCode;
        return resp;
    }

    private static List<Intent> signInBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        all.removeIf(i -> i.getAction() == null || !i.getAction().startsWith("android.intent.action.SIGH_IN_"));
        return all;
    }
}
