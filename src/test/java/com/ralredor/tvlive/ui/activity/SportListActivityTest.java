package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.ui.fragment.SportListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import stubs.server.StubServer;

/** The sports schedule: an "all" tab and one per category, the first tab's matches grouped under their day. */
@RunWith(RobolectricTestRunner.class)
public class SportListActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueSession.startServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void listsTheScheduleByCategory() throws Exception {
        SportListActivity page = Robolectric.buildActivity(SportListActivity.class).setup().visible().get();
        assertTrue(CatalogueSession.await(() -> page.mVp.getAdapter() != null && page.mVp.getAdapter().getCount() == 3));
        // the "all" tab: one day header and the three matches
        assertTrue(CatalogueSession.await(() -> itemsOfShownList(page) == 4));
    }

    @Test
    public void aFailedRequestShowsTheEmptyViewInsteadOfLoading() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://localhost:" + closedPort);
        try {
            SportListActivity page = Robolectric.buildActivity(SportListActivity.class).setup().visible().get();
            assertTrue(CatalogueSession.await(() -> page.mEmptyView.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, page.mLoadingView.getVisibility());
        } finally {
            System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.baseUrl());
        }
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
