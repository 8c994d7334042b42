package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.utils.DisplayUtil;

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
        server = CatalogueSession.startServer();
        CatalogueSession.signIn();
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(CatalogueSession.channel("cctv1", "CCTV-1"), CatalogueSession.channel("cctv5", "CCTV-5")));
    }

    @After
    public void stop() {
        CatalogueSession.signOut();
        server.close();
    }

    @Test
    public void addedFavouritesAreListedAndDeleted() throws Exception {
        add("cctv1");
        add("cctv5");
        assertTrue(CatalogueSession.await(() -> answers.size() == 2));
        assertEquals(2, server.kept("favorites/30001").size());
        assertEquals(1, DbManager.getInstance().queryChannelEntityById("cctv5").isCollect);

        CollectActivity page = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = page.mFavoriteChannelListView;
        assertTrue(CatalogueSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));

        page.delete(new ArrayList<>(Arrays.asList((ChannelEntity) list.getAdapter().getItem(0))));
        assertTrue(CatalogueSession.await(() -> server.kept("favorites/30001").size() == 1 && list.getAdapter().getCount() == 1));
    }

    @Test
    public void withNoFavouritesTheEmptyStateAsksASignedOutUserToSignIn() throws Exception {
        CollectActivity page = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(CatalogueSession.await(() -> page.mNoFavoriteChannelLayout.getVisibility() == View.VISIBLE));
        assertEquals("您还未收藏任何频道", page.mFavoriteLabelView.getText().toString());

        CatalogueSession.signOut();
        CollectActivity signedOut = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(CatalogueSession.await(() -> signedOut.mNoFavoriteChannelLayout.getVisibility() == View.VISIBLE));
        assertEquals("点击登录可查看已收藏数据", signedOut.mFavoriteLabelView.getText().toString());
    }

    @Test
    public void theBackIconIsShownAsASmallTitleBarIcon() throws Exception {
        CollectActivity page = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ImageView icon = page.findViewById(com.ralredor.tvlive.R.id.title_left_tv);
        assertTrue(CatalogueSession.await(() -> icon.getDrawable() != null));
        assertEquals(DisplayUtil.dpToPx(page, 24), icon.getLayoutParams().width);
        assertEquals(DisplayUtil.dpToPx(page, 24), icon.getLayoutParams().height);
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
