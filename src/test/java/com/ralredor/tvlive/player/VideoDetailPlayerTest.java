package com.ralredor.tvlive.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.VideoUltraClearTrialManager;
import com.ralredor.tvlive.player.listener.PlayerEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The play page's player: streams from the dispatch center, the next one when one fails, and the
 * trial gates for members' streams and old look-backs.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private VideoDetailPlayer player;
    private FrameLayout container;
    private final List<String> played = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("server");
        copy(new File("src/test/resources/server/player"), data);
        server = StubServer.start(data);
        String base = server.baseUrl();
        Files.write(new File(data, "streams.json").toPath(), ("{"
                + "\"cctv1\": {\"streams\": ["
                + "  {\"id\": \"1\", \"url\": \"http://127.0.0.1:9/gone.m3u8\", \"rateType\": 1},"
                + "  {\"id\": \"2\", \"url\": \"" + base + "/live/cctv1.m3u8\", \"rateType\": 2}]},"
                + "\"cctv4\": {\"streams\": [{\"id\": \"1\", \"url\": \"http://127.0.0.1:9/gone.m3u8\", \"rateType\": 1}]},"
                + "\"cctv5\": {\"streams\": [{\"id\": \"1\", \"url\": \"" + base + "/live/cctv5.m3u8\", \"rateType\": 1, \"isAdFree\": true}]}"
                + "}").getBytes(StandardCharsets.UTF_8));
        DispatchStreamCenter.destroy();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        host.setTheme(R.style.AppTheme);
        container = new FrameLayout(host);
        host.setContentView(container);
        player = new VideoDetailPlayer(host, container, null);
        player.setPlaybackListener(new PlayerEventListener() {
            @Override
            public void playing(String url) {
                played.add(url);
            }

            @Override
            public void playError(String error) {
                errors.add(error);
            }
        });
    }

    @After
    public void tearDown() {
        player.stopAllPlayback();
        server.close();
    }

    private static ChannelEntity channel(String id) {
        ChannelEntity channel = new ChannelEntity();
        channel.setChannelId(id);
        channel.setId(id);
        channel.setName(id.toUpperCase());
        return channel;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 8000);
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aStreamThatFailsGivesWayToTheNextAndNoneLeftIsAnError() throws Exception {
        player.playChannel(channel("cctv1"));
        waitFor(() -> !played.isEmpty());
        assertTrue(played.get(0).endsWith("/live/cctv1.m3u8"));

        player.playChannel(channel("cctv4"));
        waitFor(() -> errors.contains("all streams failed"));
        assertTrue(errors.contains("all streams failed"));

        errors.clear();
        player.playChannel(channel("cctv9"));
        waitFor(() -> !errors.isEmpty());
        assertEquals("no streams for CCTV9", errors.get(errors.size() - 1));
    }

    @Test
    public void aMembersStreamPlaysOnTheDaysTrialOnlyWithItsBannerThenTheGateHolds() throws Exception {
        VideoUltraClearTrialManager trials = VideoUltraClearTrialManager.getInstance();
        waitFor(() -> trials.getConfigModel("cctv5") != null);
        // no trial banner until a channel's trial runs
        View banner = container.findViewById(R.id.ly_trial);
        assertNotEquals(View.VISIBLE, banner.getVisibility());

        player.playChannel(channel("cctv5"));
        waitFor(() -> !played.isEmpty());
        assertTrue(trials.isTrialUsing());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // the trial's three seconds run out: the picture stops and the prompt shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.isPlaying());
        assertFalse(trials.isTrialUsing());

        // one trial a day: the same stream again is gated at once
        played.clear();
        player.playChannel(channel("cctv5"));
        waitFor(() -> !played.isEmpty(), 1500);
        assertTrue(played.isEmpty());
    }

    @Test
    public void anOldLookBackPlaysForTheChannelsTrialSeconds() throws Exception {
        waitFor(() -> com.ralredor.tvlive.manager.VideoBackTrialManager.INSTANCE.getTrialTime("cctv6") > 0);
        ContentEntity old = new ContentEntity();
        old.setChannelId("cctv6");
        old.setStartTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        player.setChannel2(channel("cctv6"));
        player.startBackPlay(new com.ralredor.tvlive.entity.play.PlaySource(server.baseUrl() + "/live/cctv6-back.m3u8"),
                null, null, 1, true, old, false);
        waitFor(() -> !played.isEmpty());
        assertTrue(player.isPlayingBack());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(player.isPlaying());
        TextView prompt = container.findViewById(R.id.title_text);
        assertEquals("云朵TV会员专享回看试看已结束", prompt.getText().toString());

        // the next stream takes its prompt away: a members' stream's trial ends with its own prompt
        waitFor(() -> VideoUltraClearTrialManager.getInstance().getConfigModel("cctv5") != null);
        player.playChannel(channel("cctv5"));
        waitFor(() -> !played.isEmpty(), 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("超清试看已结束，开通会员继续观看", prompt.getText().toString());
        assertTrue(showing(prompt));
    }

    @Test
    public void aDragDuringALookBackSeeksOnFromWhereItPlays() throws Exception {
        ContentEntity recent = new ContentEntity();
        recent.setChannelId("cctv6");
        recent.setStartTime(System.currentTimeMillis() - 3600 * 1000L);
        player.setChannel2(channel("cctv6"));
        player.startBackPlay(new com.ralredor.tvlive.entity.play.PlaySource(server.baseUrl() + "/live/cctv6-back.m3u8"),
                null, null, 1, true, recent, false);
        waitFor(() -> !played.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int from = player.getCurrentPosition();

        container.layout(0, 0, 1000, 600);
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 340, 300, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 340, 300, 0));
        // one step of a drag is 20 s
        assertEquals(from + 20000, player.getCurrentPosition(), 500);
    }

    @Test
    public void aLookBackKeepsPlayingWhenThePatchAdHides() throws Exception {
        ContentEntity recent = new ContentEntity();
        recent.setChannelId("cctv1");
        recent.setStartTime(System.currentTimeMillis() - 3600 * 1000L);
        player.setChannel2(channel("cctv1"));
        player.startBackPlay(new com.ralredor.tvlive.entity.play.PlaySource(server.baseUrl() + "/live/cctv6-back.m3u8"),
                null, null, 1, true, recent, false);
        waitFor(() -> player.isPlaying());

        // the page calls this when a patch ad hides (rePlayFromHideAd): the channel's live
        // streams must not take the look-back's place
        player.onNetworkStateChanged(false);
        waitFor(() -> !played.isEmpty() || !errors.isEmpty(), 3000);
        assertEquals(played + " " + errors, 0, played.size() + errors.size());
        assertTrue(player.isPlaying());
    }

    /** Visible, with every parent up to the player's container. */
    private boolean showing(View view) {
        for (View v = view; v != container; v = (View) v.getParent()) {
            if (v == null || v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static void copy(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copy(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }

    @Test
    public void castLoadingAfterAFailedCastShowsTheSpinnerInsteadOfTheButtons() {
        player.showCastDevice(null);
        player.showDeviceListSheet(1, false, null, true);
        assertEquals(View.GONE, container.findViewById(R.id.cast_ctrl_progress).getVisibility());

        player.showCastLoading();
        assertEquals(View.VISIBLE, container.findViewById(R.id.cast_ctrl_progress).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.cast_ctrl_control_layout).getVisibility());
    }
}
