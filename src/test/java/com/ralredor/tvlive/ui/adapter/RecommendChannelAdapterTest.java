package com.ralredor.tvlive.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RecommendLives;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import stubs.server.StubServer;

/** The current program line of a channel row: loaded through the list's EpgObserver, hidden for a channel with no programs today. */
@RunWith(RobolectricTestRunner.class)
public class RecommendChannelAdapterTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    /** Today's play bill, written here because it holds the present times. */
    @Before
    public void startServer() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String bills = "{\"test-live\": ["
                + "{\"name\": \"早间节目\", \"startTime\": " + (now - 5400) + ", \"endTime\": " + (now - 1800) + "},"
                + "{\"name\": \"正在播出的节目\", \"startTime\": " + (now - 1800) + ", \"endTime\": " + (now + 1800) + "},"
                + "{\"name\": \"下一个节目\", \"startTime\": " + (now + 1800) + ", \"endTime\": " + (now + 5400) + "}]}";
        Files.write(data.getRoot().toPath().resolve("playbills.json"), bills.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data.getRoot());
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void eachRowShowsItsChannelsCurrentProgram() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        list.setAdapter(new RecommendChannelAdapter(Arrays.asList(row("test-live", "直播台"), row("test-silent", "无节目台"))));

        assertTrue(CatalogueSession.await(() -> list.getChildCount() == 2
                && "正在播出的节目".equals(epg(list, 0).getText().toString())));
        assertEquals(View.VISIBLE, epg(list, 0).getVisibility());
        CatalogueSession.settle(200);
        assertEquals(View.GONE, epg(list, 1).getVisibility());
    }

    @Test
    public void aRowHiddenForAChannelWithoutProgramsShowsTheDescriptionOfTheItemItIsReboundTo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        RecommendChannelAdapter adapter = new RecommendChannelAdapter(Collections.singletonList(row("test-silent", "无节目台")));
        list.setAdapter(adapter);
        assertTrue(CatalogueSession.await(() -> list.getChildCount() == 1));
        CatalogueSession.settle(200);
        TextView hidden = epg(list, 0);
        assertEquals(View.GONE, hidden.getVisibility());

        RecommendLives.ChannelsBean described = row("test-live", "直播台");
        described.setDesc("今晚八点开播");
        adapter.setNewData(Collections.singletonList(described));

        assertTrue(CatalogueSession.await(() -> "今晚八点开播".equals(epg(list, 0).getText().toString())));
        assertSame(hidden, epg(list, 0));
        assertEquals(View.VISIBLE, epg(list, 0).getVisibility());
    }

    @Test
    public void aRowReboundBeforeItsProgramsArriveKeepsTheTextOfItsNewItem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendLives.ChannelsBean live = row("test-live", "直播台");
        RecommendChannelAdapter adapter = new RecommendChannelAdapter(Collections.singletonList(live));
        RecommendChannelAdapter.ChannelHolder holder = adapter.createViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        RecommendLives.ChannelsBean described = row("test-silent", "无节目台");
        described.setDesc("今晚八点开播");
        adapter.setNewData(Collections.singletonList(described));
        adapter.bindViewHolder(holder, 0);

        assertTrue(CatalogueSession.await(() -> live.getEntity().isEpgValid()));
        CatalogueSession.settle(100);
        assertEquals("今晚八点开播", ((TextView) holder.itemView.findViewById(R.id.tv_recommend_epg)).getText().toString());
    }

    private static TextView epg(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_recommend_epg);
    }

    private static RecommendLives.ChannelsBean row(String id, String name) {
        RecommendLives.ChannelsBean bean = new RecommendLives.ChannelsBean();
        bean.setType(1);
        bean.setEntity(CatalogueSession.channel(id, name));
        return bean;
    }
}
