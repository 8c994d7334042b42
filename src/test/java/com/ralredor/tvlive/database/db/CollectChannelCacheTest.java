package com.ralredor.tvlive.database.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourite channels kept as JSON in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class CollectChannelCacheTest {

    private static ChannelEntity channel(String id, String name) {
        ChannelEntity c = new ChannelEntity();
        c.setId(id);
        c.setChannelId(id);
        c.setName(name);
        return c;
    }

    @Test
    public void favouritesAreMergedInTheirOrderAndKeptAcrossAStart() {
        PreferenceStore.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(CollectChannelCache.getCacheFavorite().isEmpty());

        CollectChannelCache.putFavorite(Arrays.asList(channel("cctv1", "CCTV-1"), channel("cctv5", "CCTV-5")));
        CollectChannelCache.updateFavorite(Arrays.asList(channel("hunan", "湖南卫视"), channel("cctv1", "CCTV-1")));
        CollectChannelCache.putFavorite(null);

        PreferenceStore.getInstance().init(RuntimeEnvironment.getApplication());
        List<ChannelEntity> kept = CollectChannelCache.getCacheFavorite();
        assertEquals(3, kept.size());
        assertEquals("cctv5", kept.get(1).getChannelId());
        assertEquals("湖南卫视", kept.get(2).getName());
    }
}
