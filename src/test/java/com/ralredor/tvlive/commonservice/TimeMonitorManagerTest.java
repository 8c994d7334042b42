package com.ralredor.tvlive.commonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralredor.tvlive.GlobalApplication;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimeMonitorManagerTest.SessionEvents.class, instrumentedPackages = "com.umeng.analytics")
public class TimeMonitorManagerTest {

    /** Keeps the session events that reach the Umeng collector. */
    @Implements(MobclickAgent.class)
    public static class SessionEvents {
        static final List<Map<String, String>> SESSIONS = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            if ("app_session".equals(eventId)) {
                SESSIONS.add(map);
            }
        }
    }

    @Test
    public void theLaunchMonitorMeasuresTheUseFromTheAppsStartToItsExit() throws Exception {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        TimeMonitorManager manager = TimeMonitorManager.getInstance();
        TimeMonitor launch = manager.getMonitor(1);
        assertSame(launch, manager.getMonitor(1));

        // as the launcher screen starts the launch lap (SplashHomeActivity.initAppOnCreate)
        long before = System.currentTimeMillis();
        launch.start("App-onCreate");
        long begin = launch.getLaps().get("App-onCreate");
        assertTrue(begin >= before && begin <= System.currentTimeMillis());

        Thread.sleep(30);
        app.onExitApp();
        long use = launch.getLaps().get("App-Use");
        assertTrue("use lasted " + use, use >= 30 && use < 10_000);
        // the session reported at the exit: from the launch to the exit
        Map<String, String> session = SessionEvents.SESSIONS.get(SessionEvents.SESSIONS.size() - 1);
        assertEquals(String.valueOf(begin), session.get("begin_time"));
        assertEquals(String.valueOf(use), session.get("duration"));

        // the next start of the app begins with an empty launch monitor
        manager.resetMonitor(1);
        assertNotSame(launch, manager.getMonitor(1));
        assertTrue(manager.getMonitor(1).getLaps().isEmpty());
    }
}
