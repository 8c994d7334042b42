package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** My reservations: the server's bookings listed; a long press cancels one on the server and the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = CatalogueSession.startServer();
        CatalogueSession.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        long now = System.currentTimeMillis() / 1000;
        JsonArray bookings = server.kept("bookings/30001");
        bookings.add(booking("cctv1", "晚间新闻", now + 3600));
        bookings.add(booking("cctv5", "足球之夜", now + 26 * 3600));
    }

    @After
    public void stop() {
        CatalogueSession.signOut();
        server.close();
    }

    @Test
    public void listsAndCancelsReservations() throws Exception {
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class).setup().visible().get();
        ListView list = page.mListView;
        assertTrue(CatalogueSession.await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2));

        View row = list.getChildAt(0).findViewById(R.id.order_click_area);
        row.performLongClick();
        CatalogueSession.settle(100);
        OxDialog dialog = (OxDialog) page.getSupportFragmentManager().findFragmentByTag("CancelOrderDialog");
        dialog.getDialog().findViewById(R.id.btn_cancel_order).performClick();

        assertTrue(CatalogueSession.await(() -> server.kept("bookings/30001").size() == 1 && list.getAdapter().getCount() == 1));
        assertEquals("cctv5", server.kept("bookings/30001").get(0).getAsJsonObject().get("channelCode").getAsString());
    }

    @Test
    public void reportsACancelledReservationOnLeaving() throws Exception {
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class).setup().visible().get();
        ListView list = page.mListView;
        assertTrue(CatalogueSession.await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2));

        list.getChildAt(0).findViewById(R.id.order_click_area).performLongClick();
        CatalogueSession.settle(100);
        OxDialog dialog = (OxDialog) page.getSupportFragmentManager().findFragmentByTag("CancelOrderDialog");
        dialog.getDialog().findViewById(R.id.btn_cancel_order).performClick();
        assertTrue(CatalogueSession.await(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast())));

        page.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    private static JsonObject booking(String channel, String title, long start) {
        JsonObject booking = new JsonObject();
        booking.addProperty("channelCode", channel);
        booking.addProperty("channelName", channel.toUpperCase());
        booking.addProperty("showTitle", title);
        booking.addProperty("startTime", start);
        return booking;
    }
}
