package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RemoteAppEntity;
import com.ralredor.tvlive.entity.VoiceSendApkListEvent;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IntentHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Apps to push to a LAN TV: the list comes from the configuration document; the chosen ones go to the voice page. */
@RunWith(RobolectricTestRunner.class)
public class WlanRemoteAppListActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/cast/config"));
    }

    @After
    public void tearDown() {
        server.close();
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenAppsAndTheTvGoToThePush() throws Exception {
        CopyWritingManager.getInstance().loadCopyWritingSync();
        P2PNeighbor tv = new P2PNeighbor();
        tv.alias = "客厅电视";
        tv.ip = "127.0.0.1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.goRemoteAppListPage(host, tv);
        Intent started = shadowOf(host).getNextStartedActivity();
        WlanRemoteAppListActivity screen = Robolectric.buildActivity(WlanRemoteAppListActivity.class, started).setup().get();

        RecyclerView list = screen.findViewById(R.id.m_rv);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        list.getChildAt(2).findViewById(R.id.rootView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.m_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        VoiceSendApkListEvent push = EventBus.getDefault().getStickyEvent(VoiceSendApkListEvent.class);
        List<String> apps = new ArrayList<>();
        for (RemoteAppEntity app : push.getEntities()) {
            apps.add(app.getApp());
        }
        // The default-selected app goes along with the one tapped.
        assertEquals(List.of("com.example.tvlive", "com.example.album"), apps);
        assertEquals(tv, push.getNeighbor());
        assertTrue(screen.isFinishing());
    }
}
