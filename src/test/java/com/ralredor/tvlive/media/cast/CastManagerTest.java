package com.ralredor.tvlive.media.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralredor.tvlive.entity.CastUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {
    private final List<CastUpdateEvent> events = new ArrayList<>();
    private CastManager manager;

    @Subscribe
    public void onEvent(CastUpdateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, "Living room|192.0.2.7|tv-1");
        EventBus.getDefault().register(this);
        // a fresh manager, whatever an earlier test in this JVM left bound to the SDK
        CastManager.getInstance(RuntimeEnvironment.getApplication()).release();
        manager = CastManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.release();
        EventBus.getDefault().unregister(this);
        System.clearProperty(LelinkSourceSDK.DEVICES_PROPERTY);
    }

    private List<Integer> codes() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> codes = new ArrayList<>();
        for (CastUpdateEvent e : events) {
            codes.add(e.getWhat());
        }
        return codes;
    }

    @Test
    public void findPickPlayAndStopTheChannelOnATv() {
        manager.startBrowse2();
        assertEquals(List.of(1), codes());
        LelinkServiceInfo tv = manager.getBrowsedDevices().get(0);
        assertEquals("Living room", tv.getName());

        manager.connect2(tv);
        assertEquals(10, (int) codes().get(1));
        assertEquals(tv, events.get(1).getCastMessageDetail().payload);
        assertEquals(1, manager.getConnectedDevices().size());

        manager.setCastPlayPath("http://live.example/cctv1.m3u8");
        manager.playMedia(tv);
        manager.pause2();
        manager.stopPlay2();
        manager.disConnect2(tv);
        // loading, start, pause, stop, then the disconnect (212000)
        assertEquals(List.of(1, 10, 27, 20, 21, 23, 11), codes());
    }

    @Test
    public void aTvThatIsNotOnTheNetworkFailsToConnectAndCannotPlay() {
        manager.setCastPlayPath("http://live.example/cctv1.m3u8");
        LelinkServiceInfo gone = new LelinkServiceInfo("Bedroom", "192.0.2.9", "tv-9");
        manager.connect2(gone);
        manager.playMedia(gone);
        // 212010/212011 posts 12 with the failure text; the play error posts 26 ("IM TV不在线")
        assertEquals(List.of(12, 26), codes());
        assertEquals("Bedroom连接失败", events.get(0).getCastMessageDetail().text);
        assertEquals("IM TV不在线", events.get(1).getCastMessageDetail().text);
        assertTrue(manager.getConnectedDevices().isEmpty());
    }

    @Test
    public void withoutAPlayPathNothingIsCast() {
        manager.startBrowse2();
        LelinkServiceInfo tv = manager.getBrowsedDevices().get(0);
        manager.connect2(tv);
        manager.playMedia(tv);
        assertEquals(List.of(1, 10), codes());
        assertNull(manager.getCastPlayPath());
    }
}
