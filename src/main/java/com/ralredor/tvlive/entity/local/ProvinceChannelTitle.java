/*
 * Serializable holder of a code, a title and a header flag, all set through setters after default
 * construction.
 */
package com.ralredor.tvlive.entity.local;

import java.io.Serializable;

public class ProvinceChannelTitle implements Serializable {

    private String code;

    private String title;

    /**
     * Defaults to false, so an entry counts as a non-header row unless setHeader(true) is called.
     */
    private boolean isHeader;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHeader(){
        return isHeader;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
