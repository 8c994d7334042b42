package com.ralredor.tvlive.ui.fragment;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.idle;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.ui.adapter.HomePagerAdapter;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubs.server.StubServer;

/** The short-video page ("-72") of the home TV tab's pager plays only while it is the shown page. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoChanleTypeFragmentTest {

    private StubServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = ShortVideoTestData.serverData("src/test/resources/server/shortvideo");
        server = StubServer.start(data);
    }

    @After
    public void stopServer() {
        ShortVideoCache.getInstance().clearCache("10000");
        server.close();
    }

    private static ViewPager tvTabPager(AppCompatActivity host) {
        ViewPager pager = new ViewPager(host);
        pager.setId(android.view.View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(new HomePagerAdapter(host.getSupportFragmentManager()));
        ((HomePagerAdapter) pager.getAdapter()).setChannelTypes(Arrays.asList(new ChannelType("cctv", "央视"), new ChannelType("-72", "短视频")));
        idle(50);
        return pager;
    }

    @Test
    public void pausesWhenAnotherTabIsShownAndPlaysAgainOnReturn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = tvTabPager(host);
        HomePagerAdapter adapter = (HomePagerAdapter) pager.getAdapter();
        PlayerController player = ShareVideoContext.getPlayController2(host);

        pager.setCurrentItem(1);
        waitFor(player::isPlaying);

        pager.setCurrentItem(0);
        idle(50);
        assertFalse(player.isPlaying());

        pager.setCurrentItem(1);
        waitFor(player::isPlaying);
        assertTrue(adapter.fragmentsByPosition.get(1) instanceof ShortVideoChanleTypeFragment);
    }

    /** A video whose file is missing shows the error (no retries on the backend's address), and the next swipe plays. */
    @Test
    public void aMissingVideoShowsTheErrorAndTheNextSwipePlays() {
        assertTrue(new File(data, "static/media/v1.m3u8").delete());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = tvTabPager(host);
        pager.setCurrentItem(1);
        waitFor(() -> "播放出错,请重试".equals(ShadowToast.getTextOfLatestToast()));
        PlayerController player = ShareVideoContext.getPlayController2(host);
        assertFalse(player.isPlaying());

        RecyclerView list = ((HomePagerAdapter) pager.getAdapter()).fragmentsByPosition.get(1).getView().findViewById(R.id.sv_rv);
        list.smoothScrollToPosition(1);
        waitFor(player::isPlaying);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
