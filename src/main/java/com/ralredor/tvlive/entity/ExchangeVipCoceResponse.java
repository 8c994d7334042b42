package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

/**
 * The answer of a redeem-code exchange or a history delete: an error code and its message.
 */
public class ExchangeVipCoceResponse extends BaseRes {

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
