package com.ralredor.tvlive.database.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.dao.RadioChannelDao;
import com.ralredor.tvlive.database.dao.TypeDao;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.preference.PreferenceStore;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ORMLite channel store: channels, channel types and radio channels, and its schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStoreTest {

    private Context context;

    @Before
    public void openStore() {
        context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance().init(context);
    }

    @After
    public void closeStore() throws Exception {
        ChannelInfoDao.getInstance(context).destroy();
        TypeDao.getInstance(context).destroy();
        ORMDatabaseHelper.getInstance(context).close();
        ORMDatabaseHelper.databaseHelper = null;
        context.deleteDatabase("mobile_dsj_v1.db");
        // RadioChannelDao keeps the dao of the closed helper and has no destroy(): later tests get a new one
        java.lang.reflect.Field radio = RadioChannelDao.class.getDeclaredField("instance");
        radio.setAccessible(true);
        radio.set(null, null);
    }

    private static ChannelEntity channel(String id, String name, String group) {
        ChannelEntity c = new ChannelEntity();
        c.setId(id);
        c.setChannelId(id);
        c.setName(name);
        c.setParentItemId(group);
        return c;
    }

    @Test
    public void channelsAreSavedFoundByNameUpdatedAndDeleted() {
        ChannelInfoDao dao = ChannelInfoDao.getInstance(context);
        ChannelEntity sports = channel("cctv5", "CCTV-5 体育", "cctv");
        assertTrue(dao.insertAllChannelsByBatch(Arrays.asList(
                channel("cctv1", "CCTV-1 综合", "cctv"), sports, channel("hunan", "湖南卫视", "weishi")), true));

        assertEquals("CCTV-5 体育", dao.queryChannelById("cctv5").getName());
        List<ChannelEntity> found = dao.getChannelsByKeyword(1, 10, "体育");
        assertEquals(1, found.size());
        assertEquals("cctv5", found.get(0).getChannelId());

        ChannelEntity renumbered = channel("cctv5", "CCTV-5 体育", "cctv");
        renumbered.setNum(5);
        assertTrue(dao.insertAllChannelsByBatch(Arrays.asList(renumbered), true));
        assertEquals(3, dao.getAll().size());
        assertEquals(5, dao.queryChannelById("cctv5").getNum());

        dao.deleteChannel(sports);
        assertNull(dao.queryChannelById("cctv5"));
        assertEquals(2, dao.getAll().size());

        ChannelType cctv = new ChannelType();
        cctv.setId("1");
        cctv.setChineseName("央视");
        ChannelType weishi = new ChannelType();
        weishi.setId("2");
        weishi.setChineseName("卫视");
        TypeDao types = TypeDao.getInstance(context);
        assertTrue(types.insertBatchTypes(Arrays.asList(weishi, cctv)));
        assertEquals("央视", types.querySortedAllChannelCategoryList().get(1).getChineseName());

        RadioChannel music = new RadioChannel();
        music.setName("音乐之声");
        music.setLiveUrl("http://127.0.0.1/music.m3u8");
        RadioChannel news = new RadioChannel();
        news.setName("中国之声");
        RadioChannelDao radios = RadioChannelDao.getInstance(context);
        assertTrue(radios.insertRadioChannelListBatch(Arrays.asList(music, news)));
        assertEquals("http://127.0.0.1/music.m3u8",
                radios.queryRadioChannelListByKeyword(1, 10, "音乐").get(0).getLiveUrl());
    }

    @Test
    public void aSearchLeavesOutDisabledChannels() {
        ChannelInfoDao dao = ChannelInfoDao.getInstance(context);
        ChannelEntity off = channel("old5", "旧频道", "cctv");
        off.setSubName("体育");
        off.statusChannel = 1;
        assertTrue(dao.insertAllChannelsByBatch(Arrays.asList(channel("cctv5", "CCTV-5 体育", "cctv"), off)));
        List<ChannelEntity> found = dao.getChannelsByKeyword(1, 10, "体育");
        assertEquals(1, found.size());
        assertEquals("cctv5", found.get(0).getChannelId());
    }

    @Test
    public void anOlderDatabaseIsUpgradedWithItsRowsKept() {
        // A version-17 database: its type table has no reportCode and no oldId yet.
        ORMDatabaseHelper.getInstance(context).getWritableDatabase();
        ORMDatabaseHelper.getInstance(context).close();
        ORMDatabaseHelper.databaseHelper = null;
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mobile_dsj_v1.db"), null);
        old.execSQL("DROP TABLE IF EXISTS tb_type_info");
        old.execSQL("CREATE TABLE tb_type_info (id VARCHAR, chineseName VARCHAR, englishName VARCHAR, "
                + "identifier VARCHAR, isHide SMALLINT, isVip SMALLINT, sortWeight INTEGER, "
                + "tb_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        old.execSQL("INSERT INTO tb_type_info (id, chineseName, sortWeight) VALUES ('1', '央视', 0)");
        old.setVersion(17);
        old.close();

        TypeDao types = TypeDao.getInstance(context);
        ChannelType kept = types.queryById("1");
        assertTrue(ORMDatabaseHelper.getInstance(context).isUpdateDb);
        assertEquals("央视", kept.getChineseName());
        kept.setOldId("cctv-old");
        kept.setReportCode("cctv");
        types.update(kept);
        assertEquals("cctv", types.queryByOldId("cctv-old").getReportCode());
    }
}
