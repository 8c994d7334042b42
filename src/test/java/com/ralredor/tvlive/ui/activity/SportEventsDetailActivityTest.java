package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.P2Session;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.utils.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** A sports event's page: the server's highlights and replays of the match; an unknown match shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SportEventsDetailActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = P2Session.startServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void eventPageListsTheMatchHighlightsAndReplays() throws Exception {
        SportEventsDetailActivity page = open("m1");
        assertTrue(P2Session.await(() -> page.mSportEventsPointRv.getAdapter().getItemCount() == 2));
        assertEquals("北京国安vs上海申花", page.mSportEventsTitleTv.getText().toString());
        assertTrue(page.mSportEventsSubTitleTv.getText().toString().endsWith("北京国安vs上海申花·已结束"));
        assertEquals(View.VISIBLE, page.mSportEventsPointRv.getVisibility());
    }

    @Test
    public void anUnknownMatchShowsTheEmptyState() throws Exception {
        SportEventsDetailActivity page = open("m404");
        assertTrue(P2Session.await(() -> page.mEmptyLayout.getVisibility() == View.VISIBLE));
    }

    private static SportEventsDetailActivity open(String mid) {
        FragmentActivity schedule = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SportData.SportEntity event = new SportData.SportEntity();
        event.setMid(mid);
        IntentHelper.goSportDetail(schedule, event, "赛程");
        Intent started = shadowOf(schedule).getNextStartedActivity();
        return Robolectric.buildActivity(SportEventsDetailActivity.class, started).setup().get();
    }
}
