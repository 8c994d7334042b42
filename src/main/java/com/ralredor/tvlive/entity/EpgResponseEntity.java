/*
 * Carries a response made of a list of EpgDetailEntity days and a return code.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class EpgResponseEntity {
    private List<EpgDetailEntity> data;
    /**
     * 返回码
     */
    private String error_code;

    public List<EpgDetailEntity> getData() {
        return data;
    }

    /**
     * The return code is kept as a String, not a number, so it must be compared as text.
     */
    public String getError_code() {
        return error_code;
    }

    public void setData(List<EpgDetailEntity> data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
