package com.ralredor.tvlive.ui.fragment;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static java.nio.charset.StandardCharsets.UTF_8;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.server.StubServer;

/** The full-screen short-video feed of a home tab plays its first video and pages to the end. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoDetailFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/shortvideo"));
    }

    @After
    public void stopServer() {
        ShortVideoCache.getInstance().clearCache("10000");
        server.close();
    }

    @Test
    public void playsTheFirstVideoAndAShortPageEndsTheFeed() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShortVideoDetailFragment tab = new ShortVideoDetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> ShareVideoContext.getPlayController2(host).isPlaying());
        assertEquals("v1", ShortVideoCache.getInstance().getVideos("10000").get(0).getVideoId());

        RecyclerView list = tab.getView().findViewById(R.id.sv_rv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !ShortVideoCache.getInstance().getChannel("10000").isEnabled());
        assertEquals(12, ShortVideoCache.getInstance().getVideos("10000").size());
        assertFalse(ShortVideoCache.getInstance().getChannel("10000").isEnabled());
    }

    /** A video behind the local proxy that can't be opened is tried once more, then the error shows. */
    @Test
    public void aProxiedVideoThatKeepsFailingShowsThePlayError() throws Exception {
        server.close();
        File data = ShortVideoTestData.serverData("src/test/resources/server/shortvideo");
        Path videos = data.toPath().resolve("sv-videos.json");
        String text = new String(Files.readAllBytes(videos), UTF_8);
        Files.write(videos, text.replace("http://cdn.tvapp.example/media/v1.m3u8", "http://127.0.0.1:9/v1.m3u8").getBytes(UTF_8));
        server = StubServer.start(data);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShortVideoDetailFragment()).commitNow();
        waitFor(() -> "播放出错,请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
