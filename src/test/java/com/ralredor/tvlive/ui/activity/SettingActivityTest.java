package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.update.DownloadService;
import com.ralredor.tvlive.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Settings: a switch is kept, the cache is cleared, an update is checked on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;
    private ActivityController<SettingActivity> screen;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/home"));
        // ButterKnife's tap debounce is one static flag, set again by a task on the main looper; a
        // test that ended right after a tap leaves it off (its task is dropped with the looper).
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.close();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SettingActivity open() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        screen = Robolectric.buildActivity(SettingActivity.class).setup();
        return screen.get();
    }

    private static void run(long clockMs) throws InterruptedException {
        for (long t = 0; t < clockMs; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The recommendation switch, whose click the binding takes over, turns off once the user
     * confirms and stays off when the screen is opened again; no row shows placeholder text; back
     * closes the screen.
     */
    @Test
    public void recommendSwitchTurnsOffAndStaysOff() {
        SettingActivity settings = open();
        SwitchButton recommend = settings.findViewById(R.id.switch_tuijian);
        assertTrue(recommend.isChecked());
        recommend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recommend.isChecked());
        DialogFragment confirm = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog().findViewById(R.id.dialog_sure) != null) {
                confirm = (DialogFragment) fragment;
            }
        }
        confirm.getDialog().findViewById(R.id.dialog_sure).performClick();
        assertFalse(PreferenceStore.getInstance().getBooleanOr("SWITCH_TUIJIAN", true));

        settings = open();
        assertFalse(((SwitchButton) settings.findViewById(R.id.switch_tuijian)).isChecked());
        List<String> shown = new ArrayList<>();
        HomeActivityTest.texts(settings.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("个性化推荐"));
        for (String text : shown) {
            assertFalse(text, text.matches("item \\w+|feed back btn"));
        }

        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    /** The large-font switch enlarges the text of the settings screen that it reopens. */
    @Test
    public void largeFontSwitchEnlargesTheTextOfTheReopenedScreen() {
        SettingActivity settings = open();
        ((SwitchButton) settings.findViewById(R.id.switch_font)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.3f, PreferenceStore.getInstance().getFloat("key_global_font_config", 1.0f), 0.001f);

        DisplayMetrics metrics = open().getResources().getDisplayMetrics();
        assertEquals(metrics.density * 1.3f, metrics.scaledDensity, 0.01f);
    }

    /** Clearing asks first, then empties the cache folder and shows the new size. */
    @Test
    public void clearingEmptiesTheCacheAfterConfirming() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/one.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5 * 1024]);
        }
        SettingActivity settings = open();
        TextView size = settings.findViewById(R.id.setting_cache_size);
        String before = size.getText().toString();
        assertTrue(before, before.startsWith("5.") && before.endsWith("KB"));

        settings.findViewById(R.id.setting_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("CleanCacheDialog");
        assertNotNull(confirm);
        assertTrue(cached.exists());
        confirm.getDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cached.exists());
        assertFalse(size.getText().toString(), size.getText().toString().endsWith("KB"));
    }

    /** The update row asks the server; a newer version is offered, and accepting binds the download service to its file. */
    @Test
    public void updateCheckOffersTheNewVersionAndStartsItsDownload() throws Exception {
        SettingActivity settings = open();
        settings.findViewById(R.id.layout_update).performClick();
        Dialog offer = null;
        for (int i = 0; i < 400 && offer == null; i++) {
            run(100);
            offer = ShadowDialog.getLatestDialog();
        }
        assertNotNull(offer);
        assertEquals("新版本：节目单更快", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.text_title)).getText().toString().endsWith("9.9.9"));

        offer.findViewById(R.id.text_btnok).performClick();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://cdn.tvapp.example/download/tvlive-9.9.9.apk", download.getStringExtra("download_url"));
    }

    /** A version on the server that is not newer than the installed one is not offered: the user is told it is the latest. */
    @Test
    public void noNewerVersionIsNotOffered() throws Exception {
        server.close();
        File data = folder.newFolder("server");
        Files.write(new File(data, "update.json").toPath(), ("{\"errcode\":0,\"actions\":[{\"data\":{\"version\":\"1.0\","
                + "\"versionCode\":477,\"message\":\"旧版本\",\"url\":\"http://cdn.tvapp.example/download/old.apk\"}}]}").getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data);
        SettingActivity settings = open();
        settings.findViewById(R.id.layout_update).performClick();
        String latest = settings.getString(R.string.UPDATE_ALREADY_CONTENT);
        for (int i = 0; i < 400 && !ShadowToast.showedToast(latest); i++) {
            run(100);
        }
        assertTrue(ShadowToast.showedToast(latest));
        run(1_500);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(PreferenceStore.getInstance().getBooleanOr("needToUpdate", true));
    }
}
