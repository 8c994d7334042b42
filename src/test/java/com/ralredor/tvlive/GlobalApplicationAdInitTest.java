package com.ralredor.tvlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.adsdk.AdSdkInitCallback;
import com.ralredor.tvlive.adsdk.AdStatsReporter;
import com.ralredor.tvlive.utils.adutil.AdTestSession;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.Set;

import stubs.server.StubServer;

/** The ad set-up after consent: GlobalApplication.initAdSdk runs the chain of AdStep1..16. */
@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationAdInitTest {

    private StubServer server;
    private final Set<AdSdkType> started = EnumSet.noneOf(AdSdkType.class);

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
        AdStatsReporter.getInstance().setCallback(new AdSdkInitCallback() {
            @Override
            public void onInitSuccess(AdSdkType type) {
                synchronized (started) {
                    started.add(type);
                }
            }

            @Override
            public void onInitFailure(AdSdkType type, int code, String msg) {
                synchronized (started) {
                    started.add(type);
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    private int startedCount() {
        synchronized (started) {
            return started.size();
        }
    }

    /** After consent the chain loads the server's ad switches and starts every ad SDK (steps 11-16). */
    @Test
    public void consentStartsTheAdSdksAndLoadsTheSwitches() throws Exception {
        AdTestSession.agreePrivacy();
        GlobalApplication.getInstance().initAdSdk();

        assertTrue(AdTestSession.awaitAdConfig());
        // GroMore (step 11) and GDT (step 13) report on every start; the others once per process.
        assertTrue(started.toString(), AdTestSession.await(() -> started.contains(AdSdkType.UNION_GRO_MORE)
                && started.contains(AdSdkType.GDT)));
    }

    /** A user whose ad-free time lies ahead gets steps 1-10 (the switches) but no ad SDK. */
    @Test
    public void adFreeUserStartsNoAdSdk() throws Exception {
        AdTestSession.agreePrivacy();
        AdTestSession.signIn("13700000001", "111111");
        assertTrue(AdUtil.isAdClosed());

        GlobalApplication.getInstance().initAdSdk();

        assertTrue(AdTestSession.awaitAdConfig());
        AdTestSession.settle(300);
        assertEquals(started.toString(), 0, startedCount());
    }

    /** Without consent no step after the first runs. */
    @Test
    public void noConsentRunsNothing() throws Exception {
        GlobalApplication.getInstance().initAdSdk();

        AdTestSession.settle(500);
        assertEquals(started.toString(), 0, startedCount());
        assertTrue(AdSwitchUtil.getInstance().getAdConfigs().isEmpty());
    }
}
