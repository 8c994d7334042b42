/*
 * Holds url, name, icon, app and versionCode strings plus select and defaultSelect flags. It can
 * write four of those strings into an org.json object or a JSON string.
 */
package com.ralredor.tvlive.entity;

import org.json.JSONObject;

public class RemoteAppEntity {
    private String url;
    private String name;
    private String icon;
    private String app;
    private String versionCode;
    private boolean defaultSelect = false;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Has no initializer, so it starts false like defaultSelect.
     */
    private boolean select;

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * Only url, name, icon and app are written; versionCode and both flags are left out.
     * JSONObject.put removes a key whose value is null, and any exception makes the method return
     * null.
     */
    public JSONObject toJsonObj() {
        try {
            JSONObject json = new JSONObject();
            json.put("url", getUrl());
            json.put("name", getName());
            json.put("icon", getIcon());
            json.put("app", getApp());
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same four keys as toJsonObj, returned as compact JSON text, or null on failure.
     */
    public String toJsonStr() {
        try {
            JSONObject json = new JSONObject();
            json.put("url", getUrl());
            json.put("name", getName());
            json.put("icon", getIcon());
            json.put("app", getApp());
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
