package com.ralredor.tvlive.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.UserCoinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubs.server.StubServer;

/** The daily sign-in as the task centre runs it: the streak grows day by day and a missed day starts it again. */
@RunWith(RobolectricTestRunner.class)
public class SignManagerTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = AccountSession.startServer();
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        SignManager.getInstance().reset();
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    private void signedDaysAgo(int days) throws Exception {
        JsonObject sign = new JsonObject();
        sign.addProperty("userid", "20001");
        sign.addProperty("date", LocalDate.now().minusDays(days).toString());
        sign.addProperty("coin", 10);
        server.kept("signs").add(sign);
    }

    /** Signed yesterday and the day before: today is day 3 of the streak and pays day 3's coins. */
    @Test
    public void streakGrowsAndPaysTheDaysReward() throws Exception {
        signedDaysAgo(2);
        signedDaysAgo(1);
        Robolectric.buildActivity(UserCoinActivity.class).setup();
        assertTrue(AccountSession.await(() -> server.kept("signs").size() == 3));
        // The next visit of the task centre reads the day's state back.
        Robolectric.buildActivity(UserCoinActivity.class).setup();
        assertTrue(AccountSession.await(() -> SignManager.getInstance().isSigned()
                && SignManager.getInstance().getContinuousDays() == 3));
        assertEquals("已连续签到3天", SignManager.getInstance().getContinuousText());
        assertEquals(130, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
    }

    /** Signed two days ago but not yesterday: the streak starts again at day 1. */
    @Test
    public void missedDayStartsTheStreakAgain() throws Exception {
        signedDaysAgo(2);
        Robolectric.buildActivity(UserCoinActivity.class).setup();
        assertTrue(AccountSession.await(() -> server.kept("signs").size() == 2));
        Robolectric.buildActivity(UserCoinActivity.class).setup();
        assertTrue(AccountSession.await(() -> SignManager.getInstance().isSigned()));
        assertEquals(1, SignManager.getInstance().getContinuousDays());
        assertEquals(2, SignManager.getInstance().getTotalCount2());
        assertEquals(110, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
    }
}
