/*
 * Holds an int offset, an int vid and a list of LunboStreamEntity items, each reached through
 * plain accessors.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class LunboEntity {
    private int offset;
    private List<LunboStreamEntity> streams;
    private int vid;

    public int getOffset() {
        return offset;
    }

    public List<LunboStreamEntity> getStreams() {
        return streams;
    }

    public int getVid() {
        return vid;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The list is stored by reference, not copied, and may stay null.
     */
    public void setStreams(List<LunboStreamEntity> streams) {
        this.streams = streams;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
