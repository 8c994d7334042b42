package com.ralredor.tvlive.config;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * Builds the URLs of the app's backend. The base (scheme, host and port) comes from one setting,
 * the Java system property {@code tvlive.api.base}; without it the placeholder host is used. A
 * path is appended to the base. A full URL on one of the backend's own hosts (a {@code .example}
 * host) is moved onto the base with its path and query; any other full URL is returned unchanged.
 */
public final class ApiUrls {

    public static final String BASE_URL_PROPERTY = "tvlive.api.base";
    public static final String DEFAULT_BASE_URL = "https://api.streaming.example";
    private static final String OWN_HOST_SUFFIX = ".example";

    /** Web pages of the service, as paths on the base. */
    public static final class ChannelConfig {
        /** The user policy page. */
        public static final String URL = "/h5/userPolicy.html";
        public static final String aboutUsPath = "/h5/aboutUs.html";
        public static final String disclaimerPath = "/h5/disclaimer.html";
        /** The privacy permissions page; the Huawei channels have their own. */
        public static final String defaultBaseUrl = "/h5/privacy.html";
        public static final String huaweiBaseUrl = "/h5/privacyHuawei.html";

        private ChannelConfig() {
        }
    }

    public static final class Path {
        public static final String USER_POLICY = ChannelConfig.URL;

        private Path() {
        }
    }

    private ApiUrls() {
    }

    /** The configured base, without a trailing slash. */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_BASE_URL;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /** Whether the URL is on the backend: on the base's host or on one of its own hosts. */
    public static boolean isBackendUrl(HttpUrl url) {
        HttpUrl base = HttpUrl.parse(getBaseUrl());
        return url.host().endsWith(OWN_HOST_SUFFIX) || (base != null && url.host().equals(base.host()));
    }

    public static String buildUrl(String path) {
        String base = getBaseUrl();
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpUrl url = HttpUrl.parse(path);
            if (url == null || !url.host().endsWith(OWN_HOST_SUFFIX)) {
                return path;
            }
            String rest = url.encodedPath() + (url.encodedQuery() != null ? "?" + url.encodedQuery() : "");
            return base + rest;
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    public static String getUrl(String path) {
        return buildUrl(path);
    }

    public static String getApiUrl(String path) {
        return buildUrl(path);
    }

    public static String getFullUrl(String path) {
        return buildUrl(path);
    }

    /**
     * As {@link #buildUrl}, except that while the setting {@value #BASE_URL_PROPERTY} is given, a
     * full URL on any host (the third-party IP-location services that {@code location.LocationRepository}
     * probes) is moved onto the base too, keeping its path and query.
     */
    public static String resolveUrl(String url) {
        HttpUrl full = url == null ? null : HttpUrl.parse(url);
        if (full == null || TextUtils.isEmpty(System.getProperty(BASE_URL_PROPERTY))) {
            return buildUrl(url);
        }
        return getBaseUrl() + full.encodedPath() + (full.encodedQuery() != null ? "?" + full.encodedQuery() : "");
    }

    public static String resolve(String path) {
        return buildUrl(path);
    }
}
