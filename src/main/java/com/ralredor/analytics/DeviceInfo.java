/*
 * Gathers device attributes for the upload headers and keeps a server-derived clock offset and geo
 * value. syncTimeAndGeo fetches both on a new thread and saves them in the prefs_device store.
 * getNetTime and getGeo read that store on every call, so before the first successful sync they
 * see whatever the store returns for a missing key. The network checks look at the active network
 * reported by ConnectivityManager.
 */
package com.ralredor.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.github.kevinsawicki.http.HttpRequest;
import com.ralredor.tvlive.config.ApiUrls;

import org.json.JSONObject;

/**
 * Device Info
 */

class DeviceInfo {

    /**
     * Numeric codes sent in the nt upload header. UNKNOWN covers a null context, no active
     * network, an unavailable network, or any type not listed.
     */
    private static final int NETWORK_TYPE_UNKNOWN = 0;
    private static final int NETWORK_TYPE_ETHERNET = 1;
    private static final int NETWORK_TYPE_WIFI = 2;
    private static final int NETWORK_TYPE_MOBILE = 3;

    private static final String PREFS_NAME = "prefs_device";
    private static final String KEY_DIFF_TIME = "diff_time";
    private static final String KEY_GEO = "geo";
    private static final String KEY_CURRENT_TIME = "curtime";

    /**
     * Empty until Moneyball.init calls setUUID.
     */
    private static String sUUID = "";

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getGeo() {
        MbPreferences prefs = new MbPreferences(PREFS_NAME);
        return prefs.getString(KEY_GEO);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Adds the stored offset (server time minus local time, in milliseconds) to the local clock.
     * For example, a local time of 1,000,000 with an offset of 3,000 gives 1,003,000.
     */
    public static long getNetTime() {
        MbPreferences prefs = new MbPreferences(PREFS_NAME);
        Long lastPoll =  prefs.getLong(KEY_DIFF_TIME);
        return System.currentTimeMillis() + lastPoll;
    }

    public static int getNetworkType(Context context) {
        if (context == null) return NETWORK_TYPE_UNKNOWN;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connMgr.getActiveNetworkInfo();
        if (ni == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        if (!ni.isAvailable()) {
            return NETWORK_TYPE_UNKNOWN;
        }
        if (ni.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_TYPE_ETHERNET;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_MOBILE;
        }

        return NETWORK_TYPE_UNKNOWN;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID() {
        return sUUID;
    }

    /**
     * Reports only whether an active network exists and says it is available. Unlike
     * getNetworkType, it ignores the network type.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    public static void setUUID(String uuid) {
        sUUID = uuid;
    }

    public static void syncTimeAndGeo() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Two-second connect and read timeouts keep the thread short. Any failure,
                    // including a malformed body or a missing field, lands in the catch and leaves
                    // the previously stored values untouched.
                    String body = HttpRequest.get(ApiUrls.buildUrl("http://api.analytics.example/ipInfo")).connectTimeout(2000).readTimeout(2000).body();
                    JSONObject responseJson = new JSONObject(body);
                    String geo = responseJson.getString(KEY_GEO);
                    long remoteTime = responseJson.getLong(KEY_CURRENT_TIME);
                    // The server value is multiplied by 1000 before the difference is taken. For
                    // example, a remote value of 1,700,000 becomes 1,700,000,000, and with a local
                    // time of 1,699,999,998,000 the stored diff is 2,000.
                    remoteTime = remoteTime * 1000;
                    long diff = remoteTime - System.currentTimeMillis();

                    MbPreferences prefs = new MbPreferences(PREFS_NAME);
                    // Both values are written only after the whole response has parsed, so a
                    // partial reply changes neither.
                    prefs.putString(KEY_GEO, geo);
                    prefs.putLong(KEY_DIFF_TIME, diff);
                } catch (Exception e) {
                    MbLogger.e("syncTimeAndGeo", e);
                }
            }
        };
        thread.start();
    }

}
