package com.selnofen;

import java.util.HashMap;
import java.util.Map;

/** Calls an ad's tracking address (an impression or click report) that an H5 ad page hands over. */
public final class AdReporter {

    private AdReporter() {
    }

    public static void report(String url, int type, Map<String, Object> params, Map<String, Object> headers,
                              String tag, boolean sync, NetworkRequest.SuccessListener<String> listener) {
        if (url == null || url.isEmpty()) {
            return;
        }
        UrlParser.sendRequest(url, type, params, headers == null ? new HashMap<>() : headers, listener,
                error -> Logger.info("AdReporter", "report failed " + url + ": " + error),
                sync, null, tag == null ? "AdReporter" : tag, null, false);
    }
}
