package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.widget.notice.LiveNoticeChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.server.StubServer;

/** Live previews: a booking tapped while logged out asks for login and is made once the login succeeds. */
@RunWith(RobolectricTestRunner.class)
public class LiveGuideActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    /** The previews hold today's date and times, so the data folder is written here. */
    @Before
    public void startServer() throws Exception {
        Files.copy(new File("src/test/resources/server/catalogue/users.json").toPath(), data.getRoot().toPath().resolve("users.json"));
        long start = System.currentTimeMillis() / 1000 + 2 * 3600;
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(start * 1000));
        String previews = "[{\"date\": \"" + day + "\", \"advanceInfos\": [{\"channelCode\": \"cctv5\", \"channelName\": \"CCTV-5\","
                + " \"showTitle\": \"篮球决赛\", \"showDescrip\": \"直播\", \"picUrl\": \"http://localhost/poster.png\", \"startTime\": " + start + ", \"endTime\": " + (start + 7200) + "}]}]";
        Files.write(data.getRoot().toPath().resolve("live-previews.json"), previews.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data.getRoot());
        // the user agreed to the first start's privacy terms, so the screens are tracked (the login prompt opens on the top one)
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void stop() {
        CatalogueSession.signOut();
        server.close();
    }

    @Test
    public void aBookingMadeLoggedOutWaitsForLogin() throws Exception {
        LiveGuideActivity page = Robolectric.buildActivity(LiveGuideActivity.class).setup().visible().get();
        LiveNoticeChannel[] row = new LiveNoticeChannel[1];
        assertTrue(CatalogueSession.await(() -> (row[0] = find(page.getWindow().getDecorView())) != null));

        row[0].findViewById(R.id.notice_order).performClick();
        CatalogueSession.settle(100);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("LoginDialog_10011"));
        assertEquals(0, server.kept("bookings/30001").size());

        // the login flow ends by telling the login listeners
        CatalogueSession.signIn();
        DsjLoginMgr.getInstance().notifyLoginSuccessEvent(10011);
        assertTrue(CatalogueSession.await(() -> server.kept("bookings/30001").size() == 1));
        assertEquals("篮球决赛", server.kept("bookings/30001").get(0).getAsJsonObject().get("showTitle").getAsString());
    }

    /** The previews' programme has a poster (picUrl) and no ad image (adImg): the banner of ad images stays hidden. */
    @Test
    public void aPosterIsNoBannerImage() throws Exception {
        LiveGuideActivity page = Robolectric.buildActivity(LiveGuideActivity.class).setup().visible().get();
        assertTrue(CatalogueSession.await(() -> page.findViewById(R.id.activity_live_guide_loading).getVisibility() == View.GONE));
        assertEquals(View.GONE, page.findViewById(R.id.activity_live_guide_banner).getVisibility());
    }

    private static LiveNoticeChannel find(View view) {
        if (view instanceof LiveNoticeChannel) {
            return (LiveNoticeChannel) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LiveNoticeChannel found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
