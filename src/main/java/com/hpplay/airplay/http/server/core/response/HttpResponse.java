package com.hpplay.airplay.http.server.core.response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Response of the local HTTP server. One object serves every request of a connection: the
 * session resets it, the server fills it, and send writes it out.
 */
public class HttpResponse {
    private int status;
    private String reason;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private InputStream body;
    private long length;

    public void reset() {
        status = 200;
        reason = "OK";
        headers.clear();
        body = null;
        length = 0;
    }

    public void setStatus(int status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The body is read to its end (or length bytes) and closed by send. */
    public void setBody(InputStream body, long length) {
        this.body = body;
        this.length = length;
    }

    public void send(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.US, "HTTP/1.1 %d %s\r\n", status, reason));
        for (Map.Entry<String, String> h : headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        sb.append("Content-Length: ").append(length).append("\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
        if (body != null) {
            try {
                byte[] buf = new byte[16384];
                long left = length;
                int n;
                while (left > 0 && (n = body.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                    out.write(buf, 0, n);
                    left -= n;
                }
            } finally {
                body.close();
            }
        }
        out.flush();
    }
}
