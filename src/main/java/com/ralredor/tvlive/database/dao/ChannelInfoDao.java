/*
 * Reads and writes channel rows of the tb_channel_info table through one ORMLite Dao, held by a
 * process-wide instance that getInstance creates and destroy drops. Most methods build a query or
 * delete with the Dao, log and swallow any exception, and return null, an empty list or false
 * instead of throwing. Several methods call checkNull first, or re-fetch the Dao inline, so they
 * still work after release has cleared it. A few deletes and the stream merge in compareEntityUrl
 * set the freshForceChannelKey preference to true. The batch writers lock ChannelInfoDao.class as
 * well as the instance, and updateChannelEpg reuses one cached UpdateBuilder that it resets after
 * each call.
 */
package com.ralredor.tvlive.database.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.database.db.ORMDatabaseHelper;
import com.ralredor.tvlive.entity.ChannelTagResponse;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelInfoDao {
    public static final String TAG = "ChannelInfoDao:";
    /**
     * Shared instance, created lazily by getInstance with the Context it is given and cleared by
     * destroy.
     */
    private static ChannelInfoDao channelInfoDao;
    Context ctx;
    /**
     * Set to null by release and restored by checkNull or by the inline null checks in the id
     * lookups.
     */
    private Dao<ChannelEntity, Integer> dao;
    /**
     * Cached builder used only by updateChannelEpg. It is reset in that method's finally block so
     * that one call's where clause and column values are not carried into the next call.
     */
    private UpdateBuilder<ChannelEntity, Integer> updateBuilder;
    /**
     * When true, getAllChannelsFuzzy returns resultChannelNames from its last query instead of
     * querying again. setUseSearchMatchCache switches it.
     */
    private boolean isUseSearchMatchCache = true;
    /**
     * Names cached by getAllChannelsFuzzy. It is null until the first call, and an empty array
     * counts as no cache.
     */
    String[] resultChannelNames = null;

    private ChannelInfoDao(Context context) {
        this.dao = null;
        this.ctx = null;
        this.ctx = context;
        this.dao = ORMDatabaseHelper.getInstance(context).getChannelDao();
    }

    /**
     * Re-creates the Dao from the application context only when it is null. A failure is logged
     * and leaves dao null, so the caller's next Dao call throws inside the caller's own catch.
     */
    private void checkNull() {
        try {
            if (this.dao == null) {
                Context context = GlobalApplication.appContext;
                this.ctx = context;
                this.dao = ORMDatabaseHelper.getInstance(context).getDao(ChannelEntity.class);
                LogUtil.log("dao isnull  reset initFloatVideo !!!ok====" + System.currentTimeMillis());
                getInstance(this.ctx);
            }
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            LogUtil.logInfo("DbBug", "checkNull channelInfoDao :" + Log.getStackTraceString(e));
        }
    }

    /**
     * Takes the stored row as the first argument and the incoming entity as the second. Each
     * incoming stream whose URL is not already in the stored list is appended, the merged list is
     * written back as streamsJson, and the row is updated. Example: stored URLs a, b and incoming
     * b, c give a, b, c.
     */
    private void compareEntityUrl(ChannelEntity channelEntity, ChannelEntity channelEntity2) {
        try {
            List<StreamEntity> channelStreamDataSync = channelEntity2.getChannelStreamDataSync();
            List<StreamEntity> channelStreamDataSync2 = channelEntity.getChannelStreamDataSync();
            ArrayList arrayList = new ArrayList();
            // Every incoming stream is compared against every stored one, so the cost grows with
            // the product of the two list sizes.
            for (StreamEntity streamEntity : channelStreamDataSync) {
                Iterator<StreamEntity> it = channelStreamDataSync2.iterator();
                boolean isNewUrl = true;
                while (true) {
                    if (it.hasNext()) {
                        if (streamEntity.getUrl().equals(it.next().getUrl())) {
                            isNewUrl = false;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (isNewUrl) {
                    arrayList.add(streamEntity);
                    LogUtil.log("添加测试源进来:" + channelEntity2.getName());
                }
            }
            // Nothing is written and the refresh flag is left alone when every incoming URL is
            // already present.
            if (!arrayList.isEmpty()) {
                List<StreamEntity> channelStreamDataSync3 = channelEntity.getChannelStreamDataSync();
                if (channelStreamDataSync3 != null) {
                    channelStreamDataSync3.addAll(arrayList);
                    channelEntity.setStreamsJson(GsonUtil.getInstance().toJson(channelStreamDataSync3));
                    update(channelEntity);
                }
                // Set whenever new URLs were found, even when the stored list was null and no
                // update ran.
                PreferenceStore.getInstance().saveBoolean(AppConstants.freshForceChannelKey, true);
            }
        } catch (Exception e) {
            LogUtil.printThrowable(e);
        }
    }

    /**
     * Not synchronized. The Context passed on the first call, or on the first call after destroy,
     * is the one the instance keeps.
     */
    public static ChannelInfoDao getInstance(Context context) {
        if (channelInfoDao == null) {
            channelInfoDao = new ChannelInfoDao(context);
        }
        return channelInfoDao;
    }

    private boolean isPPTVType(String str) {
        return false;
    }

    /**
     * Only clears the Dao reference. Later calls can still bring it back through checkNull.
     */
    private void release() {
        this.dao = null;
    }

    /**
     * In SQL LIKE, '_' matches any single character, so the default pattern "%vod_%" matches a
     * vodChannelGroupId containing "vod" followed by at least one more character. A non-empty key
     * is matched anywhere in the value. The deleted count is only logged.
     */
    public void clearAllVodChannels(String key) {
        try {
            checkNull();
            DeleteBuilder<ChannelEntity, Integer> deleteBuilder = this.dao.deleteBuilder();
            if (TextUtils.isEmpty(key)) {
                deleteBuilder.where().like("vodChannelGroupId", "%vod_%");
            } else {
                deleteBuilder.where().like("vodChannelGroupId", "%" + key + "%");
            }
            LogUtil.logInfo(TAG, "clearAllVodChannels deleteCount: " + deleteBuilder.delete());
        } catch (Exception e) {
            LogUtil.printThrowable(e);
        }
    }

    /**
     * Checks for a row by name, parentItemId and id together. If one exists, the entity is updated
     * through its id; otherwise it is inserted. Returns true only when exactly one row was
     * written, and false on error.
     */
    public boolean createOrUpdateChannelByChannelName(ChannelEntity channelEntity) {
        boolean updated = false;
        try {
            if (queryChannelByNameAndType(channelEntity) != null) {
                if (this.dao.update(channelEntity) == 1) {
                    updated = true;
                }
                return updated;
            }
            if (this.dao.create(channelEntity) != 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return false;
        }
    }

    /**
     * With the isSaveDiy preference on (the default when unset), rows whose parentItemId is '-2'
     * are kept and all others are deleted. With it off, deleteForceAll empties the table. SQL
     * errors in the first branch are dropped without logging.
     */
    public void deleteBySql_All() {
        if (PreferenceStore.getInstance().getBooleanOr("isSaveDiy", true)) {
            try {
                this.dao.executeRaw("delete from tb_channel_info where parentItemId not like '-2' ");
                LogUtil.logDebug("ChannelInfoDao:", "clear db");
                return;
            } catch (Exception unused) {
                return;
            }
        }
        deleteForceAll();
    }

    public synchronized void deleteChannel(ChannelEntity channelEntity) {
        try {
            // Deletes every row that matches the entity's userSelfSourceType, parentItemId and
            // name, so all same-named rows in that group are removed together. It then marks the
            // channel list for a forced refresh.
            DeleteBuilder<ChannelEntity, Integer> deleteBuilder = this.dao.deleteBuilder();
            Where<ChannelEntity, Integer> where = deleteBuilder.where();
            where.eq("userSelfSourceType", channelEntity.getUserSelfSourceType()).and();
            where.eq("parentItemId", channelEntity.parentItemId).and();
            where.eq("name", channelEntity.getName());
            LogUtil.log("del_res:" + deleteBuilder.delete() + "name=" + channelEntity.getName());
            PreferenceStore.getInstance().setBooleanFlag(AppConstants.freshForceChannelKey, true);
        } catch (Exception e) {
            LogUtil.printThrowable(e);
        }
    }

    /**
     * Removes all rows of the given parentItemId. Returns true whenever no exception occurred,
     * even if no row matched.
     */
    public synchronized boolean deleteChannelByTypeId(String str) {
        try {
            DeleteBuilder<ChannelEntity, Integer> deleteBuilder = this.dao.deleteBuilder();
            deleteBuilder.where().eq("parentItemId", str);
            deleteBuilder.delete();
            PreferenceStore.getInstance().putBoolean(AppConstants.freshForceChannelKey, true);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Deletes every row unconditionally. Errors are logged and nothing is reported back.
     */
    public void deleteForceAll() {
        try {
            this.dao.executeRaw("delete from tb_channel_info");
        } catch (Exception e) {
            LogUtil.printThrowable(e);
        }
    }

    /**
     * Deletes rows with this name and userSelfSourceType in the '-2' group. Returns true when at
     * least one row was removed.
     */
    public boolean deleteUserAddChannel(ChannelEntity channelEntity) {
        boolean deleted = false;
        try {
            DeleteBuilder<ChannelEntity, Integer> deleteBuilder = this.dao.deleteBuilder();
            Where<ChannelEntity, Integer> where = deleteBuilder.where();
            where.eq("name", channelEntity.getName()).and();
            where.eq("parentItemId", "-2").and();
            where.eq("userSelfSourceType", channelEntity.userSelfSourceType);
            if (deleteBuilder.delete() > 0) {
                deleted = true;
            }
            return deleted;
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return false;
        }
    }

    /**
     * Works on the static instance whichever instance it is called on. A later getInstance builds
     * a new instance with the Context it is then given.
     */
    public void destroy() {
        ChannelInfoDao channelInfoDao2 = channelInfoDao;
        if (channelInfoDao2 != null) {
            channelInfoDao2.release();
            channelInfoDao = null;
        }
    }

    /**
     * Returns null when the id list is null or empty, or when there are no vod rows. Otherwise it
     * returns the vod rows whose vodChannelGroupId is in the list, which can be empty. Example:
     * ids [vod_1] and rows vod_1 and vod_2 give only the vod_1 row.
     */
    public List<ChannelEntity> filterVodChannels(List<String> list) {
        if (list != null && !list.isEmpty()) {
            List<ChannelEntity> queryVodChannels = queryVodChannels(null);
            if (queryVodChannels != null && !queryVodChannels.isEmpty()) {
                Iterator<ChannelEntity> it = queryVodChannels.iterator();
                while (it.hasNext()) {
                    if (!list.contains(it.next().getVodChannelGroupId())) {
                        it.remove();
                    }
                }
                return queryVodChannels;
            }
        }
        return null;
    }

    /**
     * Returns every row unfiltered, or null on error.
     */
    public List<ChannelEntity> getAll() {
        try {
            return this.dao.queryForAll();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Returns the distinct names of rows with statusChannel 0, used for search matching. With the
     * KEY_VOD_RISK_FLAG preference on, the query is narrowed further on vodChannelGroupId. On
     * error, whatever was cached before is returned, possibly null.
     */
    public String[] getAllChannelsFuzzy() {
        try {
            String[] strArr = this.resultChannelNames;
            // A cache hit needs a non-empty array and the cache switch on. An empty earlier result
            // therefore causes a fresh query on every call.
            if (strArr != null && strArr.length > 0 && isUseSearchMatchCache) {
                return strArr;
            }
            String str = "select distinct name from tb_channel_info where statusChannel=0";
            if (PreferenceStore.getInstance().getBooleanOr("KEY_VOD_RISK_FLAG", false)) {
                str = "select distinct name from tb_channel_info where statusChannel=0 and vodChannelGroupId is \"\"";
            }
            // A user counts as established when logged in with TrackFix.isOldUser true, or when
            // not logged in and installed more than 259200000 ms (72 hours) ago. A failed package
            // lookup leaves the flag false.
            boolean isEstablishedUser = false;
            if (!LoginUserManager.getInstance().isLoggedIn()) {
                try {
                    GlobalApplication appInstance = GlobalApplication.getAppInstance();
                    if (System.currentTimeMillis() - appInstance.getPackageManager().getPackageInfo(appInstance.getPackageName(), 0).firstInstallTime > 259200000) {
                        isEstablishedUser = true;
                    }
                } catch (Exception unused) {
                }
            } else if (TrackFix.getInstance().isOldUser()) {
                isEstablishedUser = true;
            }
            // Channels tagged "lb" are hidden for users that are not yet established
            if (!isEstablishedUser) {
                str = str + " and tagCode not like '%lb%'";
            }
            GenericRawResults<String[]> queryRaw = this.dao.queryRaw(str, new String[0]);
            List<String[]> results = queryRaw.getResults();
            // The array is rebuilt from the new results and replaces the cached copy.
            this.resultChannelNames = new String[results.size()];
            int i = 0;
            for (String[] strArr2 : results) {
                this.resultChannelNames[i] = strArr2[0];
                i++;
            }
            queryRaw.close();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
        }
        return this.resultChannelNames;
    }

    /**
     * Collects rows from three fixed parentItemId values, then from each id in the extra-ids
     * preference. That string is split on '#' and read only when it contains '#': "12#34" queries
     * 12 and 34, while a lone "12" is ignored. Ids are not deduplicated against the fixed three.
     * On error, the rows gathered so far are returned.
     */
    public List<ChannelEntity> getAllMovie() {
        ArrayList arrayList = new ArrayList();
        try {
            List<ChannelEntity> query = this.dao.queryBuilder().where().in("parentItemId", "1323", "1305", "1304").query();
            if (query != null && query.size() > 0) {
                arrayList.addAll(query);
            }
            String extraIds = PreferenceStore.getInstance().getExtraIds();
            if (!TextUtils.isEmpty(extraIds) && extraIds.contains("#")) {
                for (String str : extraIds.split("#")) {
                    if (!TextUtils.isEmpty(str) && (query = this.dao.queryBuilder().where().eq("parentItemId", str).query()) != null && !query.isEmpty()) {
                        arrayList.addAll(query);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printThrowable(e);
        }
        return arrayList;
    }

    /**
     * Returns the active rows (statusChannel "0") of one group, or an empty list on error.
     */
    public List<ChannelEntity> getChannelByParentIdNotCollect(String str) {
        List<ChannelEntity> arrayList = new ArrayList<>();
        try {
            checkNull();
            arrayList = this.dao.queryBuilder().where().eq("parentItemId", str).and().eq("statusChannel", "0").query();
            str.equals("ty");
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            LogUtil.logInfo("DbBug", "getChannelByParentIdNotCollect :" + Log.getStackTraceString(e));
        }
        return arrayList;
    }

    /**
     * Pages are 1-based: offset = (page - 1) * pageSize, so page 3 with pageSize 20 skips 40 rows
     * and returns at most 20. Rows are grouped by channelId.
     */
    public List<ChannelEntity> getChannelsByKeyword(long page, long pageSize, String keyword) {
        long offset = (page - 1) * pageSize;
        try {
            String likePattern = "%" + keyword + "%";
            QueryBuilder<ChannelEntity, Integer> queryBuilder = this.dao.queryBuilder();
            // The clause built next is statusChannel = '0' AND (name LIKE pattern OR subName LIKE
            // pattern). Any % or _ typed in the keyword also act as wildcards.
            Where<ChannelEntity, Integer> where = queryBuilder.offset(offset).limit(pageSize).distinct().groupBy("channelId").where();
            where.and(where.eq("statusChannel", "0"), where.or(where.like("name", likePattern), where.like("subName", likePattern)));
            return queryBuilder.query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Returns collected rows with isUpload "0" outside the '-2' group, or an empty list on error.
     */
    public List<ChannelEntity> getFavNotUpload() {
        List<ChannelEntity> arrayList = new ArrayList<>();
        try {
            List<ChannelEntity> query = this.dao.queryBuilder().distinct().where().eq("isCollect", 1).and().eq("isUpload", "0").and().ne("parentItemId", "-2").query();
            arrayList = query;
            LogUtil.log("getFavNotUpload channels:" + query.size());
            return arrayList;
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return arrayList;
        }
    }

    /**
     * Returns the distinct active names whose name joined with subName contains the keyword. For
     * example, name "News" with subName "HD" matches the keyword "wsH". The keyword is bound as a
     * query argument wrapped in %, and limit is appended as text only when it is above zero.
     * Returns null if the query fails before the array is built.
     */
    public String[] getLikeChannelWord(String keyword, int limit) {
        String[] strArr = null;
        try {
            String selectSql = "select distinct name from tb_channel_info where statusChannel=0";
            if (PreferenceStore.getInstance().getBooleanOr("KEY_VOD_RISK_FLAG", false)) {
                selectSql = "select distinct name from tb_channel_info where statusChannel=0 and vodChannelGroupId is \"\"";
            }
            String sql = selectSql + " and name || subName like ? ";
            if (limit > 0) {
                sql = sql + " limit " + limit;
            }
            GenericRawResults<String[]> queryRaw = this.dao.queryRaw(sql, "%" + keyword + "%");
            List<String[]> results = queryRaw.getResults();
            strArr = new String[results.size()];
            int index = 0;
            for (String[] row : results) {
                strArr[index] = row[0];
                index++;
            }
            queryRaw.close();
            return strArr;
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return strArr;
        }
    }

    /**
     * Returns rows of group '-2' with status "0" and userSelfSourceType 11, passed through
     * handleChannelList. That call also deletes the duplicates it drops from the table.
     */
    public List<ChannelEntity> getManualChannel() {
        ArrayList arrayList = new ArrayList();
        try {
            checkNull();
            return handleChannelList(this.dao.queryBuilder().where().eq("parentItemId", "-2").and().eq("statusChannel", "0").and().eq("userSelfSourceType", 11).query());
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return arrayList;
        }
    }

    /**
     * Keeps the first entity for each non-empty name, in list order. Each later repeat, and each
     * entity with an empty name, is logged and passed to deleteChannel, so this method writes to
     * the database as well as filtering. Example: names A, B, A return [A, B], and deleteChannel
     * is called with the second A.
     */
    public List<ChannelEntity> handleChannelList(List<ChannelEntity> list) {
        ArrayList arrayList = new ArrayList();
        HashSet hashSet = new HashSet();
        try {
            for (ChannelEntity channelEntity : list) {
                String name = channelEntity != null ? channelEntity.getName() : "";
                if (!TextUtils.isEmpty(name) && !hashSet.contains(name)) {
                    hashSet.add(name);
                    arrayList.add(channelEntity);
                    LogUtil.logDebug(TAG, "name:" + channelEntity.getName() + "id:" + channelEntity.getId());
                    continue;
                }
                LogUtil.logDebug(TAG, "存在重复: del" + channelEntity.getName() + "id:" + channelEntity.getId());
                deleteChannel(channelEntity);
            }
            return arrayList;
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return arrayList;
        }
    }

    /**
     * Inserts every enabled entity as is, with no merging against existing rows.
     */
    public boolean insertAllChannelsByBatch(List<ChannelEntity> list) {
        return insertAllChannelsByBatch(list, false);
    }

    /**
     * Runs createOrUpdateChannelByChannelName for each entity inside one ORMLite transaction and
     * returns how many succeeded. That method catches its own errors, so a failing entity only
     * lowers the count and does not roll back the others. Returns 0 for null or empty input, or
     * when the transaction throws.
     */
    public synchronized int insertUserAddChannelByBatch(final List<ChannelEntity> list) {
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            return 0;
        }
        // The class lock is also taken by insertAllChannelsByBatch, queryChannelListBatch and
        // updateChannelPlayBillBatch, so batch work from these methods runs one at a time across
        // instances.
        synchronized (ChannelInfoDao.class) {
            try {
                TransactionManager transactionManager = new TransactionManager(ORMDatabaseHelper.getInstance(GlobalApplication.appContext).getConnectionSource());
                return transactionManager.callInTransaction(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        int i = 0;
                        for (ChannelEntity channelEntity : list) {
                            if (ChannelInfoDao.this.createOrUpdateChannelByChannelName(channelEntity)) {
                                i++;
                            }
                        }
                        return Integer.valueOf(i);
                    }
                }).intValue();
            } catch (SQLException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * True when a row with this name exists in group '-2' with userSelfSourceType 10. An empty
     * name returns false without querying.
     */
    public synchronized boolean isContainSameNameUserShareCodeChannel(String name) {
        boolean exists = false;
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            if (this.dao.queryBuilder().where().eq("name", name).and().eq("parentItemId", "-2").and().eq("userSelfSourceType", Integer.valueOf(10)).countOf() > 0) {
                exists = true;
            }
            return exists;
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return false;
        }
    }

    /**
     * Returns rows whose parentItemId equals channelGroupIds[2]. Any Throwable, not just
     * Exception, yields null.
     */
    public synchronized List<ChannelEntity> queryAllChannels() {
        try {
            checkNull();
            return this.dao.queryBuilder().where().eq("parentItemId", AppConstants.channelGroupIds[2]).query();
        } catch (Throwable th) {
            LogUtil.printThrowable(th);
            return null;
        }
    }

    /**
     * Returns collected rows outside the '-2' group, newest lastCollectTime first, one per name.
     * The LinkedHashMap keeps the first entity seen for each name, so the most recently collected
     * copy wins and the order is kept. countOf runs first so an empty result skips the full query,
     * and any error yields an empty list.
     */
    public synchronized List<ChannelEntity> queryAllNotUserSelfBuildFavoriteChannels() {
        List<ChannelEntity> arrayList = new ArrayList<>();
        try {
            QueryBuilder<ChannelEntity, Integer> queryBuilder = this.dao.queryBuilder();
            queryBuilder.orderBy("lastCollectTime", false).where().eq("isCollect", 1).and().ne("parentItemId", "-2");
            if (queryBuilder.countOf() > 0) {
                List<ChannelEntity> query = queryBuilder.query();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (ChannelEntity channelEntity : query) {
                    String name = channelEntity.getName();
                    if (!linkedHashMap.containsKey(name)) {
                        linkedHashMap.put(name, channelEntity);
                    }
                }
                arrayList.addAll(linkedHashMap.values());
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    /**
     * Same as the previous method but limited to the '-2' group, with the same newest-first,
     * one-per-name result.
     */
    public List<ChannelEntity> queryAllUserLocalFavoriteChannels() {
        List<ChannelEntity> arrayList = new ArrayList<>();
        try {
            QueryBuilder<ChannelEntity, Integer> queryBuilder = this.dao.queryBuilder();
            queryBuilder.orderBy("lastCollectTime", false).where().eq("isCollect", 1).and().eq("parentItemId", "-2");
            if (queryBuilder.countOf() > 0) {
                List<ChannelEntity> query = queryBuilder.query();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (ChannelEntity channelEntity : query) {
                    String name = channelEntity.getName();
                    if (!linkedHashMap.containsKey(name)) {
                        linkedHashMap.put(name, channelEntity);
                    }
                }
                arrayList.addAll(linkedHashMap.values());
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    /**
     * Returns one page of rows in a group whose tagCode contains the given code. channelArea goes
     * to LIKE unchanged, so it matches the whole value unless the caller adds % itself. The offset
     * follows getChannelsByKeyword: page 2 with pageSize 10 gives offset 10. An empty tagCode
     * returns null.
     */
    public List<ChannelEntity> queryByChannelGroupAndTag(String parentItemId, String channelArea, String tagCode, int page, int pageSize) {
        if (!TextUtils.isEmpty(tagCode)) {
            long offset = (page - 1) * pageSize;
            try {
                QueryBuilder<ChannelEntity, Integer> queryBuilder = this.dao.queryBuilder();
                queryBuilder.offset(offset).limit((long) pageSize).where().like("tagCode", "%" + tagCode + "%").and().eq("parentItemId", parentItemId).and().like("channelArea", channelArea);
                return queryBuilder.query();
            } catch (Throwable th) {
                LogUtil.printThrowable(th);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps a tag's display name to its tagCode through ChannelDataManager's tag list, where the
     * first equal name wins. It then returns the rows whose tagCode contains that code. Returns
     * null when no tags are loaded, no tag matches, or the matched code is empty.
     */
    public List<ChannelEntity> queryByTag(String tagName) {
        String tagCode;
        List<ChannelTagResponse.ChannelTag> channelTags = ChannelDataManager.getInstance().getChannelTags();
        if (!channelTags.isEmpty()) {
            Iterator<ChannelTagResponse.ChannelTag> it = channelTags.iterator();
            while (true) {
                if (!it.hasNext()) {
                    tagCode = null;
                    break;
                }
                ChannelTagResponse.ChannelTag next = it.next();
                if (TextUtils.equals(next.getName(), tagName)) {
                    tagCode = next.getTagCode();
                    break;
                }
            }
            if (!TextUtils.isEmpty(tagCode)) {
                try {
                    return this.dao.queryBuilder().where().like("tagCode", "%" + tagCode + "%").query();
                } catch (Throwable th) {
                    LogUtil.printThrowable(th);
                    return null;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Matches channelArea with LIKE exactly as given, within the channelGroupIds[2] group. Returns
     * null on error.
     */
    public synchronized List<ChannelEntity> queryChannelByArea(String str) {
        try {
            checkNull();
            return this.dao.queryBuilder().where().like("channelArea", str).and().eq("parentItemId", AppConstants.channelGroupIds[2]).query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Re-fetches the Dao inline when it is null. Returns the first row whose channelId equals the
     * argument, or null if there is none or on error.
     */
    public synchronized ChannelEntity queryChannelByChannelId(String str) {
        try {
            if (this.dao == null) {
                this.dao = ORMDatabaseHelper.getInstance(GlobalApplication.appContext).getChannelDao();
            }
            return this.dao.queryBuilder().where().eq("channelId", str).queryForFirst();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Matches city with LIKE exactly as given, within the channelGroupIds[2] group. Returns null
     * on error.
     */
    public synchronized List<ChannelEntity> queryChannelByCity(String str) {
        try {
            checkNull();
            return this.dao.queryBuilder().where().like("city", str).and().eq("parentItemId", AppConstants.channelGroupIds[2]).query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Looks up the first row by the id column, or null.
     */
    public synchronized ChannelEntity queryChannelById(String str) {
        try {
            if (this.dao == null) {
                this.dao = ORMDatabaseHelper.getInstance(GlobalApplication.appContext).getChannelDao();
            }
            return this.dao.queryBuilder().where().eq("id", str).queryForFirst();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Same lookup by id, but rows in the '-2' group are excluded.
     */
    public synchronized ChannelEntity queryChannelById_NotDiy(String str) {
        try {
            if (this.dao == null) {
                this.dao = ORMDatabaseHelper.getInstance(GlobalApplication.appContext).getChannelDao();
            }
            return this.dao.queryBuilder().where().eq("id", str).and().ne("parentItemId", "-2").queryForFirst();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Returns the first row with this name in any group, or null.
     */
    public synchronized ChannelEntity queryChannelByName(String str) {
        try {
            return this.dao.queryBuilder().where().eq("name", str).queryForFirst();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * All three of name, parentItemId and id must match. createOrUpdateChannelByChannelName uses
     * the result to choose between update and insert.
     */
    public synchronized ChannelEntity queryChannelByNameAndType(ChannelEntity channelEntity) {
        try {
            return this.dao.queryBuilder().where().eq("name", channelEntity.getName()).and().eq("parentItemId", channelEntity.getParentItemId()).and().eq("id", channelEntity.getId()).queryForFirst();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Returns the first row with this name and a non-null channelId.
     */
    public synchronized ChannelEntity queryChannelByNameFromSearch(String str) {
        try {
            return this.dao.queryBuilder().where().eq("name", str).and().isNotNull("channelId").queryForFirst();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Returns null for null or empty ids. Otherwise it returns the row found for each id in input
     * order, skipping unknown ids. Lookups run inside callBatchTasks: a failed lookup is printed
     * and skipped, and if the batch as a whole fails, the rows collected so far are still
     * returned.
     */
    public synchronized List<ChannelEntity> queryChannelListBatch(final List<String> ids) {
        List<ChannelEntity> channels;
        channels = null;
        if (ids != null && ids.size() >= 1) {
            synchronized (ChannelInfoDao.class) {
                final ArrayList arrayList = new ArrayList<>();
                try {
                    this.dao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() {
                            for (String id : ids) {
                                ChannelEntity channelEntity = null;
                                try {
                                    channelEntity = ChannelInfoDao.this.dao.queryBuilder().where().eq("id", id).queryForFirst();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                if (channelEntity != null) {
                                    arrayList.add(channelEntity);
                                }
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                channels = arrayList;
            }
        }
        return channels;
    }

    /**
     * Returns all rows of one group, or an empty list on error.
     */
    public synchronized List<ChannelEntity> queryChannelsByCategoryId(String str) {
        ArrayList arrayList = new ArrayList();
        try {
            return this.dao.queryBuilder().where().eq("parentItemId", str).query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return arrayList;
        }
    }

    /**
     * When isFullPattern is true, nameKey is used as the complete LIKE pattern. Otherwise it is wrapped in % on
     * both sides.
     */
    public synchronized List<ChannelEntity> queryChannelsByNameKey(String nameKey, boolean isFullPattern) {
        try {
            checkNull();
            if (isFullPattern) {
                return this.dao.queryBuilder().where().like("name", nameKey).query();
            }
            return this.dao.queryBuilder().where().like("name", "%" + nameKey + "%").query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Returns all rows with this reportCode, or an empty list on error.
     */
    public synchronized List<ChannelEntity> queryChannelsByReportCode(String str) {
        ArrayList arrayList = new ArrayList();
        try {
            return this.dao.queryBuilder().where().eq("reportCode", str).query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return arrayList;
        }
    }

    /**
     * Rows viewed at least once, newest lastModifiedTime first. That value is wall-clock time in
     * milliseconds.
     */
    public synchronized List<ChannelEntity> queryHistory() {
        try {
            checkNull();
            return this.dao.queryBuilder().orderBy("lastModifiedTime", false).where().ge("viewed", 1).query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Returns the first active row with this name in the '-2' group.
     */
    public ChannelEntity queryUserAddChannelByName(String str) {
        try {
            return this.dao.queryBuilder().where().eq("name", str).and().eq("parentItemId", "-2").and().eq("statusChannel", "0").queryForFirst();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Uses the same patterns as clearAllVodChannels: by default "%vod_%", where '_' matches any
     * one character.
     */
    public synchronized List<ChannelEntity> queryVodChannels(String str) {
        try {
            checkNull();
            if (TextUtils.isEmpty(str)) {
                return this.dao.queryBuilder().where().like("vodChannelGroupId", "%vod_%").query();
            }
            return this.dao.queryBuilder().where().like("vodChannelGroupId", "%" + str + "%").query();
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return null;
        }
    }

    /**
     * Reads the first row for this name and group, then sets viewed on every row with that name
     * and group to that row's count plus one, and stamps lastModifiedTime. Example: if the first
     * row has viewed 2, all matching rows get 3. Returns false when no row matches or nothing was
     * updated.
     */
    public boolean saveHistory(ChannelEntity channelEntity) {
        String name = channelEntity.getName();
        String parentItemId = channelEntity.getParentItemId();
        try {
            ChannelEntity queryForFirst = this.dao.queryBuilder().where().eq("name", name).and().eq("parentItemId", parentItemId).queryForFirst();
            if (queryForFirst == null) {
                return false;
            }
            UpdateBuilder<ChannelEntity, Integer> updateBuilder = this.dao.updateBuilder();
            updateBuilder.where().eq("name", name).and().eq("parentItemId", parentItemId);
            // Wall-clock time, so these values stay comparable across reboots.
            updateBuilder.updateColumnValue("viewed", queryForFirst.viewed + 1).updateColumnValue("lastModifiedTime", Long.valueOf(System.currentTimeMillis()));
            if (updateBuilder.update() > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtil.printThrowable(e);
        }
        return false;
    }

    /**
     * Returns rows whose name contains str, excluding groups '-4', '-2' and '-5'. With
     * KEY_VOD_RISK_FLAG on and a non-empty result, only rows with an empty vodChannelGroupId are
     * kept, returned as a CopyOnWriteArrayList. Otherwise the query result is returned as is.
     */
    public List<ChannelEntity> searchByKey(String str) {
        List<ChannelEntity> arrayList = new ArrayList<>();
        try {
            boolean booleanOr = PreferenceStore.getInstance().getBooleanOr("KEY_VOD_RISK_FLAG", false);
            LogUtil.logDebug("ChannelInfoDao:", "==isVodRisk=========>>>" + booleanOr);
            QueryBuilder<ChannelEntity, Integer> queryBuilder = this.dao.queryBuilder();
            CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
            Where<ChannelEntity, Integer> where = queryBuilder.where();
            where.like("name", "%" + str + "%").and().ne("parentItemId", "-4").and().ne("parentItemId", "-2").and().ne("parentItemId", "-5");
            List<ChannelEntity> query = queryBuilder.query();
            arrayList = query;
            if (booleanOr) {
                if (query != null && !arrayList.isEmpty()) {
                    for (ChannelEntity channnelEntity : arrayList) {
                        if (TextUtils.isEmpty(channnelEntity.getVodChannelGroupId())) {
                            copyOnWriteArrayList.add(channnelEntity);
                        }
                    }
                    return copyOnWriteArrayList;
                }
            }
        } catch (Exception e) {
            LogUtil.printThrowable(e);
        }
        return arrayList;
    }

    /**
     * Turning the switch off makes getAllChannelsFuzzy query on every call. The cached array is
     * not cleared here.
     */
    public void setUseSearchMatchCache(boolean useSearchMatchCache) {
        isUseSearchMatchCache = useSearchMatchCache;
    }

    /**
     * ORMLite updates the row matched by the entity's id field. Returns true when at least one row
     * changed.
     */
    public boolean update(ChannelEntity channelEntity) {
        boolean updated = false;
        try {
            int res = this.dao.update(channelEntity);
            LogUtil.log("ChannelInfoDao:db 更新update result:" + channelEntity.getName() + "res=" + res);
            if (res > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return false;
        }
    }

    /**
     * Handles rows with this name in group '-2'. Each row with userSelfSourceType 11 is deleted
     * and replaced by the given entity through createOrUpdate. Each other row gets the given
     * entity's new stream URLs merged in by compareEntityUrl. Any match returns true. With no
     * match, the entity is created or updated, and true means one of those happened.
     */
    public synchronized boolean updateChannelByNameDiy(ChannelEntity channelEntity) {
        if (channelEntity == null) {
            return false;
        }
        try {
            QueryBuilder<ChannelEntity, Integer> queryBuilder = this.dao.queryBuilder();
            queryBuilder.where().eq("name", channelEntity.getName()).and().eq("parentItemId", "-2");
            List<ChannelEntity> query = queryBuilder.query();
            if (query != null) {
                if (query.size() > 0) {
                    for (ChannelEntity channelEntity2 : query) {
                        if (11 == channelEntity2.getUserSelfSourceType()) {
                            this.dao.delete(channelEntity2);
                            this.dao.createOrUpdate(channelEntity);
                        } else {
                            compareEntityUrl(channelEntity2, channelEntity);
                        }
                    }
                    return true;
                }
            }
            try {
                Dao.CreateOrUpdateStatus createOrUpdate = this.dao.createOrUpdate(channelEntity);
                if (createOrUpdate != null) {
                    if (!createOrUpdate.isCreated()) {
                        if (!createOrUpdate.isUpdated()) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            } catch (SQLException unused) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.printThrowable(e);
            return false;
        }
    }

    /**
     * An entity with no id that is a user channel is updated by name within group '-2', changing
     * only isCollect. An entity with an id has isCollect, isUpload and favoriteId written through
     * that id. No id and not a user channel, or an empty name, returns false. collected true
     * writes 1 and false writes 0.
     */
    public boolean updateChannelCollectState(ChannelEntity channelEntity, boolean collected) {
        if (channelEntity == null) {
            return false;
        }
        String id = channelEntity.getId();
        boolean updated = true;
        if (TextUtils.isEmpty(id) && channelEntity.isUserChannel()) {
            String name = channelEntity.getName();
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            try {
                UpdateBuilder<ChannelEntity, Integer> updateBuilder = this.dao.updateBuilder();
                updateBuilder.where().eq("name", name).and().eq("parentItemId", "-2");
                updateBuilder.updateColumnValue("isCollect", Integer.valueOf(collected ? 1 : 0));
                return updateBuilder.update() > 0;
            } catch (Exception e) {
                LogUtil.printThrowable(e);
                return false;
            }
        } else if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            try {
                UpdateBuilder<ChannelEntity, Integer> updateBuilder2 = this.dao.updateBuilder();
                updateBuilder2.where().eq("id", id);
                updateBuilder2.updateColumnValue("isCollect", Integer.valueOf(collected ? 1 : 0));
                updateBuilder2.updateColumnValue("isUpload", channelEntity.isUpload);
                updateBuilder2.updateColumnValue("favoriteId", channelEntity.favoriteId);
                if (updateBuilder2.update() <= 0) {
                    updated = false;
                }
                return updated;
            } catch (Exception e2) {
                LogUtil.printThrowable(e2);
                return false;
            }
        }
    }

    /**
     * Writes epgContent only when both arguments are non-empty, the row with this id exists, and
     * isEpgValid is false for it. Returns true when a row changed.
     */
    public synchronized boolean updateChannelEpg(String channelId, String epgContent) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        } else if (TextUtils.isEmpty(epgContent)) {
            return false;
        } else {
            int updatedRows = 0;
            ChannelEntity queryChannelById = queryChannelById(channelId);
            if (queryChannelById == null) {
                return false;
            }
            if (queryChannelById.isEpgValid()) {
                return false;
            }
            try {
                // Created on first use and kept in the field for later calls. The reset in finally
                // clears its where clause and column values.
                if (this.updateBuilder == null) {
                    this.updateBuilder = this.dao.updateBuilder();
                }
                this.updateBuilder.where().eq("id", channelId);
                this.updateBuilder.updateColumnValue("epgContent", epgContent);
                updatedRows = this.updateBuilder.update();
            } catch (Exception e) {
                LogUtil.printThrowable(e);
            } finally {
                UpdateBuilder<ChannelEntity, Integer> updateBuilder = this.updateBuilder;
                if (updateBuilder != null) {
                    updateBuilder.reset();
                }
            }
            return updatedRows > 0;
        }
    }

    /**
     * Calls updateChannelEpg for each map entry inside callBatchTasks and returns true only when
     * every entry updated a row. Example: three entries where one channel already has a valid EPG
     * give a count of 2 against a size of 3, so false. An exception ends the loop, and the
     * remaining entries are not tried.
     */
    public synchronized boolean updateChannelPlayBillBatch(final Map<String, String> map) {
        int size = map == null ? 0 : map.size();
        if (size == 0) {
            return false;
        }
        synchronized (ChannelInfoDao.class) {
            final AtomicInteger atomicInteger = new AtomicInteger(0);
            try {
                this.dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() {
                        try {
                            for (String str : map.keySet()) {
                                if (ChannelInfoDao.this.updateChannelEpg(str, map.get(str))) {
                                    atomicInteger.getAndIncrement();
                                }
                            }
                            return null;
                        }  catch (Exception ignored) {
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return atomicInteger.get() == size;
        }
    }

    /**
     * Acts only when some row with this name is collected. It then sets lastCollectTime on the
     * entity from SystemClock.elapsedRealtime (milliseconds since boot) and updates it by id. The
     * favourite queries order by this column, descending. Returns true when exactly one row
     * changed.
     */
    public boolean updateCollectChannelTime(ChannelEntity channelEntity) {
        boolean updated = false;
        String name = channelEntity.getName();
        try {
            if (this.dao.queryBuilder().where().eq("name", name).and().eq("isCollect", 1).countOf() > 0) {
                channelEntity.lastCollectTime = SystemClock.elapsedRealtime();
                if (this.dao.update(channelEntity) == 1) {
                    updated = true;
                }
                return updated;
            }
            return false;
        } catch (SQLException e) {
            LogUtil.printThrowable(e);
            return false;
        }
    }

    /**
     * With mergeExisting false, every enabled entity is inserted. With mergeExisting true, an existing row that matches
     * group, vod group, id and name has the server fields copied onto it, and otherwise the entity
     * is inserted. Null and disabled entities are skipped.
     */
    public boolean insertAllChannelsByBatch(final List<ChannelEntity> list, final boolean mergeExisting) {
        // A null or empty list returns false without touching the database.
        if (list == null || list.isEmpty()) {
            return false;
        }
        synchronized (ChannelInfoDao.class) {
            int writtenCount = 0;
            int enabledCount = 0;
            try {
                checkNull();
                // All writes go through one thread-bound connection and a savepoint that is
                // committed after the loop.
                DatabaseConnection databaseConnection = this.dao.startThreadConnection();
                Savepoint savepoint = databaseConnection.setSavePoint(null);
                for (ChannelEntity channelEntity : list) {
                    if (channelEntity != null) {
                        if (channelEntity.isEnable()) {
                            // Counted before the write so the failure path can compare the
                            // intended writes with the rows actually written.
                            enabledCount++;
                            try {
                                int create = 0;
                                if (mergeExisting) {
                                    // To merge, parentItemId, vodChannelGroupId, id and name must
                                    // all equal the incoming entity's values.
                                    ChannelEntity queryForFirst = this.dao.queryBuilder().where().eq("parentItemId", channelEntity.getParentItemId()).and().eq("vodChannelGroupId", channelEntity.getVodChannelGroupId()).and().eq("id", channelEntity.getId()).and().eq("name", channelEntity.getName()).queryForFirst();
                                    if (queryForFirst != null) {
                                        queryForFirst.id = channelEntity.id;
                                        // channelId is taken from the incoming id, so both columns
                                        // hold the same value after a merge.
                                        queryForFirst.channelId = channelEntity.id;
                                        queryForFirst.setVodChannelGroupId(channelEntity.getVodChannelGroupId());
                                        queryForFirst.num = channelEntity.num;
                                        queryForFirst.channelArea = channelEntity.channelArea;
                                        queryForFirst.deviceCapacity = channelEntity.deviceCapacity;
                                        queryForFirst.isVip = channelEntity.isVip;
                                        queryForFirst.delayDay = channelEntity.delayDay;
                                        queryForFirst.isTimeShift = channelEntity.isTimeShift;
                                        // Wall-clock time, matching saveHistory.
                                        queryForFirst.lastModifiedTime = System.currentTimeMillis();
                                        queryForFirst.userSelfSourceType = channelEntity.userSelfSourceType;
                                        create = this.dao.update(queryForFirst);
                                    } else {
                                        create = this.dao.create(channelEntity);
                                    }
                                } else {
                                    create = this.dao.create(channelEntity);
                                }
                                // create and update return affected row counts, so each success
                                // adds 1. A per-entity exception is logged and the loop goes on.
                                writtenCount += create;
                            } catch (Exception e2) {
                                LogUtil.printThrowable(e2);
                            }
                        }
                    }
                }
                databaseConnection.commit(savepoint);
                this.dao.endThreadConnection(databaseConnection);
                // Returns true after the commit, however many entities were written.
                return true;
            } catch (Exception e3) {
                LogUtil.printThrowable(e3);
                // After a failure outside the per-entity try, reports whether the written-row
                // total equals the enabled count. Example: 5 entities with one null and one
                // disabled give enabledCount 3, and the result is true only if 3 rows were
                // written.
                return enabledCount == writtenCount;
            }
        }
    }
}
