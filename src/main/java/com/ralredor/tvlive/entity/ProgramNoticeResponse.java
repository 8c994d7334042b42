/*
 * Response wrapper that adds a list of ProgramNoticeInfo as data to the fields inherited from
 * BaseRes.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.List;

public class ProgramNoticeResponse extends BaseRes implements Serializable {
    private List<ProgramNoticeInfo> data;

    public List<ProgramNoticeInfo> getData() {
        return data;
    }

    public void setData(List<ProgramNoticeInfo> data) {
        this.data = data;
    }
}
