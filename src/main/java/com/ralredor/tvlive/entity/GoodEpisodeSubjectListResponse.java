/*
 * Wraps a GoodEpisodeSubjectList as the data field of a BaseRes response; data stays null until
 * set.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class GoodEpisodeSubjectListResponse extends BaseRes implements Serializable {
    private GoodEpisodeSubjectList data;

    public GoodEpisodeSubjectList getData() {
        return data;
    }

    public void setData(GoodEpisodeSubjectList data) {
        this.data = data;
    }
}
