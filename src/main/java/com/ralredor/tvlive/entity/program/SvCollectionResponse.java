/*
 * Same errCode and msg layout as SvCollectionDetailResponse, but data is a list of
 * SvCollectionData. The list is not initialized and stays null until set.
 */
package com.ralredor.tvlive.entity.program;

import java.io.Serializable;
import java.util.List;

public class SvCollectionResponse implements Serializable {

    private List<SvCollectionData> data;

    private int errCode;

    private String msg;

    public List<SvCollectionData> getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(List<SvCollectionData> data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
