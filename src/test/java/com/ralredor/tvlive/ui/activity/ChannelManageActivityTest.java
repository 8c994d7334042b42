package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Own channels deleted: a checked row goes from the local store; deleting all of them closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManageActivityTest {

    /** The channel store is a singleton that outlives a test: own channels left by others, and these, go. */
    @Before
    @After
    public void clearOwnChannels() {
        DbManager.getInstance().delChannelsByTypeId("-2");
    }

    @Test
    public void deletesCheckedOwnChannels() throws Exception {
        DbManager.getInstance().insertDiy("一台,http://media.example/1.m3u8#二台,http://media.example/2.m3u8#三台,http://media.example/3.m3u8#", "");
        UserChannelActivity own = Robolectric.buildActivity(UserChannelActivity.class).setup().get();
        own.handleOnclick(own.findViewById(R.id.btn_manage));
        ChannelManageActivity page = Robolectric.buildActivity(ChannelManageActivity.class, shadowOf(own).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(CatalogueSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && list.findViewHolderForAdapterPosition(0) != null));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.deleteView.performClick();
        assertEquals("已为您删除1条数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DbManager.getInstance().queryChannelsByCategoryId("-2").size());

        page.findViewById(R.id.add_to_list).performClick();
        page.deleteView.performClick();
        assertEquals("已经清空啦", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(0, DbManager.getInstance().queryChannelsByCategoryId("-2").size());
    }

    @Test
    public void selectAllAfterUncheckingARowChecksEveryRow() throws Exception {
        DbManager.getInstance().insertDiy("一台,http://media.example/1.m3u8#二台,http://media.example/2.m3u8#", "");
        UserChannelActivity own = Robolectric.buildActivity(UserChannelActivity.class).setup().get();
        own.handleOnclick(own.findViewById(R.id.btn_manage));
        ChannelManageActivity page = Robolectric.buildActivity(ChannelManageActivity.class, shadowOf(own).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(CatalogueSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null));

        page.findViewById(R.id.add_to_list).performClick();
        assertTrue(CatalogueSession.await(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.add_to_list).performClick();
        assertTrue(page.findViewById(R.id.add_to_list).isSelected());
        page.deleteView.performClick();
        assertEquals("已经清空啦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbManager.getInstance().queryChannelsByCategoryId("-2").size());
    }
}
