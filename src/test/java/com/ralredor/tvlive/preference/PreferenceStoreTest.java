package com.ralredor.tvlive.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.ralredor.tvlive.entity.SearchContent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-wide preferences: values, search history and the install time, kept across a new start. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private static SearchContent search(String text, long time) {
        SearchContent content = new SearchContent();
        content.setContent(text);
        content.setModifyTime(time);
        return content;
    }

    @Test
    public void valuesHistoryAndInstallTimeSurviveANewStart() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance();
        store.init(context);
        store.putString("help_web", "http://127.0.0.1/help");
        store.setLongValue("KEY_CLOSE_AD_OVER_TIME", 1234L);
        for (int i = 0; i < 12; i++) {
            store.addSearchHistory("search", search("节目" + i, 1000L + i));
        }
        store.addSearchHistory("search", search("节目5", 5000L));
        long installed = AppInstallTimeManager.getInstance().getInstallTime();

        store.init(context);
        assertEquals("http://127.0.0.1/help", store.getString("help_web"));
        assertEquals(1234L, store.getLongValue("KEY_CLOSE_AD_OVER_TIME"));
        assertTrue(store.getBooleanOr("missing", true));
        List<SearchContent> history = store.getSearchHistory("search");
        assertEquals(10, history.size());
        assertEquals("节目5", history.get(0).getContent());
        assertEquals("节目11", history.get(1).getContent());
        assertEquals(installed, AppInstallTimeManager.getInstance().getInstallTime());

        store.removeKey("help_web");
        assertNull(store.getStringOr("help_web", null));
    }
}
