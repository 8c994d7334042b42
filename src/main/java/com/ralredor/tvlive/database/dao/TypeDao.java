/*
 * Persists channel categories (ChannelType) in tb_type_info through an ORMLite Dao, behind a
 * lazily created singleton that destroy() drops. Batch writes run on a thread connection inside
 * one savepoint; they commit at the end or, on any exception, roll back through rollbackQuietly,
 * and always release the connection through endQuietly. Categories are upserted by id with a
 * sortWeight taken from their list position, and the full listing is ordered by that weight. Both
 * id lookups answer 9001 with a fixed category built in memory instead of querying.
 */
package com.ralredor.tvlive.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvlive.database.db.ORMDatabaseHelper;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.utils.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class TypeDao {
    public static final String TAG = "ChannelInfoDao:";

    private static TypeDao typeDao = null;
    private Dao<ChannelType, Integer> dao = null;
    private Context ctx = null;

    /**
     * Keeps the context so querySortedAllChannelCategoryList can rebuild the Dao; a SQLException
     * here leaves dao null.
     */
    @SuppressWarnings(value = {"unchecked"})
    private TypeDao(Context context) {
        try {
            this.ctx = context;
            this.dao = ORMDatabaseHelper.getInstance(context).getDao(ChannelType.class);
        } catch (SQLException e) {
        }
    }

    public static TypeDao getInstance(Context context) {
        if (typeDao == null) {
            typeDao = new TypeDao(context);
        }
        return typeDao;
    }

    /**
     * Only drops the Dao reference; destroy() calls it before clearing the singleton.
     */
    private void release() {
        this.dao = null;
    }

    /**
     * A null connection means none was opened, so there is nothing to roll back; rollback errors
     * are only logged.
     */
    private void rollbackQuietly(DatabaseConnection conn, Savepoint savePoint) {
        if (conn == null) {
            return;
        }
        try {
            conn.rollback(savePoint);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * Hands the thread connection back after commit or rollback; both batch methods call it from
     * finally.
     */
    private void endQuietly(DatabaseConnection conn) {
        if (conn == null) {
            return;
        }
        try {
            dao.endThreadConnection(conn);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public void deleteBySql_All() {
        try {
            dao.executeRaw("delete from tb_type_info");
        } catch (Exception e) {
            LogUtil.i(e);
        }


    }

    /**
     * The next getInstance builds a new TypeDao with a freshly fetched Dao.
     */
    public void destroy() {
        if (typeDao != null) {
            typeDao.release();
            typeDao = null;
        }
    }

    /**
     * Builds a new object on each call for id 9001; this method writes nothing to the table.
     */
    public ChannelType getPPType() {
        ChannelType channelType = new ChannelType();
        channelType.setId("9001");
        channelType.setChineseName("体育");
        channelType.setEnglishName("体育");
        return channelType;
    }

    /**
     * Entries with an empty id are skipped but still count toward size, so any such entry makes
     * the result false; otherwise true only when the rows updated or created equal the list size.
     */
    public boolean insertBatchTypes(List<ChannelType> broTypeList) {
        int size = broTypeList == null ? 0 : broTypeList.size();
        if (size == 0) {
            return false;
        }
        int count = 0;
        // The class-level lock keeps two batch inserts from interleaving their savepoints.
        synchronized (TypeDao.class) {
            DatabaseConnection conn = null;
            Savepoint savePoint = null;
            try {
                conn = dao.startThreadConnection();
                savePoint = conn.setSavePoint(null);
                for (int i = 0; i < size; i++) {
                    ChannelType type = broTypeList.get(i);
                    String id = type.getId();
                    if (!TextUtils.isEmpty(id)) {
                        // List position becomes the weight, e.g. the third entry gets sortWeight
                        // 2, matching the ascending order of the sorted listing; the caller's
                        // object is changed too.
                        type.sortWeight = i;
                        UpdateBuilder<ChannelType, Integer> updateBuilder = dao.updateBuilder();
                        updateBuilder.where().eq("id", id);
                        updateBuilder.updateColumnValue("isHide", type.isHide);
                        updateBuilder.updateColumnValue("chineseName", type.chineseName);
                        updateBuilder.updateColumnValue("englishName", type.englishName);
                        updateBuilder.updateColumnValue("isVip", type.isVip);
                        updateBuilder.updateColumnValue("identifier", type.identifier);
                        updateBuilder.updateColumnValue("sortWeight", type.sortWeight);
                        updateBuilder.updateColumnValue("oldId", type.getOldId());
                        int updateCount = updateBuilder.update();
                        // No row has this id yet, so the whole object is inserted.
                        if (updateCount <= 0) {
                            count += dao.create(type);
                        } else {
                            count += updateCount;
                        }
                    }
                }
                conn.commit(savePoint);
            } catch (Exception e) {
                LogUtil.i(e);
                rollbackQuietly(conn, savePoint);
            } finally {
                endQuietly(conn);
            }
        }
        return size == count;
    }

    /**
     * Returns the first row with this id, or null when none matches or the query throws.
     */
    public synchronized ChannelType queryById(String id) {
        try {
            if (TextUtils.equals("9001", id)) {
                return getPPType();
            }
            QueryBuilder<ChannelType, Integer> builder = dao.queryBuilder();
            Where<ChannelType, Integer> where = builder.where();
            where.eq("id", id);
            return builder.queryForFirst();
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return null;
    }

    /**
     * Same lookup against the oldId column, which insertBatchTypes fills.
     */
    public synchronized ChannelType queryByOldId(String _Id) {
        try {
            if (TextUtils.equals("9001", _Id)) {
                return getPPType();
            }
            QueryBuilder<ChannelType, Integer> builder = dao.queryBuilder();
            Where<ChannelType, Integer> where = builder.where();
            where.eq("oldId", _Id);
            return builder.queryForFirst();
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return null;
    }

    /**
     * Rebuilds a null Dao from the stored context, logs each row, and returns them ascending by
     * sortWeight; returns null on error.
     */
    public List<ChannelType> querySortedAllChannelCategoryList() {
        try {
            if (dao == null) {
                dao = ORMDatabaseHelper.getInstance(ctx).getDao(ChannelType.class);
            }
            List<ChannelType> all = dao.queryBuilder().orderBy("sortWeight", true).query();

            for (ChannelType cellType : all) {
                LogUtil.d(TAG, "cellType:" + cellType.getChineseName() + " id:" + cellType.getId());
            }

            return all;
        } catch (Exception e) {
            LogUtil.i(e);
        }

        return null;
    }

    /**
     * 按中文名模糊查询
     */
    public List<ChannelType> searchByKey(String searchKey) {
        // Starting from an empty list means a failed query returns it rather than null.
        List<ChannelType> all = new ArrayList<ChannelType>();
        try {
            all = dao.queryBuilder().where().like("chineseName", "%" + searchKey + "%").query();
            LogUtil.debug("searchByKey:" + searchKey + "ChannelType:" + all.size());
        } catch (Exception localException) {
        }
        return all;
    }

    /**
     * Writes every column of the object, matched by its Dao id; failures are only logged.
     */
    public void update(ChannelType channelType) {
        try {
            dao.update(channelType);
            LogUtil.d("ChannelInfoDao:", "update:" + channelType.getChineseName());
        } catch (Exception localException) {
            LogUtil.i(localException);
        }
    }

    /**
     * Rewrites only sortWeight for each id, ignoring how many rows matched, so unknown ids are
     * passed over. Returns true after commit, and false on empty input or any exception, in which
     * case updates since the savepoint are rolled back.
     */
    public synchronized boolean updateBatchChannelCategoryWeightData(List<ChannelType> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        DatabaseConnection connection = null;
        Savepoint savePoint = null;
        try {
            connection = dao.startThreadConnection();
            savePoint = connection.setSavePoint(null);
            for (ChannelType type : list) {
                UpdateBuilder<ChannelType, Integer> updateBuilder = dao.updateBuilder();
                updateBuilder.where().eq("id", type.id);
                updateBuilder.updateColumnValue("sortWeight", type.sortWeight);
                updateBuilder.update();
            }
            connection.commit(savePoint);
            return true;
        } catch (Exception e) {
            LogUtil.i(e);
            rollbackQuietly(connection, savePoint);
        } finally {
            endQuietly(connection);
        }
        return false;
    }
}
