package com.ralredor.tvlive.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.WatchingInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SQLite favourites and watching records of the live page, as its channel managers use them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDBHelperTest {

    private Context context;
    private ChannelEntity cctv1;
    private ChannelEntity cctv5;

    private static ChannelEntity channel(String id) {
        ChannelEntity c = new ChannelEntity();
        c.setId(id);
        c.setName(id.toUpperCase());
        return c;
    }

    @Before
    public void loadChannels() {
        context = RuntimeEnvironment.getApplication();
        cctv1 = channel("cctv1");
        cctv5 = channel("cctv5");
        CategoryEntity cctv = new CategoryEntity();
        cctv.setChineseName("央视");
        cctv.setChannels(new ArrayList<>(Arrays.asList(cctv1, cctv5)));
        ChannelManager.getInstance().setCategories(Arrays.asList(cctv));
    }

    @Test
    public void favouritesAreStoredByIdAndResolvedToTheLoadedChannels() {
        ChannelDBHelper db = ChannelDBHelper.getInstance(context);
        db.addFavorite(cctv5);
        db.addFavorite(channel("gone"));

        List<ChannelEntity> favourites = db.getFavoriteChannels();
        assertEquals(1, favourites.size());
        assertTrue(favourites.get(0) == cctv5 && cctv5.isFavorite());

        db.removeFavorite(cctv5);
        assertTrue(db.getFavoriteChannels().isEmpty());
    }

    @Test
    public void watchingTimeRanksTheFrequentChannelsAndOldRecordsExpire() {
        FrequentChannelManager frequent = FrequentChannelManager.getInstance();
        frequent.init(context);
        assertFalse(frequent.hasFrequentChannels());
        long now = System.currentTimeMillis();
        frequent.addWatchingInfo(watched("cctv1", now - 60_000, now));
        frequent.addWatchingInfo(watched("cctv5", now - 600_000, now - 300_000));

        assertEquals(Arrays.asList(cctv5, cctv1), frequent.getFrequentChannels());

        ChannelDBHelper.getInstance(context).deleteWatchingInfoBefore(now - 100_000);
        assertEquals(Arrays.asList(cctv1), frequent.getDisplayChannels());
    }

    private static WatchingInfo watched(String channelId, long start, long end) {
        WatchingInfo info = new WatchingInfo();
        info.setChannelId(channelId);
        info.setStartDate(start);
        info.setEndData(end);
        return info;
    }
}
