/*
 * Adds a single AllProgramCateData payload to the BaseRes fields. getData returns null if no data
 * was set.
 */
package com.ralredor.tvlive.entity.program;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class AllProgramCateResponse extends BaseRes implements Serializable {

    private AllProgramCateData data;


    public AllProgramCateData getData() {
        return data;
    }

    public void setData(AllProgramCateData data) {
        this.data = data;
    }

}
