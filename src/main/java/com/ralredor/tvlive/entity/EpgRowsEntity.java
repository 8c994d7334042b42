/*
 * Holds one channel's list of EpgEntity rows with its channel id and an integer index, as plain
 * settable fields with no validation.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class EpgRowsEntity {

    private int index;
    private String channelId;
    private List<EpgEntity> rows;

    public String getChannelId() {
        return channelId;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show here; it is null
     * until setRows is called.
     */
    public List<EpgEntity> getRows() {
        return rows;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRows(List<EpgEntity> rows) {
        this.rows = rows;
    }

}
