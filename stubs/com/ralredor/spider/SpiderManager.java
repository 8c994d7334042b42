// Stand-in for the stream-resolving engine ("spider") that the app downloads at run time as a jar;
// that engine can't be had. Without it no address is rewritten: a URL resolves to itself, nothing is
// parsed or downloaded.
package com.ralredor.spider;

import java.util.HashMap;

public class SpiderManager {
    private static final SpiderManager INSTANCE = new SpiderManager();

    public static SpiderManager getInstance() {
        return INSTANCE;
    }

    /** The address to play for a stream URL: the URL itself (no engine to map it); null for null. */
    public PlayInfo parsePlayInfo(String url) {
        if (url == null) return null;
        return new PlayInfo(url, new HashMap<String, String>());
    }

    /** The engine's name for a stream URL's address: the URL itself, as no engine is there. */
    public String getStreamUrl(String url) {
        return url;
    }
}
