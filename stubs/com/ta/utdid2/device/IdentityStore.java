// Stand-in for the identity store of the Alibaba UTDID SDK (com.ta.utdid2), which no registry
// serves: the device's utdid, made once from random bytes and kept in the app's preferences.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class IdentityStore {
    private static final String PREFS = "utdid_store";
    private static final String KEY = "utdid";
    private static IdentityStore sInstance;

    private final SharedPreferences prefs;

    private IdentityStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IdentityStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IdentityStore(context);
        }
        return sInstance;
    }

    /**
     * The stored utdid: 24 characters of URL-safe Base64, made on the first call.
     */
    public synchronized String getValue() {
        String value = prefs.getString(KEY, null);
        if (value == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            value = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString(KEY, value).commit();
        }
        return value;
    }
}
