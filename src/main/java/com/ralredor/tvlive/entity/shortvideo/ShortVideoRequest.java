/*
 * Serializable holder for a short-video list request with a last timestamp, an integer status, and
 * province and city codes. It contains no logic: callers fill it through setters, and any field
 * left unset stays 0 or null.
 */
package com.ralredor.tvlive.entity.shortvideo;

import java.io.Serializable;

public class ShortVideoRequest implements Serializable {

    private long lastTs;

    private int status;

    private String provinceCode;

    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public long getLastTs() {
        return lastTs;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public int getStatus() {
        return status;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLastTs(long lastTs) {
        this.lastTs = lastTs;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
