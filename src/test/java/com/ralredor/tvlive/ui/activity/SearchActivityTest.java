package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.ralredor.tvlive.P2Session;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.ui.search.SearchResultListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.StubServer;

/** Search: the hot programs and channels from the server, a typed search opens the result tabs and is kept as history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = P2Session.startServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void showsHotItemsSearchesAndKeepsTheHistory() throws Exception {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        assertTrue(P2Session.await(() -> page.mProgramRv.getAdapter() != null && page.mChannelRv.getAdapter() != null));
        // a header row above each list
        assertEquals(3, page.mProgramRv.getAdapter().getItemCount());
        assertEquals(2, page.mChannelRv.getAdapter().getItemCount());

        page.editKey.setText("新闻");
        page.editKey.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("新闻", results.getStringExtra("keyword"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        assertTrue(P2Session.await(() -> again.searchFlowLayout.getChildCount() == 1));
    }

    /** A stored radio's name, searched, lists the radio under 频道. */
    @Test
    public void searchingARadioNameListsIt() throws Exception {
        P2Session.awaitLeftThreads();
        DbManager.getInstance().iniDb();
        RadioChannel radio = new RadioChannel();
        radio.setName("音乐之声");
        radio.setLiveUrl("http://media.example/radio/music.m3u8");
        DbManager.getInstance().insertRadioChannel(Arrays.asList(radio));

        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        page.editKey.setText("音乐之声");
        page.editKey.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(page).getNextStartedActivity();
        SearchResultListActivity results = Robolectric.buildActivity(SearchResultListActivity.class, intent).setup().visible().get();
        DsjTabLayout tabs = results.findViewById(R.id.tab_layout);
        assertTrue(P2Session.await(() -> tabs.getTabTextView(1) != null));
        assertEquals("频道", tabs.getTabTextView(1).getText().toString());
    }
}
