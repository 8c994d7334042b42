/*
 * Opens the app's SQLite database through OrmLite as a process-wide singleton and hands out lazily
 * created DAOs for the channel, category and radio tables. onCreate builds all three tables on a
 * fresh install. onUpgrade applies schema steps in order from the installed version up to 19,
 * records both versions in DbConfigInfo, and then refreshes the cached DAOs.
 */
package com.ralredor.tvlive.database.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralredor.tvlive.database.DbConfigInfo;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ORMDatabaseHelper extends OrmLiteSqliteOpenHelper {
    public boolean isUpdateDb = false;
    public static ORMDatabaseHelper databaseHelper = null;
    private static String TAG = "DsjORMDatabaseHelper";
    private static final String DB_NAME = "mobile_dsj_v1.db";
    /**
     * Raising this number makes Android call onUpgrade on existing installs; each new schema
     * change needs a matching oldVersionCode step.
     */
    public static final int version = 19;
    private Dao<ChannelType, Integer> mChannelTypeDao;
    private Dao<ChannelEntity, Integer> mChannelDao;
    private Dao<com.ralredor.tvlive.entity.db.RadioChannel, Integer> mRadioChannelDao;

    private ORMDatabaseHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    /**
     * The application context is used so the singleton does not keep an Activity alive.
     */
    public static ORMDatabaseHelper getInstance(Context context) {
        if (databaseHelper == null)
            databaseHelper = new ORMDatabaseHelper(context.getApplicationContext());
        return databaseHelper;
    }

    /**
     * Closes the shared helper and nulls the static reference, so the next getInstance call opens
     * a new one.
     */
    public void clear() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    /**
     * 频道信息表
     */
    public Dao<ChannelEntity, Integer> getChannelDao() {
        // If getDao throws, the error is only logged and the method returns null, so the next call
        // tries again.
        if (mChannelDao == null) {
            try {
                mChannelDao = getDao(ChannelEntity.class);
            } catch (SQLException e) {
                LogUtil.i(e);
            }
        }
        return mChannelDao;
    }

    /**
     * 频道类型表
     */
    public Dao<ChannelType, Integer> getChannelTypeDao() {
        if (mChannelTypeDao == null) {
            try {
                mChannelTypeDao = getDao(ChannelType.class);
            } catch (SQLException e) {
                LogUtil.i(e);
            }
        }
        return mChannelTypeDao;
    }

    /**
     * 广播信息表
     */
    public Dao<com.ralredor.tvlive.entity.db.RadioChannel, Integer> getRadioChannelDao() {
        if (mRadioChannelDao == null) {
            try {
                mRadioChannelDao = getDao(com.ralredor.tvlive.entity.db.RadioChannel.class);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        return mRadioChannelDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ChannelEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, ChannelType.class);
            TableUtils.createTableIfNotExists(connectionSource, com.ralredor.tvlive.entity.db.RadioChannel.class);
            LogUtil.d(TAG, "db_onCreate:ok_" + System.currentTimeMillis());
        } catch (Exception e) {
            LogUtil.d(TAG, "fail to onCreate." + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersionCode, int newVersionCode) {
        LogUtil.d(TAG, "oldVersionCode:" + oldVersionCode + "    ||   newVersionCode: " + newVersionCode);
        // DbConfigInfo and isUpdateDb let other code see that an upgrade ran and which versions
        // were involved.
        DbConfigInfo.dbOlderVersion = oldVersionCode;
        DbConfigInfo.dbNewVersion = newVersionCode;
        isUpdateDb = true;
        try {
            // Each step's condition is tested against the old version, so every step at or above
            // the installed version runs, in order. For example, upgrading from 12 runs the <13,
            // <14, <18 and <19 steps. No step exists for 10, 15, 16 or 17, so upgrading from 14
            // runs only the last two.
            if (oldVersionCode < 2) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN viewed INTEGER DEFAULT 0");
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN lastModifiedTime LONG DEFAULT 0");
            }
            if (oldVersionCode < 3)
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN isTimeShift INTEGER DEFAULT 0");
            if (oldVersionCode < 4)
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN lastCollectTime LONG DEFAULT 0");
            if (oldVersionCode < 5) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN isVip INTEGER DEFAULT 0");
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN delayDay INTEGER DEFAULT 0");
                getChannelTypeDao().executeRawNoArgs("ALTER TABLE  'tb_type_info' ADD COLUMN isVip INTEGER DEFAULT 0");
            }
            if (oldVersionCode < 6) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN userSelfSourceType INTEGER DEFAULT 0");
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN num INTEGER DEFAULT 0");
            }
            if (oldVersionCode < 7) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN watchDuration INTEGER DEFAULT 0");
                // SQLite treats the COLUMN keyword as optional, so ADD without it still adds a
                // column.
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD  deviceCapacity INTEGER DEFAULT 0");
                getChannelTypeDao().executeRawNoArgs("ALTER TABLE  'tb_type_info' ADD  sortWeight INTEGER DEFAULT 0");
            }
            if (oldVersionCode < 8) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN cover TEXT DEFAULT 'empty'");
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN isShopChannel INTEGER DEFAULT 0");
            }
            if (oldVersionCode < 9) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN epgContent TEXT");
            }
            if (oldVersionCode < 11) {
                // createTableIfNotExists makes this step harmless when the radio table already
                // exists.
                TableUtils.createTableIfNotExists(connectionSource, com.ralredor.tvlive.entity.db.RadioChannel.class);
            }
            if (oldVersionCode < 12) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN subName TEXT");
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN vodChannelGroupId TEXT");
            }
            if (oldVersionCode < 13) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN tagCode TEXT");
            }
            if (oldVersionCode < 14) {
                getChannelDao().executeRawNoArgs("ALTER TABLE  'tb_channel_info' ADD COLUMN city TEXT");
            }
            if (oldVersionCode < 18) {
                getChannelTypeDao().executeRawNoArgs("ALTER TABLE  'tb_type_info' ADD  reportCode TEXT");
            }
            if (oldVersionCode < 19) {
                getChannelTypeDao().executeRawNoArgs("ALTER TABLE  'tb_type_info' ADD  oldId TEXT");
            }
            LogUtil.d(TAG, "TempTest: onUpgrade lastCollectTime from:" + oldVersionCode + " to " + newVersionCode + "  successfully!");
            // These DAOs are refreshed only if every step succeeded. A failing ALTER jumps to the
            // catch block, which skips the remaining steps and only logs the error.
            mChannelDao = getDao(ChannelEntity.class);
            mChannelTypeDao = getDao(ChannelType.class);
            mRadioChannelDao = getDao(com.ralredor.tvlive.entity.db.RadioChannel.class);
        } catch (Exception e) {
            LogUtil.d(TAG, "fail to 升级数据库失败." + Log.getStackTraceString(e));
        }
    }

}
