/*
 * Stores favourite channel ids and channel viewing intervals in one writable SQLite database taken
 * from DBHelper. Favourites are saved by id only, so getFavoriteChannels turns each stored id back
 * into the in-memory ChannelEntity objects that ChannelManager holds per category and marks them
 * as favourite. Viewing records go in as one transaction through saveWatchingInfo, come back
 * grouped per channel key from getWatchingInfoMap, and are pruned by start time with
 * deleteWatchingInfoBefore. getInstance hands out one shared object.
 */
package com.ralredor.tvlive.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.WatchingInfo;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDBHelper {

    private SQLiteDatabase database;
    private DBHelper dbHelper;
    private static ChannelDBHelper instance;


    public ChannelDBHelper(Context context) {
        dbHelper = DBHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Only the context passed on the first call is used; later calls return the cached object
     * whatever context they pass.
     */
    public static ChannelDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelDBHelper.class) {
                if (instance == null) {
                    instance = new ChannelDBHelper(context);
                }
            }
        }
        return instance;
    }

    public void addFavorite(ChannelEntity channel) {
        database.execSQL("insert into favorite(id) values(?)", new Object[]{channel.getId()});
    }

    public void removeFavorite(ChannelEntity channel) {
        // Removes every favorite row whose id equals the channel's id, compared as text.
        database.delete("favorite", "id = ?", new String[]{String.valueOf(channel.getId())});
    }

    /**
     * Returns an empty list, never null. A channel listed in several categories is added once per
     * category, since the break only ends the scan of the current category; for example, id 7
     * listed in two categories yields two entries. Stored ids that match no loaded channel are
     * left out.
     */
    public List<ChannelEntity> getFavoriteChannels() {
        List<ChannelEntity> favoriteChannelList = new ArrayList<>();
        String sql = "select * from favorite";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String cId = cursor.getString(cursor.getColumnIndex("id"));
                // An exception while resolving one row is printed and that row is skipped, so the
                // remaining favourites are still returned.
                try {
                    if (!TextUtils.isEmpty(cId)) {
                        List<CategoryEntity> categoryEntityList = ChannelManager.getInstance().getCategories();

                        for (CategoryEntity categoryEntity : categoryEntityList) {
                            if (categoryEntity == null || categoryEntity.getChannels() == null) {
                                continue;
                            }
                            for (ChannelEntity channelEntity : categoryEntity.getChannels()) {
                                if (cId.equals(channelEntity.getId())) {
                                    // This flags the shared entity held by ChannelManager, not a
                                    // copy.
                                    channelEntity.setFavorite(true);
                                    favoriteChannelList.add(channelEntity);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            closeCursor(cursor);
        }
        return favoriteChannelList;
    }


    public void deleteWatchingInfoBefore(long expiredTime) {
        // The bound is inclusive: with expiredTime 1000, a record starting at 1000 is deleted and
        // one starting at 1001 stays.
        String sql = "delete from channel_watching_info where start_time <= " + expiredTime;
        database.execSQL(sql);
    }

    public void saveWatchingInfo(List<WatchingInfo> watchingInfoList) {
        // A null or empty list returns at once without opening a transaction.
        if (watchingInfoList != null && watchingInfoList.size() > 0) {
            // If anything in the loop throws, endTransaction runs without setTransactionSuccessful
            // and every insert of this batch is rolled back.
            database.beginTransaction();
            try {
                for (WatchingInfo watchingInfo : watchingInfoList) {
                    LogUtil.debug("ChannelDBHelper", watchingInfo.getChannelId() + " " + watchingInfo.getStartDate() + " "
                            + watchingInfo.getEndData());
                    ContentValues values = new ContentValues();
                    // The channel id is written into the channel_hash_code column, which
                    // getWatchingInfoMap later uses as the map key.
                    values.put("channel_hash_code", watchingInfo.getChannelId());
                    values.put("start_time", watchingInfo.getStartDate());
                    values.put("end_time", watchingInfo.getEndData());
                    database.insert("channel_watching_info", null, values);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }


    /**
     * Returns null when the table is empty or the query fails, otherwise a map from channel key to
     * its records in row order. Grouping depends on the ORDER BY: rows (a,1,2), (a,3,4), (b,5,6)
     * start a list for a, append to it, then store a with two records when b appears, and b is
     * stored after the loop.
     */
    public Map<String, List<WatchingInfo>> getWatchingInfoMap() {
        Map<String, List<WatchingInfo>> watchingInfoMap = null;
        String sql = "select * from channel_watching_info order by channel_hash_code";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                watchingInfoMap = new HashMap<>();
                String channelId = null;
                int channelHashCodeIndex = cursor.getColumnIndex("channel_hash_code");
                int startTimeIndex = cursor.getColumnIndex("start_time");
                int endTimeIndex = cursor.getColumnIndex("end_time");
                List<WatchingInfo> watchingInfos = null;
                while (cursor.moveToNext()) {
                    if (TextUtils.isEmpty(channelId) || !channelId.equals(cursor.getString(channelHashCodeIndex))) {
                        if (watchingInfos != null) {
                            watchingInfoMap.put(channelId, watchingInfos);
                        }
                        channelId = cursor.getString(channelHashCodeIndex);
                        watchingInfos = new ArrayList<>();
                    }
                    WatchingInfo watchingInfo = new WatchingInfo();
                    watchingInfo.setChannelId(channelId);
                    watchingInfo.setStartDate(cursor.getLong(startTimeIndex));
                    watchingInfo.setEndData(cursor.getLong(endTimeIndex));
                    watchingInfos.add(watchingInfo);
                }
                // The last group is never flushed inside the loop because no later key change
                // follows it.
                watchingInfoMap.put(channelId, watchingInfos);
                LogUtil.debug("SQLiteOpenHelper", "getWatchingInfoFromDB:" + watchingInfoMap);
            }
        } catch (Exception e) {
            // Groups already put before the failure stay in the returned map.
            LogUtil.error("ChannelDBHelper", "", e);
        } finally {
            closeCursor(cursor);
        }
        return watchingInfoMap;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Closes the database handle first, then the helper that opened it.
     */
    public void close() {
        database.close();
        dbHelper.close();
    }
}
