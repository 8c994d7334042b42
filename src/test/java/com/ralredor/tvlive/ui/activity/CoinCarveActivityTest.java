package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

import java.time.LocalDate;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinCarveActivityTest {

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

    /** A joined player takes an equal share of the pool once; the button then says the coins are taken. */
    @Test
    public void joinedPlayerTakesItsShareOnce() throws Exception {
        JsonObject mine = join("20001");
        server.kept("taskext-joins").add(mine);
        server.kept("taskext-joins").add(join("20002"));

        CoinCarveActivity activity = Robolectric.buildActivity(CoinCarveActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.coin_carve_btn_view);
        assertTrue(AccountSession.await(() -> "领取金币".equals(button.getText().toString())));
        button.performClick();

        assertTrue(AccountSession.await(() -> "金币已领取,请等待下一场".equals(button.getText().toString())));
        assertEquals(500, mine.get("coin").getAsInt());
        assertEquals(600, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
    }

    private static JsonObject join(String userid) {
        JsonObject join = new JsonObject();
        join.addProperty("userid", userid);
        join.addProperty("code", "carveUp");
        join.addProperty("round", LocalDate.now().toString());
        join.addProperty("joinTime", System.currentTimeMillis() / 1000L - 3600L);
        join.addProperty("coin", 0);
        join.addProperty("received", false);
        return join;
    }
}
