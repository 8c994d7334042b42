package com.ralredor.tvlive.ui.activity;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.idle;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.utils.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.StubServer;

/** A topic page: header, player card and its episode section; a VIP episode asks for login first. */
@RunWith(RobolectricTestRunner.class)
public class GoodEpisodeSubjectDetailActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/topics"));
        // The user agreed to the privacy terms (the first start's dialog), so pages are tracked.
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(channel("ch-free", "免费台", 0), channel("ch-vip", "会员台", 1)));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void showsTheTopicAndGatesItsVipEpisodeBehindLogin() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.goGoodEpisodeSubjectDetailPage(from, "12");
        GoodEpisodeSubjectDetailActivity page = Robolectric.buildActivity(GoodEpisodeSubjectDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = page.mGoodEpisodeSubjectDetailRv;
        // header, player card, section title, two episodes
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(4);
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null && list.findViewHolderForAdapterPosition(3) != null);

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle(100);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("LoginDialog_30003"));

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ch-free", ((ChannelEntity) play.getSerializableExtra("info")).getChannelId());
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
