package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.ui.adapter.HistoryAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Watch history: a page of 20 records, the next on scrolling (records over 30 days old left out), then all deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = CatalogueSession.startServer();
        CatalogueSession.signIn();
        // 22 records of the last hours, newest first, then one of 31 days ago that the list leaves out
        JsonArray records = server.kept("records/30001");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 23; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("id", i + 1);
            record.addProperty("channelId", "ch" + i);
            record.addProperty("channelName", "频道" + i);
            record.addProperty("utime", i < 22 ? now - i * 3600 : now - 31 * 24 * 3600);
            records.add(record);
        }
    }

    @After
    public void stop() {
        CatalogueSession.signOut();
        server.close();
    }

    @Test
    public void listsPagesAndDeletesTheHistory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryActivity.start(from, 0);
        HistoryActivity page = Robolectric.buildActivity(HistoryActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        assertTrue(CatalogueSession.await(() -> page.mRv.getAdapter() != null && ((HistoryAdapter) page.mRv.getAdapter()).getHistoryCount() == 20));

        HistoryAdapter adapter = (HistoryAdapter) page.mRv.getAdapter();
        page.mRv.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(CatalogueSession.await(() -> adapter.getHistoryCount() == 22));

        // the bound click handler itself: ButterKnife's debouncer is static and may be left shut by an earlier test
        page.onViewClicked(page.mEdit);
        page.onViewClicked(page.mSelectallImg);
        page.onViewClicked(page.mSelectallDelete);
        assertTrue(CatalogueSession.await(() -> server.kept("records/30001").size() == 1));
        assertEquals(0, adapter.getHistoryCount());
    }
}
