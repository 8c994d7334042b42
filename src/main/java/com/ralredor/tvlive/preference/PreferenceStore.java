/*
 * Wraps one private preference file, named by PrefsNameConfig, behind typed getters and setters.
 * It also stores the login response and search history as Gson JSON. getInstance re-runs init with
 * the application context before returning, so spHelper is set whenever that context exists. Many
 * methods check spHelper for null and fall back to a no-op or a default, while others use it
 * directly and need it set. Search history is kept to ten entries, unique by text and newest
 * first.
 */
package com.ralredor.tvlive.preference;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.SearchContent;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.entity.voice.VoiceDeviceInfo;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.dal.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Preference Store
 *
 */
public class PreferenceStore {
    private static PreferenceStore instance = new PreferenceStore();
    /**
     * Prefix joined to keys by putPrefixedInt and getPrefixedInt; for example, key "level" is
     * stored as "KEY_DECODE_v2level".
     */
    private static String decodeKey = "KEY_DECODE_v2";
    /**
     * Returned by getMaxAdTime when no helper exists or no value is stored.
     */
    public int defaultMaxAdTime = 90;
    private String userKeyPrefKey = "KEY_USER_KEY1_SD";
    private Context context = null;
    private PrefsHelper spHelper = null;
    /**
     * Makes clearMacInfo blank its three keys only once while this instance lives.
     */
    private boolean routerInfoCleared = false;

    private PreferenceStore() {
    }


    /**
     * Every call runs init again with the application context, creating a new PrefsHelper each time.
     * The lock covers only creation, not init.
     */
    public static PreferenceStore getInstance() {
        synchronized (PreferenceStore.class) {
            if (instance == null) {
                instance = new PreferenceStore();
            }
        }
        instance.init(GlobalApplication.getAppInstance());
        return instance;
    }

    /**
     * Like the other guarded put methods, this does nothing when no helper has been made.
     */
    public void putInt(String key, int value) {
        if (spHelper == null) {
            return;
        }
        spHelper.putInt(key, value);
    }

    public void putLong(String key, long value) {
        if (spHelper == null) {
            return;
        }
        spHelper.putLong(key, value);
    }

    public void putString(String key, String value) {
        if (spHelper == null) {
            return;
        }
        spHelper.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        if (spHelper == null) {
            return;
        }
        spHelper.putBoolean(key, value);
    }

    /**
     * Catches any Throwable, including one from a missing helper, and only logs it.
     */
    public void removeKey(String key) {
        try {
            spHelper.remove(key);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    /**
     * A null or empty key list is ignored. Each key is removed separately, so one failure does not
     * stop the rest.
     */
    public void removeKeys(String... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        for (String key : keys) {
            removeKey(key);
        }
    }

    /**
     * Writes an empty string instead of removing the key. Readers here that test with
     * TextUtils.isEmpty, such as getSearchHistory, treat that as nothing stored.
     */
    public void clearValue(String key) {
        spHelper.putString(key, "");
    }

    public void resetFreshForce() {
        setBooleanFlag(AppConstants.freshForceChannelKey, false);
    }

    public boolean getBoolean(String key) {
        if (spHelper == null) {
            return false;
        }
        return spHelper.getBoolean(key, false);
    }

    public boolean getBooleanOr(String key, boolean defaultVal) {
        if (spHelper == null) {
            return defaultVal;
        }
        return spHelper.getBoolean(key, defaultVal);
    }

    public float getFloat(String key, float defaultValue) {
        if (spHelper == null) {
            return 1;
        }
        return spHelper.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float defaultValue) {
        if (spHelper == null) {
            return;
        }
        spHelper.putFloat(key, defaultValue);
    }

    /**
     * These methods have no null check: this one, getLong, getIntValue, getLongValue,
     * getBooleanValue, getExtraIds, setIntFlag and setBooleanFlag. They need spHelper to be set.
     */
    public int getInt(String key, int defaultValue) {
        return spHelper.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return spHelper.getLong(key, defaultValue);
    }

    public int getMaxAdTime() {
        if (spHelper == null) {
            return defaultMaxAdTime;
        }
        return getInt("KEY_MAX_AD_TIME", defaultMaxAdTime);
    }

    public String getString(String key) {
        return getStringOr(key, null);
    }

    public String getStringOr(String key, String defVal) {
        if (spHelper == null) {
            return null;
        }
        return spHelper.getString(key, defVal);
    }

    /**
     * After the file is wiped, the fresh-force flag is written as true, so it is the one value
     * present right after clearing. resetFreshForce sets it back to false.
     */
    public void clearAllPrefs() {
        if (spHelper != null) {
            spHelper.clear();
            getInstance().setBooleanFlag(AppConstants.freshForceChannelKey, true);
        }
    }

    public void clearMacInfo() {
        if (spHelper != null) {
            if (!routerInfoCleared) {
                setStringValue("KEY_DSJ_RouterMacInfo", "");
                setStringValue("hardwareAddressdsjkey", "");
                setStringValue("macaddressdsjkey", "");
                routerInfoCleared = true;
            }
        }
    }

    public void saveBoolean(String key, boolean value) {
        if (spHelper != null) {
            spHelper.putBoolean(key, value);
        }
    }

    /**
     * Writes nothing when no helper exists. The value goes under the decodeKey prefix, where
     * getPrefixedInt reads it back with a default of 1.
     */
    public void putPrefixedInt(String key, int value) {
        if (spHelper != null)
            getInstance().setIntFlag(decodeKey + key, value);
    }

    /**
     * Serialises with Gson under userKeyPrefKey. Any failure, including a missing helper, is
     * dropped silently.
     */
    public void saveLoginResponse(LoginResponse loginResponse) {
        try {
            spHelper.putString(userKeyPrefKey, new Gson().toJson(loginResponse));
        } catch (Exception e) {
        }
    }

    public void addSearchHistory(String key, SearchContent content) {
        // The stored history comes back already sorted newest first and capped at ten, or null
        // when empty or unreadable.
        List<SearchContent> searchContentList = getSearchHistory(key);
        int searchCount = searchContentList == null ? 0 : searchContentList.size();
        boolean isDuplicate = false;
        if (searchCount == 0) {
            searchContentList = new ArrayList<>();
            searchContentList.add(content);
        } else {
            // A query whose text matches an existing entry is not added again. That entry keeps
            // the later of the two modify times, and getSearchHistory re-sorts by that time on the
            // next read.
            for (SearchContent searchContent : searchContentList) {
                if (TextUtils.equals(searchContent.getContent(), content.getContent())) {
                    long modifyTime = Math.max(content.getModifyTime(), searchContent.getModifyTime());
                    searchContent.setModifyTime(modifyTime);
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                searchContentList.add(0, content);
            }
            if (searchContentList.size() > 10) {
                searchContentList.subList(10, searchContentList.size()).clear();
                // Trimming counts as a change. With ten stored entries and a new query, the list
                // grows to eleven and is cut back to ten. The size then equals searchCount, so
                // only this flag makes the write happen.
                isDuplicate = true;
            }
        }
        // True when the list size changed, for example from empty to one entry or from three to
        // four.
        boolean isCountOk = searchContentList.size() != searchCount;
        if (isCountOk || isDuplicate) {
            Gson gson = new Gson();
            String infoStr = gson.toJson(searchContentList);
            spHelper.putString(key, infoStr);
        }
    }

    public void saveLastDeviceUid() {
        getInstance().putString("LAST_DEVICE_HISTOR", VoiceDeviceInfo.LOCAL_UID);
    }

    public void clearLoginResponse() {
        try {
            spHelper.putString(userKeyPrefKey, "");
        } catch (Exception e) {
        }
    }

    public boolean getBooleanValue(String key) {
        return spHelper.getBoolean(key, false);
    }

    public int getPrefixedInt(String key) {
        return getInt(decodeKey + key, 1);
    }

    public String getExtraIds() {
        return spHelper.getString("getExtraIds", "1405#");
    }

    public int getIntValue(String key) {
        return spHelper.getInt(key, 0);
    }

    public void setIntFlag(String key, int value) {
        spHelper.putInt(key, value);
    }

    public long getLongValue(String key) {
        return spHelper.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        if (spHelper == null) {
            return;
        }
        spHelper.putLong(key, value);
    }

    /**
     * Returns null when nothing is stored, or when parsing or sorting fails, since any exception
     * is swallowed.
     */
    public List<SearchContent> getSearchHistory(String key) {
        try {
            String infoStr = spHelper.getString(key, "");
            if (!TextUtils.isEmpty(infoStr)) {
                Gson gson = new Gson();
                Type infoType = new TypeToken<List<SearchContent>>() {
                }.getType();
                List<SearchContent> searchContentList = gson.fromJson(infoStr, infoType);
                // newest first
                Collections.sort(searchContentList, new Comparator<SearchContent>() {
                    @Override
                    public int compare(SearchContent o1, SearchContent o2) {
                        return Long.compare(o2.getModifyTime(), o1.getModifyTime());
                    }
                });
                if (searchContentList.size() > 10) {
                    searchContentList.subList(10, searchContentList.size()).clear();
                }
                return searchContentList;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public void setStringValue(String key, String value) {
        if (spHelper == null) {
            return;
        }
        spHelper.putString(key, value);
    }

    /**
     * Null when no login is stored, when it was cleared to an empty string, or when the JSON
     * cannot be parsed.
     */
    public LoginResponse getLoginResponse() {
        LoginResponse logResponse = null;
        try {
            String loginInfo = spHelper.getString(userKeyPrefKey, "");
            if (!TextUtils.isEmpty(loginInfo)) {
                Gson gson = new Gson();
                logResponse = gson.fromJson(loginInfo, LoginResponse.class);
            }
        } catch (Exception ex) {
        }
        return logResponse;
    }

    /**
     * A null context keeps the earlier helper. Otherwise a new PrefsHelper opens the private file
     * named by PrefsNameConfig.
     */
    public void init(Context context) {
        this.context = context;
        if (context != null) {
            spHelper = new PrefsHelper(context, PrefsNameConfig.prefsName, Context.MODE_PRIVATE);
        }
    }

    public void setBooleanFlag(String key, boolean flag) {
        spHelper.putBoolean(key, flag);
    }
}
