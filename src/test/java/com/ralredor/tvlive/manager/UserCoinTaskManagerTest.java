package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserCoinTaskManagerTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = AccountSession.startServer();
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /** Each task done is reported and its coins reach the balance; past the day's count it gives nothing. */
    @Test
    public void doneTaskPaysUntilTheDaysCountIsReached() throws Exception {
        for (int i = 0; i < 3; i++) {
            UserCoinTaskManager.getInstance().completeTask("playTask", null);
        }
        assertTrue(AccountSession.await(() -> server.kept("task-log").size() == 2));
        AccountSession.settle(300);
        assertEquals(2, server.kept("task-log").size());

        AtomicReference<MineCoinResponse> coins = new AtomicReference<>();
        UserCoinDataModel.getInstance().getUserCoinData().subscribe(coins::set, e -> { });
        assertTrue(AccountSession.await(() -> coins.get() != null));
        assertEquals(140, coins.get().getData().getCoin());
    }
}
