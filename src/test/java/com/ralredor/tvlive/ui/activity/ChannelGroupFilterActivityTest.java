package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import stubs.server.StubServer;

/** A channel group filtered by the server's tags of that group, read from the local store. */
@RunWith(RobolectricTestRunner.class)
public class ChannelGroupFilterActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = CatalogueSession.startServer();
        ChannelType group = new ChannelType("testgroup", "地方台");
        group.setOldId("88");
        DbManager.getInstance().insertChannelGroupDataBatch(Collections.singletonList(group));
    }

    @After
    public void stop() {
        DbManager.getInstance().delChannelsByTypeId("testgroup");
        server.close();
    }

    @Test
    public void tagsFromTheServerNarrowTheGroupsChannels() throws Exception {
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(
                tagged("n1", "新闻一台", "news"), tagged("n2", "新闻二台", "news"), tagged("e1", "综艺台", "ent")));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelGroupFilterActivity.startAct(home, "88");
        Intent started = shadowOf(home).getNextStartedActivity();
        ChannelGroupFilterActivity page = Robolectric.buildActivity(ChannelGroupFilterActivity.class, started).setup().get();
        RecyclerView tags = page.findViewById(R.id.rv_group_tag);
        RecyclerView channels = page.findViewById(R.id.rv_channel);
        assertTrue(CatalogueSession.await(() -> tags.getAdapter().getItemCount() == 2 && channels.getAdapter().getItemCount() == 3));

        laidOut(tags).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, channels.getAdapter().getItemCount());
        page.findViewById(R.id.tv_tag_all).performClick();
        assertEquals(3, channels.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownGroupClosesTheScreen() {
        ChannelGroupFilterActivity page = Robolectric.buildActivity(ChannelGroupFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelGroupFilterActivity.class).putExtra("channelGroupOldId", "404")).setup().get();
        assertTrue(page.isFinishing());
    }

    private static RecyclerView laidOut(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 400);
        return view;
    }

    private static ChannelEntity tagged(String id, String name, String tag) {
        ChannelEntity channel = CatalogueSession.channel(id, name);
        channel.setParentItemId("testgroup");
        channel.setTagCode(tag);
        channel.setChannelArea("110000");
        return channel;
    }
}
