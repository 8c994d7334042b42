package com.ralredor.tvlive.ui.fragment;

import static com.ralredor.tvlive.shortvideo.P5TestData.idle;
import static com.ralredor.tvlive.shortvideo.P5TestData.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.shortvideo.P5TestData;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.ui.adapter.HomePagerAdapter;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.StubServer;

/** The short-video page ("-72") of the home TV tab's pager plays only while it is the shown page. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoChanleTypeFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(P5TestData.serverData("src/test/resources/server/shortvideo"));
    }

    @After
    public void stopServer() {
        ShortVideoCache.getInstance().clearCache("10000");
        server.close();
    }

    @Test
    public void pausesWhenAnotherTabIsShownAndPlaysAgainOnReturn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(android.view.View.generateViewId());
        host.setContentView(pager);
        HomePagerAdapter adapter = new HomePagerAdapter(host.getSupportFragmentManager());
        pager.setAdapter(adapter);
        adapter.setChannelTypes(Arrays.asList(new ChannelType("cctv", "央视"), new ChannelType("-72", "短视频")));
        idle(50);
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
}
