package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.database.db.ORMDatabaseHelper;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.event.TargetChannelCategoryTabEvent;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.adapter.CategoryAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Channel categories: the stored categories are listed in their order, and tapping one opens it on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCategoryManagerActivityTest {

    @Before
    public void storeCategories() {
        PreferenceStore.getInstance().putBoolean("key_refresh_cache_channel_group", true);
        DbManager.getInstance().insertChannelGroupDataBatch(Arrays.asList(new ChannelType("testnews", "新闻"), new ChannelType("testsport", "体育")));
    }

    @After
    public void clear() throws Exception {
        // The store and the manager's in-memory list (handed out live) both outlive the test.
        ORMDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(ChannelType.class)
                .executeRaw("delete from tb_type_info where id in ('testnews', 'testsport')");
        PreferenceStore.getInstance().putBoolean("key_refresh_cache_channel_group", false);
        List<ChannelType> cached = DbManager.getInstance().querySortedChannelCategoryData();
        if (cached != null) {
            cached.removeIf(type -> type.getId().startsWith("test"));
        }
        EventBus.getDefault().removeStickyEvent(TargetChannelCategoryTabEvent.class);
    }

    @Test
    public void tappedCategoryIsOpenedOnTheHomeTab() throws Exception {
        ChannelCategoryManagerActivity page = Robolectric.buildActivity(ChannelCategoryManagerActivity.class).setup().get();
        RecyclerView list = page.mChannelCateListView;
        assertTrue(CatalogueSession.await(() -> list.getAdapter().getItemCount() >= 2));
        CategoryAdapter adapter = (CategoryAdapter) list.getAdapter();
        int news = -1;
        int sport = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String id = adapter.getItem(i) instanceof ChannelType ? ((ChannelType) adapter.getItem(i)).getId() : "";
            news = "testnews".equals(id) ? i : news;
            sport = "testsport".equals(id) ? i : sport;
        }
        assertTrue(news >= 0 && news < sport);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(sport);
        cell.itemView.findViewById(R.id.item_layout).performClick();
        assertEquals("testsport", EventBus.getDefault().getStickyEvent(TargetChannelCategoryTabEvent.class).getTypeId());
        assertTrue(page.isFinishing());
    }
}
