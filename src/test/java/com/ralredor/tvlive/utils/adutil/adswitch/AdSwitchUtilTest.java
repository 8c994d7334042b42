package com.ralredor.tvlive.utils.adutil.adswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.ads.AdLaunchConfig;
import com.ralredor.tvlive.utils.adutil.AdTestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** The ad switch and weights from the server (ad-switch.json): the source per position rotates as the weights say. */
@RunWith(RobolectricTestRunner.class)
public class AdSwitchUtilTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
        AdTestSession.agreePrivacy();
        GlobalApplication.getInstance().initAdSdk();
        assertTrue(AdTestSession.awaitAdConfig());
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    private static List<Integer> turns(int n, java.util.function.IntSupplier next) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(next.getAsInt());
        }
        return out;
    }

    /** Weights 2:1:0:0 give TopOn twice, then GroMore once, round after round. */
    @Test
    public void thirdPartySourceRotatesByTheServersWeights() {
        AdSwitchUtil util = AdSwitchUtil.getInstance();
        assertEquals(Arrays.asList(1, 1, 2, 1, 1, 2), turns(6, () -> util.getThirdType("ysxxl-pdz")));
        // GDT/TT weights "2:1" with GDT first: GDT twice, then TT once.
        assertEquals(Arrays.asList(1, 1, 2, 1, 1, 2), turns(6, () -> util.getAdShowType("tp")));
    }

    /** A closed position (all weights 0, prop 0:0) and an unknown one show nothing; the channel-list type is kept until reset. */
    @Test
    public void closedAndUnknownPositionsShowNothing() {
        AdSwitchUtil util = AdSwitchUtil.getInstance();
        assertEquals(0, util.getVideoPauseAdConfig());
        assertEquals(0, util.getAdShowType("ysxxl-bfzt"));
        assertEquals(-1, util.getThirdType("no-such-position"));
        assertEquals(0, util.getAdShowType("no-such-position"));

        // The kept type takes no turn; after each reset the rotation goes on (1, 1, 2).
        assertEquals(1, util.getChannelListAdConfig());
        assertEquals(1, util.getChannelListAdConfig());
        util.resetCacheAdConfigCache();
        assertEquals(1, util.getChannelListAdConfig());
        util.resetCacheAdConfigCache();
        assertEquals(2, util.getChannelListAdConfig());
    }

    /** Two sources with show caps: the one at its cap gives way, the one shown goes on, none with no cap above 0. */
    @Test
    public void capReachedHandsTheTurnToTheOtherSource() {
        assertEquals(1, AdSwitchUtil.judgeShowAd(3, 2, 3, 1));
        assertEquals(0, AdSwitchUtil.judgeShowAd(3, 2, 1, 2));
        assertEquals(0, AdSwitchUtil.judgeShowAd(3, 2, 1, 1));
        assertEquals(1, AdSwitchUtil.judgeShowAd(0, 2, 0, 0));
        assertEquals(-1, AdSwitchUtil.judgeShowAd(0, 0, 0, 0));
    }

    /** The launch-ad config lists its versions as text ("all", or codes split by '#'): "all" opens the ad. */
    @Test
    public void launchAdForAllVersionsIsOpen() {
        assertFalse(AdLaunchConfig.judgeClose("{\"switch\": true, \"channel\": \"all\", \"vercode\": \"all\"}"));
    }
}
