package com.ralredor.tvlive.utils.adutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.ralredor.tvlive.utils.adutil.adswitch.AdStateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The ad-free gate: AdUtil.isAdClosed / shouldShowAd, from the user the server gives. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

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

    /** Ad-free time ahead closes ads and the VIP-closable positions; a plain user sees ads, a VIP-tagged one none. */
    @Test
    public void adFreeTimeAndVipTagCloseTheAds() throws Exception {
        AdTestSession.signIn("13700000001", "111111");
        assertTrue(AdUtil.isAdClosed());
        assertFalse(AdUtil.shouldShowAd());
        assertEquals(0, AdStateUtil.getInstance().getThirdConfig("tp", new int[]{1, 1, 0, 0}));

        AdTestSession.signIn("13700000002", "222222");
        assertFalse(AdUtil.isAdClosed());
        assertTrue(AdUtil.shouldShowAd());
        assertEquals(1, AdStateUtil.getInstance().getThirdConfig("tp", new int[]{1, 1, 0, 0}));

        AdTestSession.signIn("13700000003", "333333");
        assertFalse(AdUtil.isAdClosed());
        assertFalse(AdUtil.shouldShowAd());
    }

    /** Signed out: no ads in the first day after install, ads after it; signed out is never ad-free. */
    @Test
    public void signedOutNewInstallSeesNoAdsForADay() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - 60_000L;
        assertFalse(AdUtil.shouldShowAd());

        info.firstInstallTime = System.currentTimeMillis() - 2 * 24 * 3600_000L;
        assertTrue(AdUtil.shouldShowAd());
        assertFalse(AdUtil.isAdClosed());
    }
}
