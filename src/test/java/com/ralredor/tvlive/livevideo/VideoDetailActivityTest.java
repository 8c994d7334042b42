package com.ralredor.tvlive.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.CastUpdateEvent;
import com.ralredor.tvlive.ui.activity.CastActivity;
import com.ralredor.tvlive.ui.popupwindow.PlayerSpeedSelectPopup;
import com.ralredor.tvlive.ui.popupwindow.SwitchStreamPopup;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.LivePreviewProgramJumpEvent;
import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.service.MediaPlayerService;
import com.ralredor.tvlive.utils.IntentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The play page as a channel list opens it: play, switch channel, small window, background play. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private final java.util.List<ActivityController<VideoDetailActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("server");
        server = StubServer.start(data);
        String base = server.baseUrl();
        Files.copy(new File("src/test/resources/server/player/static/live/cctv1.m3u8").toPath(),
                new File(data, "cctv.m3u8").toPath());
        new File(data, "static/live").mkdirs();
        for (String id : new String[]{"cctv1", "cctv2"}) {
            Files.copy(new File("src/test/resources/server/player/static/live/cctv1.m3u8").toPath(),
                    new File(data, "static/live/" + id + ".m3u8").toPath());
        }
        Files.write(new File(data, "streams.json").toPath(), ("{"
                + "\"cctv1\": {\"streams\": [{\"id\": \"1\", \"url\": \"" + base + "/live/cctv1.m3u8\", \"rateType\": 1}]},"
                + "\"cctv2\": {\"streams\": [{\"id\": \"1\", \"url\": \"" + base + "/live/cctv2.m3u8\", \"rateType\": 1}]}"
                + "}").getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis() / 1000;
        Files.write(new File(data, "playbills.json").toPath(), ("{\"cctv1\": ["
                + "{\"name\": \"新闻联播\", \"startTime\": " + (now - 600) + ", \"endTime\": " + (now + 1200) + "},"
                + "{\"name\": \"天气预报\", \"startTime\": " + (now + 1200) + ", \"endTime\": " + (now + 1800) + "}]}")
                .getBytes(StandardCharsets.UTF_8));
        DispatchStreamCenter.destroy();
        GlobalApplication.isVideoPlaying = false;
        ChannelInfoDao.getInstance(RuntimeEnvironment.getApplication())
                .insertAllChannelsByBatch(new ArrayList<>(Arrays.asList(channel("cctv1"), channel("cctv2"))));
    }

    @After
    public void tearDown() {
        // runs what the taps posted (ButterKnife's debounce turns taps back on that way, for every later test)
        shadowOf(Looper.getMainLooper()).idle();
        // a page left started would still take the EventBus events and stream answers of the next test
        for (ActivityController<VideoDetailActivity> page : pages) {
            page.pause().stop().destroy();
        }
        PipManager.getInstance().isEnterPipMode = false;
        server.close();
    }

    private VideoDetailActivity open(Intent intent) {
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent);
        pages.add(controller);
        return controller.setup().get();
    }

    private static ChannelEntity channel(String id) {
        ChannelEntity channel = new ChannelEntity();
        channel.setChannelId(id);
        channel.setId(id);
        channel.setName(id.toUpperCase());
        // a group of this test alone: the channel store outlives a test, with other tests' channels in it
        channel.setParentItemId("test-play-page");
        return channel;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thePlayersButtonsOfferSpeedsStreamsAndChannelsAndFullScreenGoesBackToPortrait() throws Exception {
        Intent intent = IntentHelper.getVideoDetailActivityIntent(RuntimeEnvironment.getApplication())
                .putExtra("info", channel("cctv1"));
        VideoDetailActivity page = open(intent);
        waitFor(() -> GlobalApplication.isVideoPlaying);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        page.findViewById(R.id.tv_player_speed).performClick();
        waitFor(() -> app.getLatestPopupWindow() instanceof PlayerSpeedSelectPopup);
        PlayerSpeedSelectPopup speeds = (PlayerSpeedSelectPopup) app.getLatestPopupWindow();
        RecyclerView speedList = speeds.getContentView().findViewById(R.id.recycler_view);
        speedList.measure(0, 0);
        speedList.layout(0, 0, 400, 1000);
        speedList.getChildAt(1).performClick();
        assertEquals("1.5X", ((TextView) page.findViewById(R.id.tv_player_speed)).getText().toString());

        page.findViewById(R.id.tv_player_switch_stream).performClick();
        waitFor(() -> app.getLatestPopupWindow() instanceof SwitchStreamPopup);
        assertTrue(app.getLatestPopupWindow().isShowing());

        page.findViewById(R.id.iv_player_switch_channel).performClick();
        waitFor(() -> !(app.getLatestPopupWindow() instanceof SwitchStreamPopup));
        assertTrue(app.getLatestPopupWindow().isShowing());

        page.findViewById(R.id.iv_player_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        // the phone turns; the back key then leaves full screen instead of the page
        shadowOf(page.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void aTapOnThePictureBringsUpThePlayersControls() throws Exception {
        VideoDetailActivity page = open(IntentHelper.getVideoDetailActivityIntent(RuntimeEnvironment.getApplication())
                .putExtra("info", channel("cctv1")));
        waitFor(() -> GlobalApplication.isVideoPlaying);
        // the controls shown on opening slide away after five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View bottomBar = page.findViewById(R.id.rl_player_bottom_bar);
        assertTrue(bottomBar.getTranslationY() > 0);

        View picture = page.findViewById(R.id.video_view_container);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        float x = at[0] + picture.getWidth() / 2f;
        float y = at[1] + picture.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // past the wait for a second tap, and the slide-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, bottomBar.getTranslationY(), 0f);
        assertTrue(page.findViewById(R.id.iv_player_fullscreen).isShown());
    }

    @Test
    public void inAudioModeTheChannelPlaysOnBehindTheLockScreenAndItsNotificationStepsThroughTheGroup() throws Exception {
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.onBind(new Intent()));
        Intent intent = IntentHelper.getVideoDetailActivityIntent(RuntimeEnvironment.getApplication())
                .putExtra("info", channel("cctv1"));
        VideoDetailActivity page = open(intent);
        waitFor(() -> GlobalApplication.isVideoPlaying);

        page.findViewById(R.id.iv_player_audio_mode).performClick();
        assertTrue(player(page).canBackgroundPlay());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(MediaPlayerService.NOTIFICATION_ID) != null);

        Notification shown = shadowOf(notifications).getNotification(MediaPlayerService.NOTIFICATION_ID);
        assertEquals("CCTV1", shadowOf(shown).getContentTitle().toString());
        assertTrue(player(page).isPlaying());

        press(service, shown, "下一个");
        waitFor(() -> "cctv2".equals(playerChannel(page)));
        assertEquals("cctv2", page.getCurChannel().getChannelId());
        assertEquals("cctv2", playerChannel(page));
        press(service, shown, "上一个");
        waitFor(() -> "cctv1".equals(playerChannel(page)));
        assertEquals("cctv1", playerChannel(page));
    }

    @Test
    public void theNotificationsPlayButtonResumesTheChannelItsPauseButtonPaused() throws Exception {
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.onBind(new Intent()));
        VideoDetailActivity page = open(IntentHelper.getVideoDetailActivityIntent(RuntimeEnvironment.getApplication())
                .putExtra("info", channel("cctv1")));
        waitFor(() -> GlobalApplication.isVideoPlaying);
        page.findViewById(R.id.iv_player_audio_mode).performClick();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(MediaPlayerService.NOTIFICATION_ID) != null);
        VideoDetailPlayer player = player(page);

        press(service, shadowOf(notifications).getNotification(MediaPlayerService.NOTIFICATION_ID), "暂停");
        waitFor(() -> !player.isPlaying());
        assertFalse(player.isPlaying());
        waitFor(() -> "已暂停".contentEquals(shadowOf(shadowOf(notifications)
                .getNotification(MediaPlayerService.NOTIFICATION_ID)).getContentText()));
        press(service, shadowOf(notifications).getNotification(MediaPlayerService.NOTIFICATION_ID), "播放");
        waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    /** A button of the play notification: the system hands its intent to the service. */
    private static void press(MediaPlayerService service, Notification shown, String title) {
        for (Notification.Action action : shown.actions) {
            if (title.contentEquals(action.title)) {
                service.onStartCommand(shadowOf(action.actionIntent).getSavedIntent(), 0, 1);
            }
        }
    }

    @Test
    public void theHeadersFavouriteButtonAddsTheChannelOnTheServerAndItsShareButtonOpensTheSharePopup() throws Exception {
        Files.copy(new File("src/test/resources/server/catalogue/users.json").toPath(), new File(folder.getRoot(), "server/users.json").toPath());
        CatalogueSession.signIn();
        try {
            VideoDetailActivity page = open(IntentHelper.getVideoDetailActivityIntent(RuntimeEnvironment.getApplication())
                    .putExtra("info", channel("cctv1")));
            waitFor(() -> page.findViewById(R.id.btn_collect_layout) != null);

            page.findViewById(R.id.btn_collect_layout).performClick();
            assertTrue(CatalogueSession.await(() -> server.kept("favorites/30001").size() == 1));
            assertEquals("cctv1", server.kept("favorites/30001").get(0).getAsJsonObject().get("channelId").getAsString());

            assertEquals(null, page.findViewById(R.id.portrait_share_layout));
            page.findViewById(R.id.btn_share_layout).performClick();
            assertTrue(page.findViewById(R.id.portrait_share_layout).isShown());
        } finally {
            CatalogueSession.signOut();
        }
    }

    private static int playbillRows(android.view.View view) {
        if (view instanceof VdPlayBillInnerRecyclerView) {
            VdPlayBillInnerRecyclerView list = (VdPlayBillInnerRecyclerView) view;
            return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                int rows = playbillRows(group.getChildAt(i));
                if (rows > 0) {
                    return rows;
                }
            }
        }
        return 0;
    }

    private static String playerChannel(VideoDetailActivity page) {
        try {
            ChannelEntity channel = player(page).getCurrentChannel();
            return channel == null ? null : channel.getChannelId();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static VideoDetailPlayer player(VideoDetailActivity page) throws Exception {
        Field field = VideoDetailActivity.class.getDeclaredField("mVideoManager");
        field.setAccessible(true);
        return (VideoDetailPlayer) field.get(page);
    }

    @Test
    public void aTappedChannelPlaysItsServerStreamAndSwitchesByChannelId() throws Exception {
        Intent intent = IntentHelper.getVideoDetailActivityIntent(RuntimeEnvironment.getApplication())
                .putExtra("info", channel("cctv1"));
        VideoDetailActivity page = open(intent);
        ActivityController<VideoDetailActivity> controller = pages.get(0);
        waitFor(() -> GlobalApplication.isVideoPlaying);
        assertTrue(GlobalApplication.isVideoPlaying);
        assertEquals("cctv1", player(page).getCurrentChannel().getChannelId());
        // the channel's playbill shows under the player
        waitFor(() -> playbillRows(page.getWindow().getDecorView()) == 2);
        assertEquals(2, playbillRows(page.getWindow().getDecorView()));

        LivePreviewResponse.LivePreviewInfo preview = new LivePreviewResponse.LivePreviewInfo();
        preview.setChannelCode("cctv2");
        LivePreviewProgramJumpEvent jump = new LivePreviewProgramJumpEvent(preview);
        jump.setDetail(true);
        EventBus.getDefault().post(jump);
        // the page takes the channel at once; its player once the channel's stream has come
        waitFor(() -> "cctv2".equals(playerChannel(page)));
        assertEquals("cctv2", page.getCurChannel().getChannelId());
        assertEquals("cctv2", playerChannel(page));

        // leaving by the home key goes to the small window
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        PipManager.getInstance().initPictureInPictureSupportConfig(page);
        controller.userLeaving();
        assertTrue(PipManager.getInstance().isEnterPipMode);
    }

    private final List<Integer> castUpdates = new ArrayList<>();

    @Subscribe
    public void onCastUpdate(CastUpdateEvent event) {
        castUpdates.add(event.getWhat());
    }

    @Test
    public void aPickedTvPlaysTheChannelAndLeavingTheCastStopsTheTvAndPlaysOnThePhone() throws Exception {
        System.setProperty(LelinkSourceSDK.DEVICES_PROPERTY, "Living room|192.0.2.7|tv-1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EventBus.getDefault().register(this);
        try {
            VideoDetailActivity page = open(IntentHelper.getVideoDetailActivityIntent(RuntimeEnvironment.getApplication())
                    .putExtra("info", channel("cctv1")));
            waitFor(() -> GlobalApplication.isVideoPlaying);
            page.projection(false, server.baseUrl() + "/live/cctv1.m3u8", false);
            CastActivity cast = Robolectric.buildActivity(CastActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView devices = cast.findViewById(2131298754);
            devices.measure(0, 0);
            devices.layout(0, 0, 1080, 1200);
            devices.getChildAt(0).findViewById(R.id.connect_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the TV loads and plays the channel, and the phone's picture stops
            assertEquals(Arrays.asList(27, 20), castUpdates.subList(castUpdates.size() - 2, castUpdates.size()));
            castUpdates.clear();
            TextView exit = page.findViewById(R.id.cast_ctrl_button3);
            assertEquals("退出投屏", exit.getText().toString());
            VideoDetailPlayer player = player(page);
            assertFalse(player.isPlaying());

            exit.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(23), castUpdates);
            waitFor(player::isPlaying);
            assertTrue(player.isPlaying());
        } finally {
            EventBus.getDefault().unregister(this);
            System.clearProperty(LelinkSourceSDK.DEVICES_PROPERTY);
            GlobalApplication.getInstance().obtainCastManager().release();
        }
    }
}
