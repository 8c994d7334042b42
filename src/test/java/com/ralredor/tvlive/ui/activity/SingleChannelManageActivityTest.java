package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.db.ChannelEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Own channels: one made with two source addresses is stored and listed; a second of the same name, or one with an empty address, is refused. */
@RunWith(RobolectricTestRunner.class)
public class SingleChannelManageActivityTest {

    /** The channel store is a singleton that outlives a test: own channels left by others, and these, go. */
    @Before
    @After
    public void clearOwnChannels() {
        DbManager.getInstance().delChannelsByTypeId("-2");
    }

    @Test
    public void createsAChannelWithItsSourcesAndRefusesBadOnes() throws Exception {
        ManualAddChannelActivity list = Robolectric.buildActivity(ManualAddChannelActivity.class).setup().get();
        SingleChannelManageActivity form = openForm(list);
        form.mEtChannelName.setText("家里的台");
        url(form, 0).setText("http://media.example/home/1.m3u8");
        form.mAddChannelAddress.performClick();
        url(form, 1).setText("http://media.example/home/2.m3u8");
        form.findViewById(R.id.menu).performClick();
        assertTrue(CatalogueSession.await(form::isFinishing));

        List<ChannelEntity> own = dao().getManualChannel();
        assertEquals(1, own.size());
        assertEquals("家里的台", own.get(0).getName());
        assertEquals(2, own.get(0).getChannelStreamDataSync().size());

        SingleChannelManageActivity again = openForm(list);
        again.mEtChannelName.setText("家里的台");
        url(again, 0).setText("http://media.example/other.m3u8");
        again.findViewById(R.id.menu).performClick();
        CatalogueSession.settle(100);
        assertEquals("已存在同名的自建频道，请重新命名", ShadowToast.getTextOfLatestToast());

        again.mEtChannelName.setText("新的台");
        url(again, 0).setText("");
        again.findViewById(R.id.menu).performClick();
        CatalogueSession.settle(100);
        assertEquals("您的源地址没有填写完整啦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao().getManualChannel().size());
    }

    @Test
    public void keepsAddingSourcesAfterARenameToATakenName() throws Exception {
        ManualAddChannelActivity list = Robolectric.buildActivity(ManualAddChannelActivity.class).setup().get();
        for (String name : new String[]{"家里的台", "公司的台"}) {
            SingleChannelManageActivity form = openForm(list);
            form.mEtChannelName.setText(name);
            url(form, 0).setText("http://media.example/" + name + ".m3u8");
            form.findViewById(R.id.menu).performClick();
            assertTrue(CatalogueSession.await(form::isFinishing));
        }

        // the first channel edited: its address entered twice, then renamed to the second's name
        Intent edit = new Intent(list, SingleChannelManageActivity.class).putExtra("name", "家里的台");
        SingleChannelManageActivity form = Robolectric.buildActivity(SingleChannelManageActivity.class, edit).setup().get();
        form.mAddChannelAddress.performClick();
        url(form, 1).setText("http://media.example/家里的台.m3u8");
        form.mEtChannelName.setText("公司的台");
        form.findViewById(R.id.menu).performClick();
        CatalogueSession.settle(100);
        assertEquals("已存在同名的自建频道，请重新命名", ShadowToast.getTextOfLatestToast());

        form.mAddChannelAddress.performClick();
        assertEquals(2, form.mAddressContainer.getChildCount());
        assertEquals("http://media.example/家里的台.m3u8", url(form, 0).getText().toString());
    }

    /** The way the program opens it: the single-channel button of the manual-add screen. */
    private static SingleChannelManageActivity openForm(ManualAddChannelActivity list) {
        list.findViewById(R.id.single_add_click).performClick();
        return Robolectric.buildActivity(SingleChannelManageActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static EditText url(SingleChannelManageActivity form, int row) {
        return form.mAddressContainer.getChildAt(row).findViewById(R.id.et_source_url);
    }

    private static ChannelInfoDao dao() {
        return ChannelInfoDao.getInstance(GlobalApplication.appContext);
    }
}
