/*
 * Common result envelope for server responses: errCode 0 means success, 7002 marks the
 * expired-device case, and a msg equal to "vip" marks the VIP case.
 */
package com.ralredor.tvlive.entity.resp;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseRes implements Serializable {

    public int errCode;
    public String msg;

    public BaseRes() {
    }

    public BaseRes(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public boolean isError_ExpireDevice() {
        return this.errCode == 7002;
    }

    public boolean isSuccess() {
        return this.errCode == 0;
    }

    public boolean isVipMsg() {
        return TextUtils.equals("vip", this.msg);
    }
}
