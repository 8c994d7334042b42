package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.P2Session;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.fragment.SportListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The sports schedule: an "all" tab and one per category, the first tab's matches grouped under their day. */
@RunWith(RobolectricTestRunner.class)
public class SportListActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = P2Session.startServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void listsTheScheduleByCategory() throws Exception {
        SportListActivity page = Robolectric.buildActivity(SportListActivity.class).setup().visible().get();
        assertTrue(P2Session.await(() -> page.mVp.getAdapter() != null && page.mVp.getAdapter().getCount() == 3));
        // the "all" tab: one day header and the three matches
        assertTrue(P2Session.await(() -> itemsOfShownList(page) == 4));
    }

    private static int itemsOfShownList(SportListActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SportListFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                if (list != null && list.getAdapter() != null) {
                    return list.getAdapter().getItemCount();
                }
            }
        }
        return -1;
    }
}
