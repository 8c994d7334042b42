package com.ralredor.tvlive.tvinstall.remote.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Blocking GET to a TV's assistant service with URL-encoded parameters. */
public final class HttpHelper {
    public static final int TIMEOUT_MS = 5000;

    private HttpHelper() {
    }

    public static String query(Map<String, String> params, String charset) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getKey(), charset)).append('=').append(URLEncoder.encode(String.valueOf(p.getValue()), charset));
        }
        return sb.toString();
    }

    public static void request(String url, Map<String, String> params, String charset, ResponseCallback callback) {
        HttpURLConnection c = null;
        try {
            String full = params == null || params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query(params, charset);
            c = (HttpURLConnection) new URL(full).openConnection();
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                callback.onError("HTTP " + code);
                return;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            callback.onSuccess(bos.toString(charset));
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
