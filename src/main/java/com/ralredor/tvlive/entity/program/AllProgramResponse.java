/*
 * Adds a list of AllProgramInfo entries to the BaseRes fields. The list is not initialized, so
 * getData may return null.
 */
package com.ralredor.tvlive.entity.program;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.List;

public class AllProgramResponse extends BaseRes implements Serializable {
    private List<AllProgramInfo> data;

    public List<AllProgramInfo> getData() {
        return data;
    }

    public void setData(List<AllProgramInfo> data) {
        this.data = data;
    }
}
