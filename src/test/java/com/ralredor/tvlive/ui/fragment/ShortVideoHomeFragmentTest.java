package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.shortvideo.SvWebFragment;
import com.ralredor.tvlive.shortvideo.SvWtfNormalAdapter;
import com.ralredor.tvlive.shortvideo.SvWtfNormalFragment;
import com.ralredor.tvlive.ui.activity.SvActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServer;

/** The short-video tab: category tabs from the backend, and the feed of the selected category. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoHomeFragmentTest {

    private StubServer server;
    private java.io.File dataDir;

    @Before
    public void startServer() throws Exception {
        dataDir = ShortVideoTestData.serverData("src/test/resources/server/shortvideo");
        server = StubServer.start(dataDir);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void showsTheCheckedCategoriesAsTabsAndTheFeedOfTheFirst() {
        ShortVideoHomeFragment home = open();
        waitFor(() -> videos(home, 0) != null && videos(home, 0).size() >= 10);

        assertEquals(2, home.mViewPager.getAdapter().getCount());
        assertEquals("10000", home.getCurrentCateId());
        assertEquals("v1", videos(home, 0).get(0).getVideoId());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyView() {
        ShortVideoHomeFragment home = open();
        waitFor(() -> videos(home, 0) != null && !videos(home, 0).isEmpty());

        home.mViewPager.setCurrentItem(1);
        waitFor(() -> home.getPageFragment(1) != null && home.getPageFragment(1).getView() != null
                && home.getPageFragment(1).getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("3", home.getCurrentCateId());
        assertTrue(videos(home, 1).isEmpty());
    }

    @Test
    public void theWebCategoryLoadsItsPageFromTheBackend() throws Exception {
        // The configuration document the home screen loads at start names a web category.
        String page = server.baseUrl() + "/h5/sv-web.html";
        java.nio.file.Files.write(new java.io.File(dataDir, "config-document.json").toPath(), ("{\"type_web_shortvideo\": {\"actions\": "
                + "[{\"data\": {\"type_switch\": \"true\", \"type_name\": \"精选\", \"type_web_url\": \"" + page + "\"}}]}}")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        CopyWritingManager.getInstance().loadCopyWritingSync();
        waitFor(() -> !CopyWritingManager.getInstance().getActionString("type_web_shortvideo", false).isEmpty());

        ShortVideoHomeFragment home = open();
        waitFor(() -> home.mViewPager.getAdapter() != null && home.mViewPager.getAdapter().getCount() == 3);
        home.mViewPager.setCurrentItem(1);
        waitFor(() -> home.getPageFragment(1) instanceof SvWebFragment && home.getPageFragment(1).getView() != null);
        WebView web = home.getPageFragment(1).getView().findViewById(R.id.dsj_web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    private ShortVideoHomeFragment open() {
        SvActivity activity = Robolectric.buildActivity(SvActivity.class).setup().get();
        return (ShortVideoHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("sv_fragment");
    }

    private static List<ShortVideo> videos(ShortVideoHomeFragment home, int page) {
        if (!(home.getPageFragment(page) instanceof SvWtfNormalFragment) || home.getPageFragment(page).getView() == null) {
            return null;
        }
        RecyclerView grid = home.getPageFragment(page).getView().findViewById(R.id.rv_container);
        return grid.getAdapter() == null ? null : ((SvWtfNormalAdapter) grid.getAdapter()).getData();
    }
}
