/*
 * Keeps pending event strings in one MMKV store and a running serial counter in a second. The
 * counter supplies the key for each inserted event, and clear leaves the counter's store alone, so
 * keys keep rising across clears. init must run first: until then every method does nothing, count
 * returns 0 and queryAll returns an empty string. queryAll joins all stored values into JSON array
 * text for upload.
 */
package com.ralredor.analytics;

import com.tencent.mmkv.MMKV;

/**
 * 事件数据库
 */

class MbDatabase {

    private static final String MMKV_DATABASE = "event_db";
    private static final String MMKV_CONF = "event_conf";
    private static final String EVENT_KEY = "e_key";

    private static MbDatabase sInstance = null;

    private MMKV mDatabaseMMKV;
    private MMKV mConfigMMKV;

    private MbDatabase() { }

    public static MbDatabase getInstance() {
        if (sInstance == null) {
            synchronized (MbDatabase.class) {
                if (sInstance == null) {
                    sInstance = new MbDatabase();
                }
            }
        }

        return sInstance;
    }

    /**
     * Synchronized so two inserts cannot read the same counter value and overwrite each other's
     * event. For example, a stored 41 produces the key "42" and stores 42.
     */
    private synchronized String getSerialNumber() {
        long eid = mConfigMMKV.decodeInt(EVENT_KEY, 0);
        eid += 1;
        mConfigMMKV.encode(EVENT_KEY, eid);
        return "" + eid;
    }

    /**
     * 清除数据库所有数据
     */
    public void clear() {
        if (mDatabaseMMKV != null) {
            mDatabaseMMKV.clearAll();
        }
    }

    /**
     * 获取数据库中全部数据条数
     * @return 全部数据条数
     */
    public long count() {
        long count = 0;

        if (mDatabaseMMKV != null) {
            count = mDatabaseMMKV.count();
        }

        return count;
    }

    public void init() {
        mDatabaseMMKV = MMKV.mmkvWithID(MMKV_DATABASE);
        mConfigMMKV = MMKV.mmkvWithID(MMKV_CONF);
    }

    public void insert(String v) {

        if (mDatabaseMMKV != null) {
            mDatabaseMMKV.encode(getSerialNumber(), v);
        }
    }

    public String queryAll() {

        StringBuilder builder = new StringBuilder();

        // When nothing is stored the result is an empty string rather than "[]", and UploadTask
        // treats that as nothing to send.
        if (mDatabaseMMKV != null && mDatabaseMMKV.count() > 0) {
            builder.append("[");
            String[] keys = mDatabaseMMKV.allKeys();
            for (String key : keys) {
                builder.append(mDatabaseMMKV.decodeString(key));
                builder.append(",");
            }

            // The count check guarantees at least one value was appended, so this always removes a
            // trailing comma. For example, values a and b become [a,b].
            builder.delete(builder.length()-1, builder.length());
            builder.append("]");
        }

        return builder.toString();
    }
}
