package com.ralredor.tvlive.media.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.adutil.AdTestSession;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import stubs.server.StubServer;

/** The pause ad of the player's control bar (VideoPauseAdLoader), its source from the server's switch. */
@RunWith(RobolectricTestRunner.class)
public class PauseAdTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The ad data, with the pause position ("ysxxl-bfzt") given to GroMore (weights 0:1:0:0).
        File data = folder.newFolder("server");
        Path from = new File("src/test/resources/server/ads").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        File switches = new File(data, "ad-switch.json");
        String text = new String(Files.readAllBytes(switches.toPath()), StandardCharsets.UTF_8);
        Files.write(switches.toPath(), text.replace("ysxxl-bfzt\\\",\\\"thirdProp\\\":\\\"0:0:0:0",
                "ysxxl-bfzt\\\",\\\"thirdProp\\\":\\\"0:1:0:0").getBytes(StandardCharsets.UTF_8));
        AdTestSession.reset();
        server = StubServer.start(data);
        AdTestSession.agreePrivacy();
        GlobalApplication.getInstance().initAdSdk();
        assertTrue(AdTestSession.awaitAdConfig());
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    /** The switch gives the pause position to GroMore; nothing fills, so the pause frame is hidden and empty. */
    @Test
    public void pauseAdTriesGroMoreAndHidesWhenNothingFills() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout videoContainer = new FrameLayout(activity);
        activity.setContentView(videoContainer);
        PlayerControlBar bar = new PlayerControlBar(activity, videoContainer, false);
        Field field = PlayerControlBar.class.getDeclaredField("pauseAdLayout");
        field.setAccessible(true);
        AdFrameLayout pauseAd = (AdFrameLayout) field.get(bar);
        pauseAd.setVisibility(View.VISIBLE);

        bar.showPauseAd(true);

        assertTrue(ShadowToast.showedToast("暂停信息流广告实时加载->gorMore"));
        assertTrue(AdTestSession.await(() -> pauseAd.getVisibility() != View.VISIBLE));
        assertEquals(0, pauseAd.getChildCount());
    }
}
