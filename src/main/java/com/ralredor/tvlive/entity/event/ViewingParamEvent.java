/*
 * Holds a url and a header color string, both given to the constructor and replaceable through
 * setters.
 */
package com.ralredor.tvlive.entity.event;

public class ViewingParamEvent {
    private String url;
    private String headerColor;

    /**
     * Neither argument is checked, so either may arrive null or empty and is stored as given.
     */
    public ViewingParamEvent(String url, String headerColor) {
        this.url = url;
        this.headerColor = headerColor;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
