package com.ralredor.tvlive.utils.adutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.AppConfig;
import com.ralredor.tvlive.ui.activity.VoiceCtrlDescActivity;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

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
    private final boolean sdkWasInitialized = AppConfig.sdkInitialized;

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        AppConfig.sdkInitialized = sdkWasInitialized; // the own-source case starts the Pangle stand-in
        server.close();
    }

    @Test
    public void noFillGrantsNoReward() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(List.of("failed"), heardFrom(activity));
    }

    /** The place's only source is the app's own (Pangle) reward video: it is asked for, and its no-fill ends the wait. */
    @Test
    public void ownSourceNoFillEndsTheWait() throws Exception {
        AdSwitchUtil.getInstance().initConfig("{\"errCode\":0,\"data\":{\"globalConfig\":\"{}\",\"adConfigs\":"
                + "[\"{\\\"adPosition\\\":\\\"jlsp-new-juhe\\\",\\\"thirdProp\\\":\\\"0:0:0:1\\\",\\\"prop\\\":\\\"0:1\\\"}\"]}}");
        assertTheWaitEndsInAFailure();
    }

    /** No ad config for the place (show type -1): the wait ends, the caller hears a failure. */
    @Test
    public void noConfigForThePlaceEndsTheWait() throws Exception {
        assertTheWaitEndsInAFailure();
    }

    private static void assertTheWaitEndsInAFailure() throws Exception {
        VoiceCtrlDescActivity activity = Robolectric.buildActivity(VoiceCtrlDescActivity.class).setup().get();
        assertEquals(List.of("failed"), heardFrom(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof DSJGifLoadingView);
        }
    }

    /** What the caller of a reward video request hears, once it has heard something and 300 ms more. */
    private static List<String> heardFrom(FragmentActivity activity) throws Exception {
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
        return heard;
    }
}
