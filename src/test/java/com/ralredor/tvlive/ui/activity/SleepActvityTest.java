package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SleepActvityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // The scene's cloud and sine loops never end: frames run only when the test turns the clock.
        ShadowChoreographer.setPaused(true);
        server = AccountSession.startServer();
        AccountSession.signIn("13800000001", "246810");
        // The ad switch closes every source of the reward video place, so collecting skips the video.
        AdSwitchUtil.getInstance().initConfig("{\"errCode\":0,\"data\":{\"globalConfig\":\"{}\",\"adConfigs\":"
                + "[\"{\\\"adPosition\\\":\\\"jlsp-new-juhe\\\",\\\"thirdProp\\\":\\\"0:0:0:0\\\"}\"]}}");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
        ShadowChoreographer.setPaused(false);
        AdSwitchUtil.getInstance().setGlobalConfig(null);
        AdSwitchUtil.getInstance().setAdConfigs(new java.util.ArrayList<>());
    }

    /** After a night's sleep (joined three hours ago) the wake-up button takes the sleep coins. */
    @Test
    public void wakingUpTakesTheSleepCoins() throws Exception {
        JsonObject join = new JsonObject();
        join.addProperty("userid", "20001");
        join.addProperty("code", "sleep");
        join.addProperty("round", LocalDate.now().toString());
        join.addProperty("joinTime", System.currentTimeMillis() / 1000L - 3 * 3600L);
        join.addProperty("coin", 0);
        join.addProperty("received", false);
        server.kept("taskext-joins").add(join);

        SleepActvity activity = Robolectric.buildActivity(SleepActvity.class).setup().get();
        TextView button = activity.findViewById(R.id.btn);
        assertTrue(turnUntil(() -> "睡醒了领金币".equals(button.getText().toString())));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_normal_positive).performClick();

        assertTrue(turnUntil(() -> join.get("received").getAsBoolean()));
        assertEquals(30, join.get("coin").getAsInt());
        assertEquals(130, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
    }

    /** Turns the main clock 20 ms at a time (frames included) until the condition holds, at most 10 s. */
    private static boolean turnUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
