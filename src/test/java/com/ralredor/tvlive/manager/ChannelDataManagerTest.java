package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stubs.server.StubServer;

/** The TV tab's channel groups from the server: stored with their channels and the radio list before the pages are built from them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDataManagerTest {

    private StubServer server;

    @After
    public void stop() {
        DbManager.getInstance().getRadioChannelDao().deleteAllRadioCache();
        server.close();
    }

    @Test
    public void groupsAreDeliveredOnceTheirChannelsAndRadiosAreStored() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/tvtab"));
        int[] storedAtDelivery = {-1, -1};
        ChannelDataManager.getInstance().fetchChannelData(true, new ChannelDataManager.OnChannelDataLoadCallback() {
            @Override
            public void onLoad(List<ChannelType> channelTypes) {
                storedAtDelivery[0] = DbManager.getInstance().queryChannelsByCategoryId("ws").size();
                storedAtDelivery[1] = DbManager.getInstance().queryAllRadioChannelList().size();
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
        // The main looper runs without pause, so a delivery posted before the write is seen before it.
        long end = System.currentTimeMillis() + 10_000L;
        while (storedAtDelivery[0] < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, storedAtDelivery[0]);
        assertEquals(2, storedAtDelivery[1]);
    }
}
