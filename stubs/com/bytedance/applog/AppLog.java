// Stand-in for the Bytedance/Volcengine AppLog analytics SDK (com.bytedance.applog), which no
// registry serves. Like the SDK, it sends each event with the header info to its collector: here
// the app's backend, when the setting tvlive.api.base names one (POST <base>/applog/v3/event,
// JSON {"event", "params", "header"}), one at a time off the main thread. The device ids come
// from the collector's registration, which this stand-in does not do, so they are empty.
package com.bytedance.applog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppLog {
    private static final Map<String, Object> HEADER = new HashMap<>();
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "applog");
        thread.setDaemon(true);
        return thread;
    });

    private AppLog() {
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        final String base = System.getProperty("tvlive.api.base");
        if (event == null || base == null || base.isEmpty()) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            body.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
            synchronized (HEADER) {
                body.put("header", new JSONObject(HEADER));
            }
        } catch (Exception e) {
            return;
        }
        SENDER.execute(() -> send(base + "/applog/v3/event", body.toString()));
    }

    private static void send(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
        } catch (Exception ignored) {
            // an event the collector did not take is dropped, as the SDK drops it after its retries
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void setHeaderInfo(String key, Object value) {
        synchronized (HEADER) {
            if (value == null) {
                HEADER.remove(key);
            } else {
                HEADER.put(key, value);
            }
        }
    }

    public static void setHeaderInfo(HashMap<String, Object> values) {
        synchronized (HEADER) {
            HEADER.putAll(values);
        }
    }

    /** The session id the collector assigned; empty, since no collector registered this device. */
    public static String getSsid() {
        return "";
    }

    /** The client id the collector assigned; empty, since no collector registered this device. */
    public static String getClientUdid() {
        return "";
    }
}
