package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.gson.Gson;
import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.channel.StreamEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Own channels added in a batch: "name,url#url;..." lines become channels with their sources; a bad line is counted as failed. */
@RunWith(RobolectricTestRunner.class)
public class BatchAddChannelActivityTest {

    @Before
    @After
    public void clearOwnChannels() {
        DbManager.getInstance().delChannelsByTypeId("-2");
    }

    @Test
    public void batchLinesBecomeOwnChannelsWithTheirSources() throws Exception {
        BatchAddChannelActivity page = Robolectric.buildActivity(BatchAddChannelActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_batch)).setText("家乡台,http://a.test/1.m3u8#http://a.test/2.m3u8#http://a.test/1.m3u8;没有地址");
        page.findViewById(R.id.tv_confirm).performClick();
        CatalogueSession.settle(200);

        ChannelEntity added = ChannelInfoDao.getInstance(RuntimeEnvironment.getApplication()).queryUserAddChannelByName("家乡台");
        assertNotNull(added);
        assertEquals("-2", added.getParentItemId());
        assertEquals(2, new Gson().fromJson(added.getStreamsJson(), StreamEntity[].class).length);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("BatchAddChannelResultDialog"));
    }

    @Test
    public void emptyInputAddsNothing() throws Exception {
        BatchAddChannelActivity page = Robolectric.buildActivity(BatchAddChannelActivity.class).setup().get();
        page.findViewById(R.id.tv_confirm).performClick();
        CatalogueSession.settle(100);
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("BatchAddChannelResultDialog"));
    }
}
