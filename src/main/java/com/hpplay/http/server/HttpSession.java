package com.hpplay.http.server;

import com.hpplay.airplay.http.server.core.response.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Reads one request at a time from a connection and writes the server's response. */
public class HttpSession {
    private final HttpServer server;
    private final HttpResponse response;
    private final BufferedReader reader;
    private final OutputStream outputStream;
    private final InetAddress remoteAddress;
    private String method;
    private String uri;
    private final Map<String, String> headers = new HashMap<>();

    public HttpSession(HttpServer server, HttpResponse response, InputStream inputStream, OutputStream outputStream, InetAddress remoteAddress) {
        this.server = server;
        this.response = response;
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        this.outputStream = outputStream;
        this.remoteAddress = remoteAddress;
    }

    public void handleRequest() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new SocketException("NanoHttpd Shutdown");
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            response.reset();
            response.setStatus(400, "Bad Request");
            response.send(outputStream);
            return;
        }
        method = parts[0];
        uri = parts[1];
        headers.clear();
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        response.reset();
        server.serve(this, response);
        response.send(outputStream);
    }

    public String getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    /** Header value by lower-case name. */
    public String getHeader(String name) {
        return headers.get(name);
    }

    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }
}
