package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.utils.adutil.AdTestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/** DsjAdManager: the app's own ads per type from the server (ad-config.json), the day's cache and show caps. */
@RunWith(RobolectricTestRunner.class)
public class DsjAdManagerTest {

    private StubServer server;
    private FrameLayout slot;

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new FrameLayout(host);
        host.setContentView(slot);
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    /** Binds the player-page bottom slot; the id of the ad it shows, or null when it stays empty. */
    private Object bind(boolean update) throws Exception {
        DsjAdManager manager = DsjAdManager.getInstance();
        slot.setTag(null);
        slot.setVisibility(View.INVISIBLE);
        manager.bindAdData(slot.getContext(), manager.AD_TYPE_PLAYER_PAGE, update, slot, 750);
        assertTrue(AdTestSession.await(() -> slot.getTag() != null || slot.getVisibility() == View.GONE));
        return slot.getTag();
    }

    /** The bottom slot shows each ad of the type until its day's cap (1 show), then stays empty, also after a restart. */
    @Test
    public void bottomSlotShowsEachAdUntilItsCapThenEmpties() throws Exception {
        assertEquals(601L, bind(true));
        // A new start the same day reads the day's cache with its counts.
        AdTestSession.reset();
        assertEquals(602L, bind(false));
        assertEquals(null, bind(false));
        assertEquals(View.GONE, slot.getVisibility());
    }

    /** A type the server has no ads for leaves its slot empty; a failed fetch answers null. */
    @Test
    public void emptyTypeAndFailedFetchLeaveTheSlotEmpty() throws Exception {
        DsjAdManager manager = DsjAdManager.getInstance();
        slot.setVisibility(View.INVISIBLE);
        manager.bindAdData(slot.getContext(), manager.AD_TYPE_HOME_VIP_OPERATE, true, slot, 750);
        assertTrue(AdTestSession.await(() -> slot.getVisibility() == View.GONE));

        server.close();
        AtomicReference<Object> answer = new AtomicReference<>("none");
        manager.getAdByType(manager.AD_TYPE_PLAYER_PAGE, true, answer::set);
        assertTrue(AdTestSession.await(() -> answer.get() == null));
    }

    private static ChannelEntity channel(String id, String group) {
        ChannelEntity channel = new ChannelEntity();
        channel.setChannelId(id);
        channel.setParentItemId(group);
        return channel;
    }

    /** Delivery rules of an ad: an allow list (channel or group), a block list, and daily time windows. */
    @Test
    public void deliveryRulesChooseTheChannelsAndHours() {
        DsjAdManager manager = DsjAdManager.getInstance();
        Gson gson = new Gson();
        DsjAdBean allow = gson.fromJson("{\"id\":1,\"deliveryType\":1,\"channels\":[\"cctv1\"],\"channelGroups\":[\"ws\"]}", DsjAdBean.class);
        assertTrue(manager.checkValid(allow, channel("cctv1", "ys")));
        assertTrue(manager.checkValid(allow, channel("hunan", "ws")));
        assertFalse(manager.checkValid(allow, channel("cctv2", "ys")));

        DsjAdBean block = gson.fromJson("{\"id\":2,\"deliveryType\":2,\"channels\":[\"cctv1\"],\"channelGroups\":[\"ws\"]}", DsjAdBean.class);
        assertFalse(manager.checkValid(block, channel("cctv1", "ys")));
        assertFalse(manager.checkValid(block, channel("hunan", "ws")));
        assertTrue(manager.checkValid(block, channel("cctv2", "ys")));

        DsjAdBean always = gson.fromJson("{\"id\":3,\"deliveryTimeDaily\":[{\"startAt\":\"00:00:00\",\"endAt\":\"23:59:59\"}]}", DsjAdBean.class);
        DsjAdBean never = gson.fromJson("{\"id\":4,\"deliveryTimeDaily\":[{\"startAt\":\"00:00:00\",\"endAt\":\"00:00:00\"}]}", DsjAdBean.class);
        assertTrue(manager.checkValid(always, null));
        assertFalse(manager.checkValid(never, null));
    }
}
