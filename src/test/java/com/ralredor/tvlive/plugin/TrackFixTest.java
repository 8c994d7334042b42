package com.ralredor.tvlive.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;

import com.ralredor.tvlive.preference.PreferenceStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackFixTest {

    @Test
    public void withoutTheTrackPluginLinksFollowTheBuiltInRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TrackFix fix = TrackFix.getInstance();
        fix.init(context);
        Thread.sleep(300); // init looks for track.jar on its own thread; there is none
        assertFalse(TrackFix.isLoadSuc);

        String source = "http://live.example/cctv1.m3u8";
        assertEquals(source, fix.parselUrl("p2p://tb_" + Base64.encodeToString(source.getBytes(), Base64.NO_WRAP)));
        assertEquals("rtmp://live.example/x", fix.parselUrl("rtmp://live.example/x"));
        assertFalse(fix.switch_JarStream(source));
        assertEquals("vod://cctv/123", fix.vod_parserLink("vod://cctv/123"));
        assertTrue(TrackFix.isVodEliteType("migu_vod://9"));
        assertEquals("cctv-5", fix.getKeyAliaName("CCTV5"));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        fix.viewTrackResume(activity);
        fix.fragmentTrackCreateView(activity, new View(activity), "HomeFragment");
        fix.fragmentTrackStop(activity, "HomeFragment");
    }

    @Test
    public void offlineNoticeIsShownOnlyWithinItsTimeRange() throws Exception {
        long now = System.currentTimeMillis();
        JSONObject notice = new JSONObject().put("notification", "维护通知")
                .put("beginTime", String.valueOf(now - 60_000)).put("endTime", String.valueOf(now + 60_000));
        PreferenceStore.getInstance().putString("KEY_BBS_TEXT_CONFIG", notice.toString());
        assertEquals("维护通知", TrackFix.getBssInfo());
        notice.put("endTime", String.valueOf(now - 1));
        PreferenceStore.getInstance().putString("KEY_BBS_TEXT_CONFIG", notice.toString());
        assertEquals("", TrackFix.getBssInfo());
        assertNull(TrackFix.getInstance().loadOfflineData());
    }
}
