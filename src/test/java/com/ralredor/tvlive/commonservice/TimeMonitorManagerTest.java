package com.ralredor.tvlive.commonservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeMonitorManagerTest {

    @Test
    public void startUpLapsAreMeasuredFromTheMonitorsStart() throws Exception {
        TimeMonitorManager manager = TimeMonitorManager.getInstance();
        manager.resetMonitor(1);
        TimeMonitor launch = manager.getMonitor(1);
        assertSame(launch, manager.getMonitor(1));

        long before = System.currentTimeMillis();
        launch.start("App-onCreate");
        long begin = launch.getLaps().get("App-onCreate");
        assertTrue(begin >= before && begin <= System.currentTimeMillis());

        Thread.sleep(30);
        launch.recordLap("App-Use");
        long use = launch.getLaps().get("App-Use");
        assertTrue(use >= 30 && use < 10_000);

        TimeMonitor common = manager.getMonitor(2);
        common.end();
        assertFalse(common.getLaps().containsKey("App-Use"));
        common.start("consent");
        Thread.sleep(20);
        common.end();
        long consent = common.getLaps().get("consent");
        assertTrue(consent >= 20 && consent < 10_000);

        manager.resetMonitor(1);
        assertNotSame(launch, manager.getMonitor(1));
        assertTrue(manager.getMonitor(1).getLaps().isEmpty());
    }
}
