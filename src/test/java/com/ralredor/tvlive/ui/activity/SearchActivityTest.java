package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.ui.search.ChannelSearchResultFragment;
import com.ralredor.tvlive.ui.search.SearchResultListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Search: the hot programs and channels from the server, a typed search opens the result tabs and is kept as history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueSession.startServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void showsHotItemsSearchesAndKeepsTheHistory() throws Exception {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        assertTrue(CatalogueSession.await(() -> page.mProgramRv.getAdapter() != null && page.mChannelRv.getAdapter() != null));
        // a header row above each list
        assertEquals(3, page.mProgramRv.getAdapter().getItemCount());
        assertEquals(2, page.mChannelRv.getAdapter().getItemCount());

        page.editKey.setText("新闻");
        page.editKey.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("新闻", results.getStringExtra("keyword"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        assertTrue(CatalogueSession.await(() -> again.searchFlowLayout.getChildCount() == 1));
    }

    /** A stored radio's name, searched, lists the radio under 频道. */
    @Test
    public void searchingARadioNameListsIt() throws Exception {
        CatalogueSession.awaitLeftThreads();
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
        assertTrue(CatalogueSession.await(() -> tabs.getTabTextView(1) != null));
        assertEquals("频道", tabs.getTabTextView(1).getText().toString());
    }

    /** At the end of the 频道 tab, a second end-of-list scroll before the next page comes back asks for that page once. */
    @Test
    public void scrollingAtTheEndTwiceLoadsTheNextPageOnce() throws Exception {
        CatalogueSession.awaitLeftThreads();
        DbManager.getInstance().iniDb();
        List<ChannelEntity> channels = new ArrayList<>();
        for (int i = 1; i <= 50; i++) {
            channels.add(CatalogueSession.channel("paging" + i, "翻页台" + i));
        }
        ChannelInfoDao dao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
        dao.insertAllChannelsByBatch(channels);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultListActivity.class).putExtra("keyword", "翻页台");
            SearchResultListActivity results = Robolectric.buildActivity(SearchResultListActivity.class, intent).setup().visible().get();
            DsjTabLayout tabs = results.findViewById(R.id.tab_layout);
            assertTrue(CatalogueSession.await(() -> tabs.getTabTextView(1) != null));
            results.selectTab(0);
            RecyclerView list = results.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ChannelSearchResultFragment).findFirst().get()
                    .getView().findViewById(R.id.recyclerview);
            assertTrue(CatalogueSession.await(() -> list.getAdapter().getItemCount() >= 10 && list.canScrollVertically(1)));
            CatalogueSession.settle(500);
            int shown = list.getAdapter().getItemCount();

            list.scrollBy(0, 100_000); // the end: the next page is asked for
            list.scrollBy(0, -50);
            list.scrollBy(0, 50); // the end again before that page is back
            assertTrue(CatalogueSession.await(() -> list.getAdapter().getItemCount() >= shown + 10));
            CatalogueSession.settle(500);
            assertEquals(shown + 10, list.getAdapter().getItemCount());
        } finally {
            for (ChannelEntity channel : channels) {
                dao.deleteChannel(channel);
            }
        }
    }

    private static String highlighted(TextView view) {
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    /** A result whose keyword stands far into a long title shows it highlighted after a "...". */
    @Test
    public void aKeywordFarIntoALongTitleIsTheHighlightedText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        String title = "2024年全国各地春节联欢晚会精彩节目回顾与幕后花絮特别报道第一期完整版之新闻联播";
        TextHelper.highlightKeyword(view, title, "新闻联播", R.color.text_selected, false);
        assertTrue(view.getText().toString().startsWith("..."));
        assertEquals("新闻联播", highlighted(view));
    }

    /** A keyword longer than thirty characters, found in a title, is shown highlighted. */
    @Test
    public void aKeywordLongerThanThirtyCharactersIsHighlighted() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        String keyword = "CCTV-1 综合频道 2024 年全国春节联欢晚会现场直播特别节目";
        TextHelper.highlightKeyword(view, "直播：" + keyword, keyword, R.color.text_selected, false);
        assertEquals(keyword, highlighted(view));
    }
}
