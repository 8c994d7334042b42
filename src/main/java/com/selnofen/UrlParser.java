package com.selnofen;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnofen.volley.VolleyError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the request that an H5 ad page hands to its JS bridge, a JSON object:
 * {@code {"url", "method": "get"|"post", "params": {..}, "headers": {..}, "timeout": ms,
 * "success": js function, "error": js function, "callback": name, "base64": bool, "resBase64": bool}},
 * sends it, and builds the script that hands the answer back to the page.
 */
public final class UrlParser {

    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    private static final int DEFAULT_TIMEOUT_MS = 10_000;

    private UrlParser() {
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Logger.info("UrlParser", "not a request: " + json);
            return new JSONObject();
        }
    }

    /** The page's JS function for the answer (type 0) or for the failure (type 1). */
    public static String getCallbackId(String json, int type) {
        return parse(json).optString(type == 0 ? "success" : "error");
    }

    public static String getCallbackName(String json) {
        return parse(json).optString("callback");
    }

    /** Whether the answer comes base64-coded and is decoded before the page gets it. */
    public static boolean isBase64Response(String json) {
        return parse(json).optBoolean("base64");
    }

    /** Whether the page wants the answer base64-coded. */
    public static boolean isResBase64Encode(String json) {
        return parse(json).optBoolean("resBase64");
    }

    public static String buildJsScript(String function, String data) {
        return "javascript:" + function + "(" + JSONObject.quote(data) + ");";
    }

    public static int getRequestType(String json) {
        return "post".equalsIgnoreCase(parse(json).optString("method")) ? TYPE_POST : TYPE_GET;
    }

    public static String getTargetUrl(String json, int type) {
        return parse(json).optString("url");
    }

    public static Map<String, Object> parseRequestParams(int type, String json) {
        return toMap(parse(json).optJSONObject("params"));
    }

    public static Map<String, Object> getHeaders(String json) {
        return toMap(parse(json).optJSONObject("headers"));
    }

    public static String getHost(String url) {
        String host = Uri.parse(url).getHost();
        int port = Uri.parse(url).getPort();
        return port > 0 ? host + ":" + port : host;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
        }
        return map;
    }

    /**
     * Sends the request (params as query for GET, as form for POST, or {@code body} as is) on a
     * thread of its own unless {@code sync}, and answers on the main thread when {@code onMainThread}.
     */
    public static void sendRequest(String url, int type, Map<String, Object> params, Map<String, Object> headers,
                                   NetworkRequest.SuccessListener<String> success, NetworkRequest.ErrorListener error,
                                   boolean sync, String body, String tag, String timeout, boolean onMainThread) {
        Runnable job = () -> {
            String response = null;
            VolleyError failure = null;
            try {
                response = execute(url, type, params, headers, body, timeout);
            } catch (SocketTimeoutException e) {
                failure = new TimeoutError(e);
            } catch (Exception e) {
                failure = new VolleyError(e);
            }
            Logger.debug("UrlParser", tag + " " + url + " -> " + (failure == null ? "ok" : failure));
            String answer = response;
            VolleyError fault = failure;
            Runnable deliver = () -> {
                if (fault == null) {
                    if (success != null) {
                        success.onSuccess(answer);
                    }
                } else if (error != null) {
                    error.onErrorResponse(fault);
                }
            };
            if (onMainThread) {
                new Handler(Looper.getMainLooper()).post(deliver);
            } else {
                deliver.run();
            }
        };
        if (sync) {
            job.run();
        } else {
            new Thread(job, "ad-request").start();
        }
    }

    private static String execute(String url, int type, Map<String, Object> params, Map<String, Object> headers,
                                  String body, String timeout) throws Exception {
        String form = formOf(params);
        String target = type == TYPE_GET && !form.isEmpty() ? url + (url.contains("?") ? "&" : "?") + form : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        int ms = DEFAULT_TIMEOUT_MS;
        if (!TextUtils.isEmpty(timeout) && TextUtils.isDigitsOnly(timeout)) {
            ms = Integer.parseInt(timeout);
        }
        conn.setConnectTimeout(ms);
        conn.setReadTimeout(ms);
        if (headers != null) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        try {
            if (type == TYPE_POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] data = (body != null ? body : form).getBytes(StandardCharsets.UTF_8);
                if (body == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String formOf(Map<String, Object> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
