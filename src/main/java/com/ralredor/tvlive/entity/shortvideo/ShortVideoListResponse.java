/*
 * Adds a list of ShortVideo items to what BaseRes carries; the list stays null until it is set or
 * parsed.
 */
package com.ralredor.tvlive.entity.shortvideo;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.List;

public class ShortVideoListResponse extends BaseRes {

    private List<ShortVideo> data;

    public List<ShortVideo> getData() {
        return data;
    }

    public void setData(List<ShortVideo> data) {
        this.data = data;
    }
}
