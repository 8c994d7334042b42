/*
 * Marks a programme as ordered when an ordered EPG entry from OrderManager has the same title,
 * start time and end time.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.manager.OrderManager;

import java.util.List;

public class OrderStateUtil {

    /**
     * Loaded lazily and fetched again only while it is null or empty. Orders added after a
     * non-empty load are therefore not seen here.
     */
    private static List<ContentEntity> cachedEpgs;

    public static void markIfOrdered(ContentEntity epg) {
        if (cachedEpgs == null || cachedEpgs.isEmpty())
            cachedEpgs = OrderManager.getEpgContentList();

        if (cachedEpgs != null && !cachedEpgs.isEmpty()) {
            for (ContentEntity orderedEpg : cachedEpgs) {
                if (TextUtils.equals(orderedEpg.getTitle(), epg.getTitle()) &&
                        (orderedEpg.getStartTime() == epg.getStartTime()) &&
                        (orderedEpg.getEndTime() == epg.getEndTime())) {
                    epg.setOrder(true);
                }
            }
        }
    }
}
