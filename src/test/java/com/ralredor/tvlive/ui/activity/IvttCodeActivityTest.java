package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IvttCodeActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AccountSession.startServer();
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    private static void submit(String code) {
        IvttCodeActivity activity = Robolectric.buildActivity(IvttCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_ivtt_code)).setText(code);
        activity.findViewById(R.id.ivtt_code_submit).performClick();
    }

    /** An invite code binds the user to its inviter and pays the user; a second code is refused. */
    @Test
    public void inviteCodeBindsOnceAndRewardsBoth() throws Exception {
        AccountSession.signIn("13900000002", "135790");
        submit("AB12CD");
        assertTrue(AccountSession.await(() -> "邀请码绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject invitee = StubServer.find(server.kept("users"), "userid", "20002");
        JsonObject inviter = StubServer.find(server.kept("users"), "userid", "20001");
        // 50 for the invite; a day's sign-in reward that an earlier test's listener may set off can come on top
        int coins = invitee.get("totalCoin").getAsInt();
        assertTrue(String.valueOf(coins), coins == 50 || coins == 60);
        assertEquals(100, inviter.get("totalCoin").getAsInt());

        submit("AB12CD");
        assertTrue(AccountSession.await(() -> "邀请码绑定失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.kept("invites").size());
    }

    /** Without a code nothing is sent; logged out, the page closes without a request. */
    @Test
    public void emptyCodeOrNoUserSendsNothing() throws Exception {
        submit("");
        assertEquals("请填写完整的邀请码！", ShadowToast.getTextOfLatestToast());
        submit("AB12CD");
        AccountSession.settle(300);
        assertEquals(0, server.kept("invites").size());
    }
}
