package com.ralredor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoneyballTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(tmp.newFolder("data"));
        Application app = RuntimeEnvironment.getApplication();
        // an installed app has a version name (the test manifest has none)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Moneyball.init(app, "uuid-1", "tvlive", "test");
        // a process starts with no activity; those of earlier tests in this JVM were never stopped
        for (String count : new String[]{"mCreatedCount", "mStartedCount"}) {
            Field f = SessionManager.class.getDeclaredField(count);
            f.setAccessible(true);
            f.setInt(SessionManager.getInstance(), 0);
        }
        drain();
        MbDatabase.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Waits until the worker has run everything queued so far, and what that queued in turn. */
    private static void drain() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            CountDownLatch latch = new CountDownLatch(1);
            MbExecutor.getInstance().commit(latch::countDown);
            assertTrue("worker thread did not run", latch.await(10, TimeUnit.SECONDS));
        }
    }

    private static void push(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Moneyball.onEvent("play", Collections.<String, Object>singletonMap("n", i));
        }
        drain();
    }

    @Test
    public void fifthEventSendsTheBatchAndAFailedSendKeepsItForTheNext() throws Exception {
        push(4);
        assertEquals(4, MbDatabase.getInstance().count());
        assertEquals(0, server.kept("analytics-events").size());

        push(1);
        JsonArray sent = server.kept("analytics-events");
        assertEquals(5, sent.size());
        JsonObject first = sent.get(0).getAsJsonObject();
        assertEquals("play", first.get("id").getAsString());
        assertEquals("uuid-1", first.get("_uuid").getAsString());
        assertEquals(0, MbDatabase.getInstance().count());

        server.close();
        push(5);
        assertEquals(5, MbDatabase.getInstance().count());

        server = StubServer.start(tmp.newFolder("data2"));
        Moneyball.dump();
        drain();
        assertEquals(5, server.kept("analytics-events").size());
        assertEquals(0, MbDatabase.getInstance().count());
    }

    @Test
    public void aBatchTheServerAnswersWithAnErrorStaysForTheNextUpload() throws Exception {
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        busy.start();
        try {
            System.setProperty(StubServer.BASE_PROPERTY, "http://localhost:" + busy.getAddress().getPort());
            push(5);
            assertEquals(5, MbDatabase.getInstance().count());
        } finally {
            busy.stop(0);
            System.setProperty(StubServer.BASE_PROPERTY, server.baseUrl());
        }

        Moneyball.dump();
        drain();
        assertEquals(5, server.kept("analytics-events").size());
        assertEquals(0, MbDatabase.getInstance().count());
    }

    @Test
    public void fullStoreIsWipedAndAnEventWithoutParamsKeepsItsNameAndTime() throws Exception {
        server.close();
        push(100);
        assertEquals(100, MbDatabase.getInstance().count());
        Moneyball.onEvent("bare", null);
        drain();
        assertEquals(1, MbDatabase.getInstance().count());
        JSONObject bare = new JSONArray(MbDatabase.getInstance().queryAll()).getJSONObject(0);
        assertEquals("bare", bare.getString("id"));
        assertTrue(bare.getLong("tm") > 0);
        assertEquals(2, bare.length());
    }

    @Test
    public void sessionIsClosedAndQueuedWhenTheLastActivityStops() throws Exception {
        server.close();
        Robolectric.buildActivity(Activity.class).create().start().resume().pause().stop();
        drain();
        JSONObject session = new JSONArray(MbDatabase.getInstance().queryAll()).getJSONObject(0);
        assertEquals("a_session", session.getString("id"));
        assertTrue(session.has("dur"));
    }
}
