package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.preference.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipTabFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/shop"));
        // The user agreed to the privacy terms (the first start's dialog), so the resumed screen is tracked.
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(channel("ch-free", "免费台", 0), channel("ch-vip", "会员台", 1)));
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The VIP tab lists the server's member channels; signed out, a VIP channel asks for login and a free one plays. */
    @Test
    public void vipTabListsServerChannelsAndGatesTheVipOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipTabFragment fragment = new VipTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.getView().findViewById(R.id.movie_rv_layer);
        assertTrue(AccountSession.await(() -> list.getAdapter().getItemCount() == 2));

        RecyclerView channels = laidOut(laidOut(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_content_list));
        assertEquals(2, channels.getAdapter().getItemCount());

        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        AccountSession.settle(100);
        assertNull(nextStarted(host));
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("LoginDialog_30004"));

        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = nextStarted(host);
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ch-free", ((ChannelEntity) play.getSerializableExtra("info")).getChannelId());
    }

    private static RecyclerView laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1200));
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) view;
    }

    private static Intent nextStarted(FragmentActivity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ChannelEntity channel(String id, String name, int vip) {
        ChannelEntity channel = new ChannelEntity();
        channel.setId(id);
        channel.setChannelId(id);
        channel.setName(name);
        channel.setIsVip(vip);
        return channel;
    }
}
