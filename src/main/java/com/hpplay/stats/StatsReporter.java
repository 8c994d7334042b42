package com.hpplay.stats;

import android.content.Context;
import android.os.Build;

import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;
import com.ralredor.tvlive.config.ApiUrls;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Usage statistics of the cast library: each event goes out as one JSON POST to the backend's
 * cast statistics path, in order, on one background thread. Nothing is sent before init, which
 * the link calls only with a valid app key.
 */
public class StatsReporter {
    private static final String TAG = StatsReporter.class.getSimpleName();
    public static final String STATS_PATH = "/api/cast/stats";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final Map<String, Long> castStarts = new HashMap<>();
    private static volatile String appKey;
    private static volatile String packageName;

    public static void init(Context context, String key) {
        appKey = key;
        packageName = context.getPackageName();
    }

    public static void reportEvent(String event, Map<String, String> params) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            if (params != null) {
                body.put("params", new JSONObject(params));
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        send(body);
    }

    public static void reportLogin(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("model", Build.MODEL);
        params.put("mac", SystemUtils.getMacAddress());
        reportEvent("login", params);
    }

    public static void reportLogout(Context context) {
        reportEvent("logout", null);
    }

    public static void startCast(String type, String url, String tvMac, String tvName, String extra) {
        synchronized (castStarts) {
            castStarts.put(type, System.currentTimeMillis());
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("tv_mac", tvMac);
        params.put("tv_name", tvName);
        if (url != null) {
            params.put("url", url);
        }
        if (extra != null) {
            params.put("extra", extra);
        }
        reportEvent("cast_start", params);
    }

    /** Reports the time since the matching startCast; a cast that never started is not reported. */
    public static void endCast(String type) {
        Long start;
        synchronized (castStarts) {
            start = castStarts.remove(type);
        }
        if (start == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("duration_ms", String.valueOf(System.currentTimeMillis() - start));
        reportEvent("cast_end", params);
    }

    private static void send(final JSONObject body) {
        if (appKey == null) {
            return;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    body.put("key", appKey);
                    body.put("package", packageName);
                    body.put("time", System.currentTimeMillis());
                    connection = (HttpURLConnection) new URL(ApiUrls.buildUrl(STATS_PATH)).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    connection.getResponseCode();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
