package com.ralredor.tvlive.entity;

/**
 * The errcode envelope of a JSON answer, with its data kept as JSON text.
 */
public class ResponseJsonEntity {

    private int errcode;
    private String data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
