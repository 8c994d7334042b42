// Stand-in for the stream-resolving engine ("spider") that the app downloads at run time as a jar;
// that engine can't be had. A PlayInfo holds a resolved play address and the request headers to
// send with it.
package com.ralredor.spider;

import java.util.Collections;
import java.util.Map;

public class PlayInfo {
    private final String url;
    private final Map<String, String> headers;

    public PlayInfo(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
