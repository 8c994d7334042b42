/*
 * Lists server endpoints, each with a path, an HTTP method and a body. getUrl builds the full
 * address for an endpoint.
 */
package com.ralredor.tvlive.net;

import com.ralredor.tvlive.config.ApiUrls;

public enum ApiEndpoint {

    GET_CHANNEL_LIST("/api/v1/channels", "GET", ""),

    GET_OFFLINE_PROGRAM_LIST("/api/offProgram/list", "POST", "");

    ApiEndpoint(String path, String method, String body) {
        this.path = path;
        this.method = method;
        this.body = body;
    }

    private String path;
    private String method;
    private String body;

    /**
     * The base URL is looked up on every call rather than stored, then the path is appended to it.
     */
    public String getUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(ApiUrls.getBaseUrl());
        builder.append(path);
        return builder.toString();
    }
}
