package com.ralredor.tvlive.imagelib;

import android.text.TextUtils;

/**
 * Where an image comes from: a url or a drawable resource. A non-empty url is loaded before the
 * resource.
 */
public class ImageSource {
    private final String url;
    private final int resource;

    public ImageSource(String url) {
        this.url = url;
        this.resource = 0;
    }

    public ImageSource(int resource) {
        this.url = null;
        this.resource = resource;
    }

    public String getUrl() {
        return url;
    }

    public int getResource() {
        return resource;
    }

    /** True when there is something to load: a url or a resource. */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(url) || resource != 0;
    }
}
