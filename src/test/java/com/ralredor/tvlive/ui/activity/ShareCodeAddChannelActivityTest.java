package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** Own channels imported by a 6-digit share code: the shared list lands in the local store; an unknown code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeAddChannelActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueSession.startServer();
    }

    /** The channel store is a singleton that outlives the test: its own channels go with it. */
    @After
    public void stop() {
        DbManager.getInstance().delChannelsByTypeId("-2");
        server.close();
    }

    @Test
    public void importsTheChannelsOfASharedCode() throws Exception {
        ShareCodeAddChannelActivity page = open();
        page.mShareCodeEt.setText("246813");
        page.onPageClick(page.mTvShareCodeAddBtn);

        assertTrue(CatalogueSession.await(() -> DbManager.getInstance().getChannelByParentId("-2").size() == 2));
        Map<String, Integer> streams = new HashMap<>();
        for (ChannelEntity channel : DbManager.getInstance().getChannelByParentId("-2")) {
            streams.put(channel.getName(), channel.getChannelStreamDataSync().size());
        }
        assertEquals(Integer.valueOf(2), streams.get("家庭台"));
        assertEquals(Integer.valueOf(1), streams.get("电影台"));
    }

    @Test
    public void aSharedCodeAddsItsSourcesToAnImportedChannelOfTheSameName() throws Exception {
        ChannelEntity earlier = new ChannelEntity();
        earlier.setName("家庭台");
        earlier.setParentItemId("-2");
        earlier.setUserSelfSourceType(10);
        earlier.setStreamsJson("[{\"url\":\"http://media.example/family/0.m3u8\"}]");
        ChannelInfoDao dao = ChannelInfoDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insertUserAddChannelByBatch(Collections.singletonList(earlier));
        ShareCodeAddChannelActivity page = open();
        page.mShareCodeEt.setText("246813");
        page.onPageClick(page.mTvShareCodeAddBtn);

        assertTrue(CatalogueSession.await(() -> dao.queryUserAddChannelByName("家庭台").getChannelStreamDataSync().size() == 3));
    }

    @Test
    public void refusesAnUnknownCodeOrAShortOne() throws Exception {
        ShareCodeAddChannelActivity page = open();
        page.mShareCodeEt.setText("12345");
        assertTrue(!page.mTvShareCodeAddBtn.isEnabled());

        page.mShareCodeEt.setText("999999");
        page.onPageClick(page.mTvShareCodeAddBtn);
        assertTrue(CatalogueSession.await(() -> dialogShown(page)));
        CatalogueSession.settle(200);
        List<ChannelEntity> own = DbManager.getInstance().getChannelByParentId("-2");
        assertEquals(0, own == null ? 0 : own.size());
    }

    @Test
    public void aCodeWhoseFileIsGoneAddsNothingAndReportsNoSuccess() throws Exception {
        ShareCodeAddChannelActivity page = open();
        page.mShareCodeEt.setText("135790");
        page.onPageClick(page.mTvShareCodeAddBtn);

        assertTrue(CatalogueSession.await(() -> dialogShown(page) || page.mTvShareCodeAddBtn.isClickable()));
        assertFalse(dialogShown(page));
        List<ChannelEntity> own = DbManager.getInstance().getChannelByParentId("-2");
        assertEquals(0, own == null ? 0 : own.size());
    }

    /** The way the program opens it: from the own-channels screen's share-code button. */
    private static ShareCodeAddChannelActivity open() {
        Activity from = Robolectric.buildActivity(UserChannelActivity.class).setup().get();
        ((UserChannelActivity) from).handleOnclick(from.findViewById(R.id.btn_add_by_code));
        return Robolectric.buildActivity(ShareCodeAddChannelActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static boolean dialogShown(ShareCodeAddChannelActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OxDialog) {
                return true;
            }
        }
        return false;
    }
}
