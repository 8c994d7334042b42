/*
 * Describes one stream through a URL string, a definition label, an int rateValue and an int
 * vtype.
 */
package com.ralredor.tvlive.entity;

public class LunboStreamEntity {
    private String definition;
    /**
     * rateValue and vtype read 0 when unset, and nothing here checks their range or ties them to
     * definition.
     */
    private int rateValue;
    private String url;
    private int vtype;

    public String getDefinition() {
        return definition;
    }

    public int getRateValue() {
        return rateValue;
    }

    public String getUrl() {
        return url;
    }

    public int getVtype() {
        return vtype;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }
}
