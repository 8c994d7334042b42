package com.zalmemex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TVBusManagerTest {

    @After
    public void tearDown() {
        TVBusManager.getInstance().destroy();
    }

    /** The engine reports through the manager's listener; without its native library a test plays the engine. */
    private static TVListener listenerOf(TVBusManager bus) throws Exception {
        Field f = TVBusManager.class.getDeclaredField("mTvBusListener");
        f.setAccessible(true);
        return (TVListener) f.get(bus);
    }

    /**
     * The engine reports once start has started it, as the real engine does, and until start has
     * its address (a report before start waits is not seen).
     */
    private static Thread reporting(TVBusManager bus) throws Exception {
        TVListener engine = listenerOf(bus);
        Field started = TVBusManager.class.getDeclaredField("mIsStarted");
        started.setAccessible(true);
        Thread reporter = new Thread(() -> {
            engine.onStart("{}");
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    if (started.getBoolean(bus)) {
                        engine.onPrepared("{\"http\":\"http://127.0.0.1:8902/live\",\"hls\":\"http://127.0.0.1:8902/live.m3u8\"}");
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        });
        reporter.start();
        return reporter;
    }

    @Test
    public void withoutTheEngineInitFailsAndStartWaitsForThePreparedCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TVBusManager bus = TVBusManager.getInstance();
        bus.init(context);
        assertEquals("", bus.checkSoExist(context, false));

        LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        bus.reset(codes::add);
        assertEquals(Integer.valueOf(-1), codes.poll(10, TimeUnit.SECONDS));

        bus = TVBusManager.getInstance();
        bus.init(context);
        bus.setTimeout(5000);
        TVListener engine = listenerOf(bus);
        Thread reporter = reporting(bus);
        long started = System.currentTimeMillis();
        try {
            assertEquals("http://127.0.0.1:8902/live.m3u8", bus.start("tvbus://cctv1"));
        } finally {
            reporter.interrupt();
            reporter.join();
        }
        assertTrue(System.currentTimeMillis() - started < 4000);
        assertFalse(bus.isParseFail());

        // stop drops the play address; without a core there is nothing to stop, so it answers false
        engine.onStop("{}");
        assertFalse(bus.stop("tvbus://cctv1"));
        assertTrue(bus.isParseFail());
        engine.onQuit("{}");

        bus.setForbidden(true);
        assertTrue(bus.start("tvbus://cctv1").startsWith("fob"));
        bus.setForbidden(false);
    }

    @Test
    public void aNewChannelTheEngineDoesNotReportInTimeGetsNoAddressOfTheChannelBefore() throws Exception {
        TVBusManager bus = TVBusManager.getInstance();
        bus.init(RuntimeEnvironment.getApplication());
        bus.setTimeout(5000);
        Thread reporter = reporting(bus);
        try {
            assertEquals("http://127.0.0.1:8902/live.m3u8", bus.start("tvbus://cctv1"));
        } finally {
            reporter.interrupt();
            reporter.join();
        }

        bus.setTimeout(300);
        assertNull(bus.start("tvbus://cctv2"));
        assertTrue(bus.isParseFail());
    }
}
