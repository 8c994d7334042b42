package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.utils.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StubServer;

/** A sports event's page: the server's highlights and replays of the match; an unknown match shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SportEventsDetailActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = CatalogueSession.startServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void eventPageListsTheMatchHighlightsAndReplays() throws Exception {
        SportEventsDetailActivity page = open("m1");
        assertTrue(CatalogueSession.await(() -> page.mSportEventsPointRv.getAdapter().getItemCount() == 2));
        assertEquals("北京国安vs上海申花", page.mSportEventsTitleTv.getText().toString());
        assertTrue(page.mSportEventsSubTitleTv.getText().toString().endsWith("北京国安vs上海申花·已结束"));
        assertEquals(View.VISIBLE, page.mSportEventsPointRv.getVisibility());
    }

    @Test
    public void anUnknownMatchShowsTheEmptyState() throws Exception {
        SportEventsDetailActivity page = open("m404");
        assertTrue(CatalogueSession.await(() -> page.mEmptyLayout.getVisibility() == View.VISIBLE));
    }

    @Test
    public void leavingRightAfterComingBackPlaysNothingOnTheClosedPage() throws Exception {
        ActivityController<SportEventsDetailActivity> controller = Robolectric.buildActivity(SportEventsDetailActivity.class, intentFor("m1")).setup();
        SportEventsDetailActivity page = controller.get();
        assertTrue(CatalogueSession.await(() -> page.mSportEventsPointRv.getAdapter().getItemCount() == 2));
        // the first video's address is not reachable here: its play ends in the error toast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(CatalogueSession.await(() -> ShadowToast.getTextOfLatestToast() != null));
        ShadowToast.reset();

        controller.pause().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        CatalogueSession.settle(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static SportEventsDetailActivity open(String mid) {
        return Robolectric.buildActivity(SportEventsDetailActivity.class, intentFor(mid)).setup().get();
    }

    private static Intent intentFor(String mid) {
        FragmentActivity schedule = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SportData.SportEntity event = new SportData.SportEntity();
        event.setMid(mid);
        IntentHelper.goSportDetail(schedule, event, "赛程");
        return shadowOf(schedule).getNextStartedActivity();
    }
}
