package com.ralredor.player.ijkwidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A finished two-second HLS programme on disk. */
    private String twoSeconds(String name) throws Exception {
        File playlist = tmp.newFile(name + ".m3u8");
        String text = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n#EXT-X-ENDLIST\n";
        Files.write(playlist.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return playlist.getPath();
    }

    private static void awaitPrepared(PlayerController player) throws InterruptedException {
        for (int i = 0; i < 200 && player.getDuration() <= 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the source was not prepared", player.getDuration() > 0);
    }

    @Test
    public void startAndSeekAskedBeforeTheSourceIsReadyApplyOnceItIs() throws Exception {
        PlayerController player = new PlayerController(RuntimeEnvironment.getApplication(), 2, 0, false, 0, 1);
        player.setVideoPath(twoSeconds("show"), null);
        player.seekTo(1500);
        player.start();
        assertFalse(player.isPlaying());

        awaitPrepared(player);

        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 1500);
    }

    @Test
    public void aLoopingPlayerStartsAgainWhileAnotherReportsTheEnd() throws Exception {
        PlayerController looping = new PlayerController(RuntimeEnvironment.getApplication(), 2, 0, true, 0, 1);
        PlayerController once = new PlayerController(RuntimeEnvironment.getApplication(), 2, 0, false, 0, 1);
        boolean[] ended = new boolean[1];
        once.setOnCompletionListener(mp -> ended[0] = true);
        looping.setVideoPath(twoSeconds("looping"), null);
        looping.start();
        once.setVideoPath(twoSeconds("once"), null);
        once.start();
        awaitPrepared(looping);
        awaitPrepared(once);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertTrue(looping.isPlaying());
        assertTrue(looping.getCurrentPosition() < 2000);
        assertTrue(ended[0]);
        assertFalse(once.isPlaying());
    }

    @Test
    public void aStreamThatNeedsRequestHeadersOpensWithThem() throws Exception {
        HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cdn.createContext("/", exchange -> {
            byte[] body = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
            boolean allowed = "https://tv.example/".equals(exchange.getRequestHeaders().getFirst("Referer"));
            exchange.sendResponseHeaders(allowed ? 200 : 403, allowed ? body.length : -1);
            if (allowed) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        cdn.start();
        try {
            PlayerController player = new PlayerController(RuntimeEnvironment.getApplication(), 2, 0, false, 0, 1);
            player.setVideoPath("http://127.0.0.1:" + cdn.getAddress().getPort() + "/live.m3u8",
                    Collections.singletonMap("Referer", "https://tv.example/"));
            // an HTTP source: give its request up to five seconds
            for (int i = 0; i < 500 && player.getDuration() <= 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the source was not opened", player.getDuration() > 0);
        } finally {
            cdn.stop(0);
        }
    }
}
