package com.ralredor.tvlive.tvinstall.remote.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Blocking HTTP calls to a TV's install service; the answer goes to the callback. */
public final class HttpHelper {
    private HttpHelper() {
    }

    /** POSTs body; timeoutSeconds bounds the connect and each read. */
    public static void post(String url, Map<String, String> headers, String body, String charset, int timeoutSeconds, ResponseCallback callback) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(timeoutSeconds * 1000);
            c.setReadTimeout(timeoutSeconds * 1000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue().trim());
                }
            }
            OutputStream out = c.getOutputStream();
            out.write(body == null ? new byte[0] : body.getBytes(charset));
            out.close();
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                callback.onError("HTTP " + code);
                return;
            }
            callback.onSuccess(read(c.getInputStream(), charset));
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    static String read(InputStream in, String charset) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString(charset);
    }
}
