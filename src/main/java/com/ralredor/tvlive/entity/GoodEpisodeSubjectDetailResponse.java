/*
 * Wraps a GoodEpisodeSubjectDetail as the data field of a BaseRes response, adding only a getter
 * and a setter for it.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class GoodEpisodeSubjectDetailResponse extends BaseRes implements Serializable {
    private GoodEpisodeSubjectDetail data;

    public GoodEpisodeSubjectDetail getData() {
        return data;
    }

    public void setData(GoodEpisodeSubjectDetail data) {
        this.data = data;
    }
}
