package com.ralredor.tvlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.MainActivity;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.callback.LoadCallback;
import com.ralredor.tvlive.dal.ChannelDBHelper;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.EpgEntity;
import com.selnofen.sdk.player.ThinkoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The older live tab (MainActivity's first tab) with the channels the start loads from the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("server");
        server = StubServer.start(data);
        new File(data, "static/live").mkdirs();
        StringBuilder channels = new StringBuilder();
        for (String id : new String[]{"cctv1", "cctv5"}) {
            Files.copy(new File("src/test/resources/server/player/static/live/cctv1.m3u8").toPath(),
                    new File(data, "static/live/" + id + ".m3u8").toPath());
            channels.append(channels.length() == 0 ? "" : ",").append("{\"id\": \"").append(id)
                    .append("\", \"channelId\": \"").append(id).append("\", \"name\": \"").append(id.toUpperCase())
                    .append("\", \"streams\": [")
                    // cctv5's first source is gone from the server: its second one must play
                    .append(id.equals("cctv5") ? "{\"url\": \"" + server.baseUrl() + "/live/gone.m3u8\"}," : "")
                    .append("{\"url\": \"").append(server.baseUrl()).append("/live/").append(id)
                    .append(".m3u8\"}]}");
        }
        Files.write(new File(data, "legacy-channels.json").toPath(), ("[{\"id\": 1, \"identifier\": \"cctv\", "
                + "\"chineseName\": \"央视\", \"channelCount\": 2, \"channels\": [" + channels + "]}]")
                .getBytes(StandardCharsets.UTF_8));
        // the start (SplashActivity) loads the channel list before it opens MainActivity
        AtomicInteger status = new AtomicInteger(-1);
        ChannelManager.getInstance().load(RuntimeEnvironment.getApplication(), new LoadCallback() {
            @Override
            public void onResult(int result, String message) {
                status.set(result);
            }
        });
        waitFor(() -> status.get() >= 0);
        assertEquals(LoadCallback.LOAD_SUCCESS, status.get());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // runs what the taps posted (ButterKnife's debounce turns taps back on that way, for every later test)
        shadowOf(Looper.getMainLooper()).idle();
        // stopped, not destroyed: MainActivity.onDestroy ends the process (System.exit)
        controller.pause().stop();
        ChannelManager.setCurrentChannel(null);
        // leaving the channel records its watching time: drop it, as later tests start with none
        ChannelDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteWatchingInfoBefore(Long.MAX_VALUE);
        ChannelManager.getInstance().setCategories(new java.util.ArrayList<>());
        server.close();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private LiveFragment liveFragment() {
        return (LiveFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LiveFragment");
    }

    @Test
    public void aChannelTappedInTheBottomPanelPlaysItsFirstWorkingStream() throws Exception {
        LiveFragment live = liveFragment();
        LiveBottomFragment bottom = (LiveBottomFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("LiveBottomFragment");
        ListView channels = bottom.getView().findViewById(R.id.slide_list_view);
        assertEquals(2, channels.getAdapter().getCount());

        channels.performItemClick(null, 1, 1);
        waitFor(() -> live.getVideoView().isPlaying());

        assertEquals("cctv5", ChannelManager.getCurrentChannel().getId());
        assertTrue(live.getVideoView().isPlaying());
        ViewGroup playerParent = live.getView().findViewById(R.id.player_parent);
        assertSame(live.getVideoView(), playerParent.getChildAt(0));
    }

    @Test
    public void inLandscapeTheRemindDialogSwitchesToo() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        LiveFragment live = liveFragment();
        ChannelEntity cctv1 = ChannelManager.getChannelList().get(0);
        EpgEntity program = new EpgEntity();
        program.setEpgName("新闻联播");
        program.setStartTime((int) (System.currentTimeMillis() / 1000));

        live.scheduleRemind(program, cctv1);
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("LandRemindFragment") != null);
        LandRemindFragment dialog = (LandRemindFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("LandRemindFragment");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.btn_land_remind_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup playerParent = live.getView().findViewById(R.id.player_parent);
        assertEquals(server.baseUrl() + "/live/cctv1.m3u8", ((ThinkoPlayerView) playerParent.getChildAt(0)).getDataSource());
        assertEquals("cctv1", ChannelManager.getCurrentChannel().getId());
    }

    @Test
    public void theRemindPromptSwitchesToTheRemindedChannel() throws Exception {
        LiveFragment live = liveFragment();
        ChannelEntity cctv1 = ChannelManager.getChannelList().get(0);
        EpgEntity program = new EpgEntity();
        program.setEpgName("新闻联播");
        program.setStartTime((int) (System.currentTimeMillis() / 1000));

        live.scheduleRemind(program, cctv1);
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("RemindFragment") != null);
        RemindFragment prompt = (RemindFragment) controller.get().getSupportFragmentManager().findFragmentByTag("RemindFragment");
        assertNotNull(prompt);
        prompt.getView().findViewById(R.id.btn_remind_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup playerParent = live.getView().findViewById(R.id.player_parent);
        ThinkoPlayerView player = (ThinkoPlayerView) playerParent.getChildAt(0);
        assertEquals(server.baseUrl() + "/live/cctv1.m3u8", player.getDataSource());
        assertEquals("cctv1", ChannelManager.getCurrentChannel().getId());
    }

    @Test
    public void switchingChannelsCountsTheWatchingTimeToTheChannelLeft() throws Exception {
        // the start (SplashActivity) opens the watching records
        FrequentChannelManager frequent = FrequentChannelManager.getInstance();
        frequent.init(RuntimeEnvironment.getApplication());
        ChannelDBHelper records = ChannelDBHelper.getInstance(RuntimeEnvironment.getApplication());
        records.deleteWatchingInfoBefore(Long.MAX_VALUE);
        LiveFragment live = liveFragment();
        LiveBottomFragment bottom = (LiveBottomFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("LiveBottomFragment");
        ListView channels = bottom.getView().findViewById(R.id.slide_list_view);
        channels.performItemClick(null, 0, 0);
        waitFor(() -> live.getVideoView().isPlaying());
        Thread.sleep(50);

        channels.performItemClick(null, 1, 1);
        waitFor(frequent::hasFrequentChannels);

        assertEquals(Arrays.asList(ChannelManager.getChannelList().get(0)), frequent.getFrequentChannels());
    }
}
