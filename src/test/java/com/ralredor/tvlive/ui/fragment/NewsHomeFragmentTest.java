package com.ralredor.tvlive.ui.fragment;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.channel.GlobalIdManager;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.ui.adapter.NewsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.StubServer;

/** The news tab: the feed from the backend, the item in the middle playing, full screen on a tap, and a video that fails. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeFragmentTest {

    private StubServer server;
    private File dataDir;

    @Before
    public void startServer() throws Exception {
        dataDir = ShortVideoTestData.serverData("src/test/resources/server/news");
        server = StubServer.start(dataDir);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void playsTheCentreItemOfTheFeedAndGoesFullScreenOnATap() {
        RecyclerView list = openFeed();
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        waitFor(() -> adapter.getCurrentPosition() >= 0 && adapter.getPlayer().getPlayer().isPlaying());

        assertEquals(4, adapter.getItemCount());
        assertEquals("feed-1", GlobalIdManager.getInstance().getGlobalId());
        View row = list.findViewHolderForAdapterPosition(adapter.getCurrentPosition()).itemView;
        assertSame(row.findViewById(R.id.video_container), adapter.getPlayer().getPlayer().getVideoView().getParent().getParent());

        row.performClick();
        assertTrue(adapter.getPlayer().isFullScreen());
    }

    @Test
    public void aVideoThatCannotOpenShowsTheRetryButton() throws Exception {
        File feed = new File(dataDir, "news.json");
        String gone = server.baseUrl() + "/gone/n.m3u8";
        Files.write(feed.toPath(), new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8)
                .replaceAll("\"videoUrl\": \"[^\"]*\"", "\"videoUrl\": \"" + gone + "\"").getBytes(StandardCharsets.UTF_8));
        RecyclerView list = openFeed();
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        waitFor(() -> adapter.getCurrentPosition() >= 0);
        View retry = list.findViewHolderForAdapterPosition(adapter.getCurrentPosition()).itemView.findViewById(R.id.btn_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        ShortVideoTestData.idle(1000);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    private static RecyclerView openFeed() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsHomeFragment news = new NewsHomeFragment();
        news.setArguments(new android.os.Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        return news.getView().findViewById(R.id.recycler_view);
    }
}
