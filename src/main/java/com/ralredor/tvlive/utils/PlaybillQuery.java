package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.net.RxSchedulers;

import java.util.Calendar;
import java.util.List;

/**
 * Finds the programme a channel showed at a moment (epoch ms): the playbill of that day is loaded
 * and the entry whose start..end holds the moment is handed to the callback, or null.
 */
public final class PlaybillQuery {

    public interface QueryCallback {
        void onResult(ContentEntity entity);
    }

    private PlaybillQuery() {
    }

    public static void query(String channelId, final long timeMs, final QueryCallback callback) {
        VideoDetailDataManager.getInstance().loadPlaybills(channelId, dayDiff(timeMs))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> callback.onResult(find(list, timeMs)), e -> callback.onResult(null));
    }

    static ContentEntity find(List<ContentEntity> playbill, long timeMs) {
        if (playbill != null) {
            for (ContentEntity entity : playbill) {
                if (entity.getStartTime() <= timeMs && timeMs < entity.getEndTime()) {
                    return entity;
                }
            }
        }
        return null;
    }

    /** Whole days from today to the moment's day (negative for the past). */
    private static int dayDiff(long timeMs) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMs);
        Calendar today = Calendar.getInstance();
        int diff = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        Calendar year = (Calendar) day.clone();
        while (year.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
            diff -= year.getActualMaximum(Calendar.DAY_OF_YEAR);
            year.add(Calendar.YEAR, 1);
        }
        while (year.get(Calendar.YEAR) > today.get(Calendar.YEAR)) {
            year.add(Calendar.YEAR, -1);
            diff += year.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return diff;
    }
}
