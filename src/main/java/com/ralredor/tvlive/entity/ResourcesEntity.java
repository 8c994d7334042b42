package com.ralredor.tvlive.entity;

/**
 * One source of a channel's streams, as stored in its streams JSON.
 */
public class ResourcesEntity {

    private String id;
    private String url;
    private String definition;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDefinition() {
        return definition;
    }
}
