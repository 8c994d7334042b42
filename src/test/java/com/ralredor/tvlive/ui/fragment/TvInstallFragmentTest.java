package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.activity.install.CurrencyInstallActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IjkPlayerController;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.StubServer;

/** The old install flow: the brands the configuration turns on are offered; a brand's page opens on its tap. */
@RunWith(RobolectricTestRunner.class)
public class TvInstallFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/cast/config"));
    }

    @After
    public void stopServer() {
        server.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGenericButtonOpensItsInstallPage() {
        CopyWritingManager.getInstance().loadActions(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment install = Fragment.instantiate(RuntimeEnvironment.getApplication(), TvInstallFragment.class.getName());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, install).commitNow();
        ViewGroup brands = install.getView().findViewById(R.id.bs);
        // skyworth and the generic way are on, the other brands off
        assertEquals(2, brands.getChildCount());
        assertEquals("电视版，装上就能看", ((TextView) install.getView().findViewById(R.id.nb)).getText().toString());

        brands.getChildAt(1).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CurrencyInstallActivity.class.getName(), next.getComponent().getClassName());

        // The page's install button opens the configured guide; back in the first minute asks before leaving.
        CurrencyInstallActivity page = Robolectric.buildActivity(CurrencyInstallActivity.class, next).setup().get();
        page.findViewById(R.id.tv_add_preset).performClick();
        Intent guide = shadowOf(page).getNextStartedActivity();
        boolean named = false;
        for (String key : guide.getExtras().keySet()) {
            named |= "http://127.0.0.1/tv-install.html".equals(String.valueOf(guide.getExtras().get(key)));
        }
        assertTrue(named);
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void leavingTheGenericInstallPageReleasesItsVideo() throws Exception {
        File data = folder.newFolder("config");
        String video = new File("src/test/resources/server/player/static/live/cctv1.m3u8").getAbsolutePath();
        String config = new String(Files.readAllBytes(Paths.get("src/test/resources/server/cast/config/config-document.json")), StandardCharsets.UTF_8)
                .replace("\"tv_poster_text\"", "\"currency_video_url\": \"" + video + "\", \"tv_poster_text\"");
        Files.write(new File(data, "config-document.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        server.close();
        server = StubServer.start(data);
        CopyWritingManager.getInstance().loadActions(true);
        ActivityController<CurrencyInstallActivity> page = Robolectric.buildActivity(CurrencyInstallActivity.class).setup();
        IjkPlayerController player = ReflectionHelpers.getField(page.get(), "videoPlayer");
        assertNotNull(player.getMediaPlayer());

        page.pause().stop().destroy();
        assertNull(player.getMediaPlayer());
    }

    @Test
    public void theInstallButtonWithoutAConfiguredGuideOpensNothing() {
        CurrencyInstallActivity page = Robolectric.buildActivity(CurrencyInstallActivity.class).setup().get();
        page.findViewById(R.id.tv_add_preset).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
