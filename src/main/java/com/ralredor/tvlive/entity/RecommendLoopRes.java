/*
 * BaseRes response holding one RecommendLoopData and forwarding carveTxt to it when present.
 */
package com.ralredor.tvlive.entity;

import android.content.Context;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class RecommendLoopRes extends BaseRes implements Serializable {

    private RecommendLoopData data;

    public boolean isEmpty(){
        // Checks only for a missing data object. Data with an empty text list still counts as
        // non-empty here.
        return data == null;
    }

    public void carveTxt(Context mContext){
        if (data != null) {
            data.carveTxt(mContext);
        }
    }

    public RecommendLoopData getData() {
        return data;
    }

    public void setData(RecommendLoopData data) {
        this.data = data;
    }

}
