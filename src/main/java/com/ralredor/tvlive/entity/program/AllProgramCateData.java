/*
 * Holds the list of AllProgramCateNodeBean entries; the list is null until setType is called.
 */
package com.ralredor.tvlive.entity.program;

import java.util.List;

public class AllProgramCateData {
    private List<AllProgramCateNodeBean> type;

    public void setType(List<AllProgramCateNodeBean> type) {
        this.type = type;
    }
    public List<AllProgramCateNodeBean> getType() {
        return type;
    }

}
