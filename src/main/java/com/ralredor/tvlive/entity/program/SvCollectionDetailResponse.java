/*
 * Wraps a single SvCollectionData with its own errCode and msg instead of extending BaseRes. data
 * is null when the response carries no collection.
 */
package com.ralredor.tvlive.entity.program;

import java.io.Serializable;

public class SvCollectionDetailResponse implements Serializable {

    private SvCollectionData data;

    private int errCode;

    private String msg;

    public SvCollectionData getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(SvCollectionData data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
