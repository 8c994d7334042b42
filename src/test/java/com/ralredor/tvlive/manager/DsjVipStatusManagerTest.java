package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DsjVipStatusManagerTest {

    /** A VIP answer reaches every waiting listener on the main thread, even past one that fails; a removed one hears nothing. */
    @Test
    public void vipResultReachesEachRegisteredListener() {
        List<String> heard = new ArrayList<>();
        DsjVipStatusManager.OnVipResultListener failing = (result, doubleRight) -> {
            throw new IllegalStateException("listener fault");
        };
        DsjVipStatusManager.OnVipResultListener waiting = (result, doubleRight) -> heard.add(result + ":" + doubleRight);
        DsjVipStatusManager manager = DsjVipStatusManager.getInstance();
        manager.registerLoginListener(failing);
        manager.registerLoginListener(waiting);
        try {
            manager.notifyVipQueryResult("vip", true);
            assertEquals(0, heard.size());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("vip:true"), heard);

            manager.unregisterLoginListener(waiting);
            manager.notifyVipQueryResult("none", false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, heard.size());
        } finally {
            manager.unregisterLoginListener(failing);
            manager.unregisterLoginListener(waiting);
        }
    }
}
