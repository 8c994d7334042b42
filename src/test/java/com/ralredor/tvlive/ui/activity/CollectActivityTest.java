package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ralredor.tvlive.P2Session;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.CollectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Favourites: added through CollectManager, kept locally and on the server, listed and deleted on the screen; the empty state. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    private StubServer server;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = P2Session.startServer();
        P2Session.signIn();
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(P2Session.channel("cctv1", "CCTV-1"), P2Session.channel("cctv5", "CCTV-5")));
    }

    @After
    public void stop() {
        P2Session.signOut();
        server.close();
    }

    @Test
    public void addedFavouritesAreListedAndDeleted() throws Exception {
        add("cctv1");
        add("cctv5");
        assertTrue(P2Session.await(() -> answers.size() == 2));
        assertEquals(2, server.kept("favorites/30001").size());
        assertEquals(1, DbManager.getInstance().queryChannelEntityById("cctv5").isCollect);

        CollectActivity page = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = page.mFavoriteChannelListView;
        assertTrue(P2Session.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));

        page.delete(new ArrayList<>(Arrays.asList((ChannelEntity) list.getAdapter().getItem(0))));
        assertTrue(P2Session.await(() -> server.kept("favorites/30001").size() == 1 && list.getAdapter().getCount() == 1));
    }

    @Test
    public void withNoFavouritesTheEmptyStateAsksASignedOutUserToSignIn() throws Exception {
        CollectActivity page = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(P2Session.await(() -> page.mNoFavoriteChannelLayout.getVisibility() == View.VISIBLE));
        assertEquals("您还未收藏任何频道", page.mFavoriteLabelView.getText().toString());

        P2Session.signOut();
        CollectActivity signedOut = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(P2Session.await(() -> signedOut.mNoFavoriteChannelLayout.getVisibility() == View.VISIBLE));
        assertEquals("点击登录可查看已收藏数据", signedOut.mFavoriteLabelView.getText().toString());
    }

    private void add(String id) {
        CollectManager.addFavorite(DbManager.getInstance().queryChannelEntityById(id), new ResultCallback3<BaseRes>() {
            @Override
            public void resultSuccess(BaseRes res) {
                answers.add(res);
            }

            @Override
            public void resultSuccess(List<BaseRes> list) {
            }

            @Override
            public void resultFail(Throwable e) {
                answers.add(e);
            }
        });
    }
}
