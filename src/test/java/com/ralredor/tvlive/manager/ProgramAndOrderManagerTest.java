package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.utils.ProgramBookingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The rules under the program guide: which program is current at a time, and which bookings the server takes. */
@RunWith(RobolectricTestRunner.class)
public class ProgramAndOrderManagerTest {

    /** 2025-03-01 12:00 UTC: playbills.json has cctv1 12:00-13:00, 13:00-14:00, then 15:00-16:00. */
    private static final long NOON_MS = 1740830400L * 1000L;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueSession.startServer();
    }

    @After
    public void stop() {
        CatalogueSession.signOut();
        server.close();
    }

    @Test
    public void theCurrentProgramIsTheOneRunningAtTheTime() {
        ProgramAndOrderManager manager = ProgramAndOrderManager.getInstance();
        assertEquals("午间新闻", manager.getEpgByTime("cctv1", NOON_MS + 30 * 60_000L).getTitle());
        assertEquals("体育报道", manager.getEpgByTime("cctv1", NOON_MS + 90 * 60_000L).getTitle());
        // between two programs, and a channel with no programs that day
        assertNull(manager.getEpgByTime("cctv1", NOON_MS + 150 * 60_000L));
        assertNull(manager.getEpgByTime("cctv9", NOON_MS + 30 * 60_000L));
    }

    @Test
    public void aStartedProgramCannotBeBookedAnUpcomingOneCan() throws Exception {
        CatalogueSession.signIn();
        ContentEntity started = program("已开播的节目", System.currentTimeMillis() - 10 * 60_000L);
        assertEquals(2, ProgramBookingUtil.bookProgram(started, "", false).blockingFirst().errCode);
        assertEquals(0, server.kept("bookings/30001").size());
        assertFalse(OrderManager.isHitOrder(started));

        ContentEntity upcoming = program("今晚的节目", System.currentTimeMillis() + 3 * 3600_000L);
        assertEquals(0, ProgramBookingUtil.bookProgram(upcoming, "", false).blockingFirst().errCode);
        assertEquals(1, server.kept("bookings/30001").size());
        assertTrue(OrderManager.isHitOrder(upcoming));
        OrderManager.cancelOrder(upcoming);
    }

    @Test
    public void aBookingWhoseProgramHasStartedLeavesTheOrderList() {
        ContentEntity past = program("已开播的节目", System.currentTimeMillis() - 10 * 60_000L);
        ContentEntity upcoming = program("今晚的节目", System.currentTimeMillis() + 3 * 3600_000L);
        OrderManager.addOrder(upcoming);
        OrderManager.addOrder(past);
        try {
            assertFalse(OrderManager.getEpgContentList().contains(past));
            assertTrue(OrderManager.getEpgContentList().contains(upcoming));
        } finally {
            OrderManager.cancelOrder(past);
            OrderManager.cancelOrder(upcoming);
        }
    }

    private static ContentEntity program(String title, long startMs) {
        ContentEntity program = new ContentEntity();
        program.setChannelId("cctv1");
        program.setChannelName("CCTV-1");
        program.setTitle(title);
        program.setStartTime(startMs);
        program.setEndTime(startMs + 3600_000L);
        return program;
    }
}
