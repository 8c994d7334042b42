/*
 * Stores radio channels in tb_radio_channel through an ORMLite Dao taken from ORMDatabaseHelper,
 * behind a lazily created singleton that keeps the application context. The batch insert empties
 * the table and writes the whole list inside one savepoint on a thread connection. The queries
 * group rows by channel_name so each name appears once, and queryRadioByVoice chains them: an
 * exact name match first, then a keyword search, with the hit wrapped in a ChannelEntity.
 */
package com.ralredor.tvlive.database.dao;

import android.content.Context;
import android.util.Log;

import com.ralredor.tvlive.database.db.ORMDatabaseHelper;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.utils.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class RadioChannelDao {

    private static RadioChannelDao instance;
    private Context mAppContext;
    private Dao<RadioChannel, Integer> dao;


    private RadioChannelDao(Context context) {
        this.mAppContext = context.getApplicationContext();
        dao = ORMDatabaseHelper.getInstance(mAppContext).getRadioChannelDao();
    }

    /**
     * Asks the helper again when the Dao is still null, so a missing Dao at construction is
     * retried on each call.
     */
    private Dao<RadioChannel, Integer> getDao() {
        if (dao == null) {
            dao = ORMDatabaseHelper.getInstance(mAppContext).getRadioChannelDao();
        }
        return dao;
    }


    public static RadioChannelDao getInstance(Context context) {
        if (instance == null) {
            instance = new RadioChannelDao(context);
        }
        return instance;
    }

    /**
     * Errors are only logged, so callers cannot tell whether any rows were removed.
     */
    public void deleteAllRadioCache() {
        try {
            int result = getDao().executeRaw("delete from tb_radio_channel");
            LogUtil.d("RadioUpdate", "deleteAllRadioCache executeResultCount: " + result);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }


    /**
     * Null or empty input returns false without touching the table; otherwise true only when the
     * rows updated or created add up to the list size.
     */
    public synchronized boolean insertRadioChannelListBatch(List<RadioChannel> list) {
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            return false;
        }

        int count = 0;
        DatabaseConnection databaseConnection = null;
        Savepoint savepoint = null;
        try {
            databaseConnection = getDao().startThreadConnection();
            savepoint = databaseConnection.setSavePoint(null);
            // The table is cleared on the same thread after the savepoint is set, so after a
            // commit it holds only this list.
            deleteAllRadioCache();
            // With the table just emptied, the update usually matches nothing and the channel is
            // created; a repeated name updates the row made earlier instead, e.g. two entries with
            // one name give one create plus one update, count 2, size 2.
            for (RadioChannel radioChannel : list) {
                UpdateBuilder<RadioChannel, Integer> updateBuilder = getDao().updateBuilder();
                updateBuilder.where().eq("channel_name", radioChannel.getName());
                updateBuilder.updateColumnValue("channel_pic", radioChannel.getPicUrl());
                updateBuilder.updateColumnValue("channel_url", radioChannel.getLiveUrl());
                int resultCount = updateBuilder.update(); //如果存在
                if (resultCount > 0) {
                    count += resultCount;
                } else {// 不存在就插入
                    count += getDao().create(radioChannel);
                }
            }
            databaseConnection.commit(savepoint);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.d("DbBug", "insertRadioChannelListBatch :" + Log.getStackTraceString(e));
            if (databaseConnection != null && savepoint != null) {
                try {
                    databaseConnection.rollback(savepoint);
                } catch (SQLException re) {
                    LogUtil.i(re);
                }
            }
        } finally {
            if (databaseConnection != null) {
                try {
                    getDao().endThreadConnection(databaseConnection);
                } catch (SQLException ee) {
                    LogUtil.i(ee);
                }
            }
        }
        return count == size;
    }

    /**
     * Tries an exact name match, then takes the first hit of a substring search over the first ten
     * names; a fallback with no hits ends in the catch block, so null is returned.
     */
    public ChannelEntity queryRadioByVoice(String name) {
        ChannelEntity channelEntity = null;
        try {

            List<RadioChannel> queryRadioChannelList = getDao().queryBuilder().distinct().groupBy("channel_name").where().eq("channel_name", name).query();
            RadioChannel fristRadioChannel = queryRadioChannelList == null || queryRadioChannelList.isEmpty() ? null : queryRadioChannelList.get(0);
            if (fristRadioChannel == null) {
                List<RadioChannel> queryRadioChannelListByKeyword = queryRadioChannelListByKeyword(1, 10, name);
                fristRadioChannel = queryRadioChannelListByKeyword.get(0);
            }
            if (fristRadioChannel != null) {
                channelEntity = new ChannelEntity();
                channelEntity.radioData = fristRadioChannel;
                channelEntity.setName(fristRadioChannel.getName());
                // Both the channel id and the id are the row's table id as text.
                channelEntity.setChannelId("" + fristRadioChannel.getTbId());
                channelEntity.setId("" + fristRadioChannel.getTbId());

            } else {
                LogUtil.e("not==find  queryRadioByVoice:" + name);
            }

        } catch (Exception e) {
            LogUtil.e("error==find  queryRadioByVoice:" + Log.getStackTraceString(e));
        }
        return channelEntity;
    }


    /**
     * Distinct plus group by gives one row per channel name; null is returned on a SQL error.
     */
    public List<RadioChannel> queryRadioChannelList() {
        try {
            return getDao().queryBuilder().distinct().groupBy("channel_name").query();
        } catch (SQLException e) {
            LogUtil.i(e);
        }
        return null;
    }

    /**
     * Pages are 1-based: page 3 with size 10 gives offset (3 - 1) * 10 = 20. The keyword is
     * wrapped in % for a substring LIKE match.
     */
    public List<RadioChannel> queryRadioChannelListByKeyword(long pageNum, long pageSize, String keyword) {
        long offset = (pageNum - 1) * pageSize;
        try {
            return getDao().queryBuilder().offset(offset).limit(pageSize).distinct().groupBy("channel_name").where().like("channel_name", "%" + keyword + "%").query();
        } catch (SQLException e) {
            LogUtil.i(e);
        }
        return null;
    }


}
