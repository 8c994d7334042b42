package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralredor.tvlive.LauncherSession;
import com.ralredor.tvlive.preference.PreferenceStore;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** A deep link (app store, QR code) goes through the transit screen to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class YybTransitActivityTest {

    private static final String LINK = "tvlive://open?type=1&channelId=n1";

    private StubServer server;
    private ActivityController<SplashHomeActivity> home;

    @Before
    public void consentGiven() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/home"));
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
    }

    @After
    public void close() throws Exception {
        LauncherSession.close(home);
        server.close();
    }

    private static YybTransitActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(YybTransitActivity.class, intent).setup().get();
    }

    /** The screens started so far, by class name (the base screen also restarts home once the transit closes and no screen is left, as it does under Robolectric). */
    private static List<Intent> started(String className) {
        List<Intent> found = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                found.add(next);
            }
        }
        return found;
    }

    /** With no home running, the link starts the launcher with the link's task; the launcher reaches home. */
    @Test
    public void coldLinkStartsTheLauncherAndReachesHome() throws Exception {
        YybTransitActivity transit = open(LINK);
        assertTrue(transit.isFinishing());
        List<Intent> launcher = started(SplashHomeActivity.class.getName());
        assertEquals(1, launcher.size());
        Intent next = launcher.get(0);
        assertEquals("2", next.getStringExtra("app_start_source"));
        Bundle task = next.getBundleExtra("qr_data");
        assertEquals("1", task.getString("taskType"));
        assertEquals("n1", task.getString("taskContent"));

        home = Robolectric.buildActivity(SplashHomeActivity.class, next).setup();
        boolean shown = false;
        for (int i = 0; i < 300 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            shown = home.get().isHomeFragmentShown();
        }
        assertTrue(shown);
    }

    /** With home running, the link is handed to it as a broadcast and no screen is started. */
    @Test
    public void runningHomeGetsTheLinkAsBroadcast() {
        PreferenceStore.getInstance().putBoolean("KEY_MAIN_PAGE_ENTER_FLAG", true);
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter("action_intent_event"));
        try {
            open("tvlive://open?type=page&pageKey=mine");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            broadcasts.unregisterReceiver(receiver);
        }
        assertEquals(1, received.size());
        assertEquals("page", received.get(0).getBundleExtra("qr_data").getString("taskType"));
        assertEquals("mine", received.get(0).getBundleExtra("qr_data").getString("taskContent"));
        assertTrue(started(SplashHomeActivity.class.getName()).isEmpty());
    }
}
