/*
 * Groups the programme entries listed for one date, keeping that date as a string that is never
 * parsed here.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class EpgDetailEntity {
    /**
     * 日期
     */
    private String date;
    /**
     * 节目列表
     */
    private List<EpgEntity> epg;

    public String getDate() {
        return date;
    }

    public List<EpgEntity> getEpg() {
        return epg;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEpg(List<EpgEntity> epg) {
        this.epg = epg;
    }
}
