package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IvttActivityTest {

    private StubServer server;

    @Before
    public void friendBindsTheCode() throws Exception {
        server = AccountSession.startServer();
        AccountSession.signIn("13900000002", "135790");
        HttpClientHelper.executeSync(new Request.Builder().url(ApiUrls.buildUrl("/api/activity/invite/bind?inviteCode=AB12CD")).build()).close();
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /** The invite page shows the user's code and a bound friend's reward, which pays the inviter once. */
    @Test
    public void boundFriendsRewardIsClaimedOnce() throws Exception {
        IvttActivity activity = Robolectric.buildActivity(IvttActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.code_tv);
        RecyclerView list = activity.findViewById(R.id.rv);
        assertTrue(AccountSession.await(() -> "AB12CD".equals(code.getText().toString()) && list.getChildCount() == 1));
        TextView status = list.getChildAt(0).findViewById(R.id.tv_03);
        assertEquals("领取奖励", status.getText().toString());

        status.performClick();
        assertTrue(AccountSession.await(() -> "恭喜获得200金币".equals(ShadowToast.getTextOfLatestToast())));
        TextView claimed = list.getChildAt(0).findViewById(R.id.tv_03);
        assertTrue(AccountSession.await(() -> "已领取".equals(claimed.getText().toString())));
        claimed.performClick();
        AccountSession.settle(300);
        assertEquals(300, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
    }
}
