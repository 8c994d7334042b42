package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.ui.tools.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubs.server.StubServer;

/** A VOD category page of the home TV tab: its channels downloaded and stored, or the stored ones when the download fails. */
@RunWith(RobolectricTestRunner.class)
public class NormalVodChannelFragmentTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = CatalogueSession.startServer();
    }

    @After
    public void stop() {
        DbManager.getInstance().clearVodChannels("testmovies");
        DbManager.getInstance().clearVodChannels("testgone");
        server.close();
    }

    @Test
    public void categoryPageListsTheDownloadedChannelsAndStoresThem() throws Exception {
        NormalVodChannelFragment page = open("testmovies");
        assertTrue(CatalogueSession.await(() -> page.mMovieList.getAdapter() != null && page.mMovieList.getAdapter().getItemCount() == 2));
        assertEquals(2, DbManager.getInstance().queryVodChannels("testmovies").size());
    }

    @Test
    public void aFailedDownloadShowsTheStoredChannels() throws Exception {
        ChannelEntity stored = CatalogueSession.channel("vod-old", "旧片");
        stored.setVodChannelGroupId("testgone");
        DbManager.getInstance().insertAllChannelsByBatch(Collections.singletonList(stored));
        NormalVodChannelFragment page = open("testgone");
        assertTrue(CatalogueSession.await(() -> page.mMovieList.getAdapter() != null && page.mMovieList.getAdapter().getItemCount() == 1));
    }

    @Test
    public void aStoredChannelShownAfterAFailedDownloadPlaysWhenTapped() throws Exception {
        ChannelEntity stored = CatalogueSession.channel("vod-old", "旧片");
        stored.setVodChannelGroupId("testgone");
        DbManager.getInstance().insertAllChannelsByBatch(Collections.singletonList(stored));
        NormalVodChannelFragment page = open("testgone");
        RecyclerView list = page.mMovieList;
        assertTrue(CatalogueSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent play = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("vod-old", ((ChannelEntity) play.getSerializableExtra("info")).getChannelId());
    }

    /** A download that lands while the page waits to resume, and whose delivery the resumed page's fetch drops, is still shown. */
    @Test
    public void aDownloadThatLandsBeforeThePageResumesIsShown() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create().start();
        NormalVodChannelFragment page = page("testmovies");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        long end = System.currentTimeMillis() + 10_000L;
        while (DbManager.getInstance().queryVodChannels("testmovies").size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        host.resume();
        assertTrue(CatalogueSession.await(() -> page.mMovieList.getAdapter().getItemCount() == 2));
    }

    private static NormalVodChannelFragment page(String vodCatId) {
        ChannelType type = new ChannelType("testvod", "电影");
        type.setVodCatId(vodCatId);
        return (NormalVodChannelFragment) FragmentFactory.createChannelFragment(type);
    }

    private static NormalVodChannelFragment open(String vodCatId) {
        NormalVodChannelFragment page = page(vodCatId);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }
}
