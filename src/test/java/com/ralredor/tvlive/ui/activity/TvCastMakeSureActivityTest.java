package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** A cast code scanned from a TV: confirming sends its ticket, which the server takes once. */
@RunWith(RobolectricTestRunner.class)
public class TvCastMakeSureActivityTest {

    /** The confirm button of the layout (its id in the code is a literal). */
    private static final int CONFIRM = 2131299438;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        File data = tmp.newFolder("data");
        Files.write(new File(data, "cast-tickets.json").toPath(), "[\"T-1\"]".getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static TvCastMakeSureActivity scanned(String ticket) {
        Bundle qr = new Bundle();
        qr.putString("ticket", ticket);
        qr.putString("cid", "cctv1");
        return Robolectric.buildActivity(TvCastMakeSureActivity.class, new Intent().putExtra("qr_data", qr)).setup().get();
    }

    @Test
    public void aConfirmedTicketIsTakenOnceAndASecondUseIsRefused() throws Exception {
        TvCastMakeSureActivity first = scanned("T-1");
        first.findViewById(CONFIRM).performClick();
        assertTrue(await(first::isFinishing));
        assertEquals("T-1", server.kept("cast-tickets-used").get(0).getAsString());

        TvCastMakeSureActivity again = scanned("T-1");
        ShadowToast.reset();
        again.findViewById(CONFIRM).performClick();
        assertTrue(await(() -> ShadowToast.getLatestToast() != null));
        assertFalse(again.isFinishing());
        assertEquals(1, server.kept("cast-tickets-used").size());
    }
}
