package com.ralredor.tvlive.utils.adutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Reward video (RewardVideoAd2 -> RewardAdHelper): nothing fills, so the caller hears a failure and no reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAd2Test {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    @Test
    public void noFillGrantsNoReward() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        RewardVideoAd2.requestRewardVideo(activity, new RewardVideoAd2.RewardVerifyCallback() {
            @Override
            public void onRewardVerify() {
                heard.add("reward");
            }

            @Override
            public void onRewardFailed() {
                heard.add("failed");
            }
        }, true, "topon-reward", "reward-placement", "placement", "code", 1, "slot");

        assertTrue(AdTestSession.await(() -> !heard.isEmpty()));
        AdTestSession.settle(300);
        assertEquals(List.of("failed"), heard);
    }
}
