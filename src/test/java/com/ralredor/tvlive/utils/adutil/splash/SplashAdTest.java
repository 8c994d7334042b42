package com.ralredor.tvlive.utils.adutil.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.utils.adutil.AdTestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import stubs.server.StubServer;

/** The splash ad (AdCallbacks, gromore.SplashAdManager) on the start screen: no fill ends the splash and is reported. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private StubServer server;
    private ActivityController<SplashHomeActivity> launcher;

    @Before
    public void setUp() throws Exception {
        // The start screen's own data (config document, tabs) is the home data.
        server = StubServer.start(new File("src/test/resources/server/home"));
        AdTestSession.agreePrivacy();
    }

    @After
    public void tearDown() throws Exception {
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        AdCallbacks.getInstance().release();
        AdTestSession.reset();
        server.close();
    }

    /** GroMore answers "no ad": the splash ends and home shows well before the 10 s splash time-out. */
    @Test
    public void noFillEndsTheSplashAndHomeShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher = Robolectric.buildActivity(SplashHomeActivity.class, launch).setup();
        SplashHomeActivity activity = launcher.get();
        assertFalse(activity.isHomeFragmentShown());

        for (int t = 0; t < 3000 && !activity.isHomeFragmentShown(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
        assertTrue(activity.isHomeFragmentShown());

        // report.AdEventReporter told the collector that the splash got no ad.
        assertTrue(AdTestSession.await(() -> failedSplashResponse() != null));
        assertEquals("失败", failedSplashResponse().getAsJsonObject("params").get("adGetStatus").getAsString());
    }

    private JsonObject failedSplashResponse() throws Exception {
        for (JsonElement e : server.kept("applog-events")) {
            JsonObject event = e.getAsJsonObject();
            if ("ad_response".equals(event.get("event").getAsString())) {
                return event;
            }
        }
        return null;
    }
}
