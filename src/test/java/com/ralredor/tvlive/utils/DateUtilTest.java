package com.ralredor.tvlive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.manager.AppStateManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private AppStateManager tasks() {
        return GlobalApplication.getInstance().getTaskManager();
    }

    @After
    public void clearOffset() {
        tasks().setServerTimeOffset(0L);
    }

    /** Server time, the server's date and "today" all follow the offset the sync hands to the task manager. */
    @Test
    public void serverTimeFollowsTheStoredOffset() {
        tasks().setServerTimeOffset(DAY);
        long now = System.currentTimeMillis();

        long server = DateUtil.getCurrentServerTime();
        assertTrue(server - now >= DAY && server - now < DAY + 5_000);
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now + DAY)), DateUtil.getServerDate());
        assertTrue(DateUtil.isSameDay(now + DAY));
        assertFalse(DateUtil.isSameDay(now));
    }

    /** Without a reachable clock the sync stores no offset: server time falls back to local time. */
    @Test
    public void syncWithoutAServerClockLeavesNoOffset() throws Exception {
        tasks().setServerTimeOffset(DAY);
        DateUtil.syncServerTimeOffset();
        long deadline = System.currentTimeMillis() + 30_000;
        while (tasks().getServerTimeOffset() == DAY && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(Math.abs(tasks().getServerTimeOffset()) < 60_000);
        assertTrue(Math.abs(DateUtil.getCurrentServerTime() - System.currentTimeMillis()) < 60_000);
    }

    /** Day counts round up and never go negative. */
    @Test
    public void dayCountsRoundUpAndStopAtZero() {
        long now = System.currentTimeMillis();
        assertEquals(2, DateUtil.daysBetween(now + DAY + TimeUnit.HOURS.toMillis(1), now));
        assertEquals(0, DateUtil.getDaysUntil(now - 3 * DAY));
    }
}
