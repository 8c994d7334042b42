/*
 * Wraps one named MMKV store for string and long values. Each new instance opens the store by its
 * id, and every method checks the handle for null before touching it.
 */
package com.ralredor.analytics;

import com.tencent.mmkv.MMKV;

class MbPreferences {

    private MMKV mPreferenceMMKV;

    MbPreferences(String tableName) {
        mPreferenceMMKV = MMKV.mmkvWithID(tableName);
    }

    public void clear() {
        if (mPreferenceMMKV != null) {
            mPreferenceMMKV.clear();
        }
    }

    public Long getLong(String key) {
        Long v = 0L;

        if (mPreferenceMMKV != null) {
            // When the handle exists, decodeLong's result replaces the preset 0 and is boxed into
            // the returned Long.
            v = mPreferenceMMKV.decodeLong(key);
        }

        return v;
    }

    public String getString(String key) {
        String v = "";

        if (mPreferenceMMKV != null) {
            // When the handle exists, the result is whatever decodeString returns, including for
            // an absent key, not the preset "".
            v = mPreferenceMMKV.decodeString(key);
        }

        return v;
    }

    public void putLong(String key, long value) {
        if (mPreferenceMMKV != null) {
            mPreferenceMMKV.encode(key, value);
        }
    }

    public void putString(String key, String value) {
        if (mPreferenceMMKV != null) {
            mPreferenceMMKV.encode(key, value);
        }
    }
}
